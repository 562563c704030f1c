package com.bradalix.antamediahotspot;

/**
 * Data holder for one price plan. The constructor without an id leaves _id at 0.
 */
public class Price_Plans
{

	// private variables
	int _id;
	String _name;
	/**
	 * The seeded plans store seconds here, for example 15 * 60 = 900.
	 */
	int _time;
	double _price;
	int _upload;
	int _download;
	/**
	 * Seeded as -1 in two plans and as 1073741824 in the third.
	 */
	long _quota;
	int _expire;

	// Empty constructor
	public Price_Plans()
	{

	}


	// constructor
	public Price_Plans(String name, double price, int time, long quota, int upload,
			int download, int expire)
	{
		 
		// The argument order differs from the field order. Price comes before time, and upload
		// before download. Upload and download are adjacent ints, so swapping them still compiles.
		this._name = name;
		this._price = price;
		this._time = time;
		this._quota = quota;
		this._upload = upload;
		this._download = download;
		this._expire = expire;
	}

	// constructor
	public Price_Plans(int id, String name, double price, int time, long quota, int upload,
			int download, int expire)
	{
		this._id = id;
		this._name = name;
		this._price = price;
		this._time = time;
		this._quota = quota;
		this._upload = upload;
		this._download = download;
		this._expire = expire;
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

	// getting Name
	public String getName()
	{
		return this._name;
	}

	// setting Name
	public void setName(String name)
	{
		this._name = name;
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

	// getting Price
	public double getPrice()
	{
		return this._price;
	}

	// setting Price
	public void setPrice(double price)
	{
		this._price = price;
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

	// getting Expire
	public int getExpire()
	{
		return this._expire;
	}

	// setting Expire
	public void setExpire(int expire)
	{
		this._expire = expire;
	}

}
