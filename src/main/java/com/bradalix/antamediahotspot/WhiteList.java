package com.bradalix.antamediahotspot;

/**
 * Pairs an IP string with a host name. _ip may hold "-" instead of an address. The constructor
 * without an id leaves _id at 0.
 */
public class WhiteList
{

	// private variables
	int _id;
	String _ip;
	String _url;

	// Empty constructor
	public WhiteList()
	{

	}

	// constructor
	public WhiteList(String ip, String url)
	{
		this._ip = ip;
		this._url = url;
	}

	// constructor
	public WhiteList(int id, String ip, String url)
	{
		this._id = id;
		this._ip = ip;
		this._url = url;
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

	// getting IP
	public String getIP()
	{
		return this._ip;
	}

	// setting IP
	public void setIP(String ip)
	{
		this._ip = ip;
	}

	// getting URL
	public String getUrl()
	{
		return this._url;
	}

	// setting URL
	public void setUrl(String url)
	{
		this._url = url;
	}

}
