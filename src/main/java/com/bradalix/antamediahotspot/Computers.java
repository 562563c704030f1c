/*
 * Plain mutable holder for one computers-table row, moved to and from SQLite by BradalixDB:
 * getAllComputers fills a fresh instance through the setters for each row, and addComputer and
 * updateComputer read it back through the getters, with getID picking the row to update or delete.
 */
package com.bradalix.antamediahotspot;

public class Computers {
	
	//private variables
	
	int _id;
	String _device;
	String _ipaddr;
	String _mac;
	String _user;
	int _upload;
	int _download;
	int _time;
	/**
	 * An int, while the quota column is declared UNSIGNED BIG INT; getAllComputers reads it with
	 * getInt.
	 */
	int _quota;
	/**
	 * Filled only when reading rows; the insert and update in BradalixDB never write it.
	 */
	int _inactivity;

	// Empty constructor
	public Computers(){
	
	}

	/**
	 * Leaves _id at 0, which addComputer ignores, but update and delete select by id, so call
	 * setID before those.
	 */
	public Computers(String device,String ipaddr,String mac,String user,int upload,int download,int time, int quota,int inactivity){
		this._device = device;
		this._ipaddr = ipaddr;
		this._mac = mac;
		this._user  = user;
		this._upload = upload;
		this._download = download;
		this._time = time;
		this._quota = quota;
		this._inactivity = inactivity;
		
	}

	/**
	 * Form for a row whose id is already known, as update and delete select by it.
	 */
	public Computers(int id, String device,String ipaddr,String mac,String user,int upload,int download,int time, int quota,int inactivity){
		this._id = id;
		this._device = device;
		this._ipaddr = ipaddr;
		this._mac = mac;
		this._user  = user;
		this._upload = upload;
		this._download = download;
		this._time = time;
		this._quota = quota;
		this._inactivity = inactivity;
		
	}
	
	// getting ID
	public int getID(){
		return this._id;
	}
	
	// setting id
	public void setID(int id){
		this._id = id;
	}
	
	// getting device
	public String getDevice(){
		return this._device;
	}
	
	// setting device name
	public void setDevice(String device){
		this._device = device;
	}

	//getting user
	public String getUser(){
		return this._user;
	}

	

	// setting user
	public void setUser(String user){
		this._user = user;
	}

	//getting ipaddr
	public String getIpAddr(){
		return this._ipaddr;
	}

	

	// setting ipaddr
	public void setIpAddr(String ipaddr){
		this._ipaddr = ipaddr;
	}

	//getting mac
	public String getMAC(){
		return this._mac;
	}

	

	// setting mac
	public void setMAC(String mac){
		this._mac = mac;
	}


	// getting time
	public int getTime(){
		return this._time;
	}

	

	// setting time
	public void setTime(int time){
		this._time = time;
	}

	//getting upload
	public int getUpload(){
		return this._upload;
	}

	

	// setting upload
	public void setUpload(int upload){
		this._upload = upload;
	}

	// getting download
	public int getDownload(){
		return this._download;
	}

	

	// setting download
	public void setDownload(int download){
		this._download = download;
	}
	
	// getting quota
	public int getQuota(){
		return this._quota;
	}
	
	// setting quota
	public void setQuota(int quota){
		this._quota = quota;
	}
	
	// getting inactivity
	public int getInactivity(){
		return this._inactivity;
	}
	
	// setting inactivity
	public void setInactivity(int inactivity){
		this._inactivity = inactivity;
	}
}
