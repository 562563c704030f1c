/*
 * Plain holder for one hotspot account row: credentials, client address and MAC, status, speed
 * limits, time, quota and expiry values. It is built either without an id or with one.
 * MainActivity seeds it with time in seconds and expiration as epoch seconds, and gives the
 * UNLIMITED account -1 for time, quota and expiration. Paired getters and setters read and write
 * the fields with no checks.
 */
package com.bradalix.antamediahotspot;

public class User
{

	// private variables
	int _id;
	String _user;
	String _password;
	String _ipaddr;
	String _mac;
	String _status;
	int _upload;
	int _download;
	/**
	 * Seeded as 60*60 = 3600 seconds, or -1 for the UNLIMITED account.
	 */
	int _time;
	/**
	 * A long, unlike the int fields, because seeded values such as 3564822856 exceed
	 * Integer.MAX_VALUE.
	 */
	long _quota;
	/**
	 * Epoch seconds in the seeded users, kept as an int, which is why MainActivity passes the
	 * value through safeLongToInt first.
	 */
	int _expiration;
	/**
	 * Seeded as 0 for every default user.
	 */
	int _lastused;
	/**
	 * Seeded as -1 for every default user.
	 */
	int _expire_fu;

	// Empty constructor
	public User()
	{

	}

	// constructor
	public User(String user, String password, String ipaddr, String mac,
			String status, int upload, int download, int time, long quota,
			int expiration, int lastused, int expire_fu)
	{
		// Leaves _id at its default 0.
		this._user = user;
		this._password = password;
		this._ipaddr = ipaddr;
		this._mac = mac;
		this._status = status;
		this._upload = upload;
		this._download = download;
		this._time = time;
		this._quota = quota;
		this._expiration = expiration;
		this._lastused = lastused;
		this._expire_fu = expire_fu;
	}

	// constructor
	public User(int id, String user, String password, String ipaddr,
			String mac, String status, int upload, int download, int time,
			long quota, int expiration, int lastused, int expire_fu)
	{
		// Sets every field, including the id.
		this._id = id;
		this._user = user;
		this._password = password;
		this._ipaddr = ipaddr;
		this._mac = mac;
		this._status = status;
		this._upload = upload;
		this._download = download;
		this._time = time;
		this._quota = quota;
		this._expiration = expiration;
		this._lastused = lastused;
		this._expire_fu = expire_fu;
	}

	// getting ID
	public int getID()
	{
		return this._id;
	}

	// setting id
	public void setID(int id)
	{
		this._id = id;
	}

	// getting name
	public String getUser()
	{
		return this._user;
	}

	// setting name
	public void setUser(String user)
	{
		this._user = user;
	}

	// getting password
	public String getPassword()
	{
		return this._password;
	}

	// setting password
	public void setPassword(String password)
	{
		this._password = password;
	}

	// getting ipaddr
	public String getIpAddr()
	{
		return this._ipaddr;
	}

	// setting IP Address
	public void setIpAddr(String ipaddr)
	{
		this._ipaddr = ipaddr;
	}

	// getting MAC
	public String getMAC()
	{
		return this._mac;
	}

	// setting MAC
	public void setMAC(String mac)
	{
		this._mac = mac;
	}

	// getting Status
	public String getStatus()
	{
		return this._status;
	}

	// setting Status
	public void setStatus(String status)
	{
		this._status = status;
	}

	// getting Time
	public int getTime()
	{
		return this._time;
	}

	// setting Time
	public void setTime(int time)
	{
		this._time = time;
	}

	// getting Upload
	public int getUpload()
	{
		return this._upload;
	}

	// setting Upload
	public void setUpload(int upload)
	{
		this._upload = upload;
	}

	// getting Download
	public int getDownload()
	{
		return this._download;
	}

	// setting Download
	public void setDownload(int download)
	{
		this._download = download;
	}

	// getting Quota
	public long getQuota()
	{
		return this._quota;
	}

	// setting Quota
	public void setQuota(long quota)
	{
		this._quota = quota;
	}

	// getting Expiration
	public int getExpiration()
	{
		return this._expiration;
	}

	// setting expiration
	public void setExpiration(int expiration)
	{
		this._expiration = expiration;
	}
	
	// getting last used
	public int getLastUsed()
	{
		return this._lastused;
	}

	// setting last used
	public void setLastUsed(int lastused)
	{
		this._lastused = lastused;
	}

	// getting expiration_from_first_use
	public int getExpireFU()
	{
		return this._expire_fu;
	}

	// setting expiration_from_first_use
	public void setExpireFU(int expire_fu)
	{
		this._expire_fu = expire_fu;
	}

}
