/*
 * SQLite store for the hotspot, holding five tables: users, computers, price_plans, statistics and
 * whitelist. SQLiteOpenHelper runs onCreate on first open and onUpgrade when DATABASE_VERSION
 * rises above the stored version. The add, update and delete methods map User, Computers,
 * Price_Plans and WhiteList objects to ContentValues and match rows by their INTEGER PRIMARY KEY
 * id, while the getAll methods read SELECT * rows back by column position, so the column order in
 * onCreate and the index reads must change together. Only users and computers are read, updated or
 * deleted here; price_plans and whitelist are only inserted into, and statistics is only created.
 */
package com.bradalix.antamediahotspot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method calls getWritableDatabase itself; the add and delete methods close it
 * afterwards, while updates, reads and deleteAllComputers leave it open.
 */
public class BradalixDB extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 3;

	// Database Name
	private static final String DATABASE_NAME = "BradalixDB";

	// Table names
	private static final String TABLE_USERS = "users";
	private static final String TABLE_COMPUTERS = "computers";
	private static final String TABLE_PRICE_PLANS = "price_plans";
	private static final String TABLE_STATISTICS = "statistics";
	private static final String TABLE_WHITELIST = "whitelist";

	// users Table Columns names
	private static final String USERS_ID = "id";
	private static final String USERS_USER = "user";
	private static final String USERS_PASSWORD = "password";
	private static final String USERS_IPADDR = "ipaddr";
	private static final String USERS_MAC = "mac";
	private static final String USERS_STATUS = "status";
	private static final String USERS_UPLOAD = "upload";
	private static final String USERS_DOWNLOAD = "download";
	private static final String USERS_TIME = "time";
	private static final String USERS_QUOTA = "quota";
	private static final String USERS_EXPIRATION = "expiration";
	private static final String USERS_LASTUSED = "lastused";
	/**
	 * Stored as the last users column, read back at index 12 in getAllUsers.
	 */
	private static final String USERS_EXPIRE_DAYS_FU="expire_fu";
	

	// computers Table Columns names
	private static final String COMPUTERS_ID = "id";
	private static final String COMPUTERS_DEVICE = "device";
	private static final String COMPUTERS_IPADDR = "ipaddr";
	private static final String COMPUTERS_MAC = "mac";
	private static final String COMPUTERS_USER = "user";
	private static final String COMPUTERS_UPLOAD = "upload";
	private static final String COMPUTERS_DOWNLOAD = "download";
	private static final String COMPUTERS_TIME = "time";
	private static final String COMPUTERS_QUOTA = "quota";
	/**
	 * Last computers column, index 9 in getAllComputers; no write method here sets it.
	 */
	private static final String COMPUTERS_INACTIVITY = "inactivity";
	

	// price_plans Table Columns names
	private static final String PRICE_PLANS_ID = "id";
	private static final String PRICE_PLANS_NAME = "name";
	private static final String PRICE_PLANS_PRICE = "price";
	private static final String PRICE_PLANS_TIME = "time";
	private static final String PRICE_PLANS_QUOTA = "quota";
	private static final String PRICE_PLANS_UPLOAD = "upload";
	private static final String PRICE_PLANS_DOWNLOAD = "download";
	private static final String PRICE_PLANS_EXPIRE = "expire";

	// statistics Table Columns names
	private static final String STATISTICS_ID = "id";
	private static final String STATISTICS_ACTIVE = "active";
	private static final String STATISTICS_ACCOUNT = "account";
	private static final String STATISTICS_IP = "ip";
	private static final String STATISTICS_MAC = "mac";
	private static final String STATISTICS_START_TIME = "start_time";
	private static final String STATISTICS_END_TIME = "end_time";
	private static final String STATISTICS_USAGE_TIME = "usage_time";
	private static final String STATISTICS_DOWNLOAD = "download";
	private static final String STATISTICS_UPLOAD = "upload";
	private static final String STATISTICS_SALES = "sales";

	// whitelist Table Columns names
	private static final String WHITELIST_ID = "id";
	private static final String WHITELIST_IP = "ip";
	private static final String WHITELIST_URL = "url";

	/**
	 * Opens nothing yet; SQLiteOpenHelper creates or upgrades the file lazily on the first
	 * getWritableDatabase call.
	 */
	public BradalixDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the indexes the getAll methods read: for users, id is 0, user 1,
		// password 2 and so on up to expire_fu at 12.
		String CREATE_USERS_TABLE = "CREATE TABLE " + TABLE_USERS + "("
				+ USERS_ID + " INTEGER PRIMARY KEY," + USERS_USER + " TEXT,"
				+ USERS_PASSWORD + " TEXT," + USERS_IPADDR + " TEXT,"
				+ USERS_MAC + " TEXT," + USERS_STATUS + " TEXT,"
				+ USERS_UPLOAD + " INTEGER," + USERS_DOWNLOAD + " INTEGER,"
				+ USERS_TIME + " INTEGER," + USERS_QUOTA	+ " UNSIGNED BIG INT, "
				+ USERS_EXPIRATION + " INTEGER," 
				+ USERS_LASTUSED + " INTEGER," 
				+ USERS_EXPIRE_DAYS_FU	+ " INTEGER)";
		// The quota type name contains INT, so SQLite gives that column integer affinity like the
		// INTEGER columns.
		db.execSQL(CREATE_USERS_TABLE);
		String CREATE_COMPUTERS_TABLE = "CREATE TABLE " + TABLE_COMPUTERS + "("
				+ COMPUTERS_ID + " INTEGER PRIMARY KEY," + COMPUTERS_DEVICE + " TEXT,"
				+ COMPUTERS_IPADDR + " TEXT," + COMPUTERS_MAC	+ " TEXT,"
				+ COMPUTERS_USER + " TEXT,"+ COMPUTERS_UPLOAD +" INTEGER," + COMPUTERS_DOWNLOAD +" INTEGER,"
				+ COMPUTERS_TIME + " INTEGER," + COMPUTERS_QUOTA + " UNSIGNED BIG INT,"
				+ COMPUTERS_INACTIVITY + " INTEGER)";
		db.execSQL(CREATE_COMPUTERS_TABLE);
		String CREATE_TABLE_PRICE_PLANS = "CREATE TABLE " + TABLE_PRICE_PLANS + "("
				+ PRICE_PLANS_ID + " INTEGER PRIMARY KEY," + PRICE_PLANS_NAME + " TEXT,"
				+ PRICE_PLANS_PRICE + " REAL," + PRICE_PLANS_TIME	+ " INTEGER,"
				+ PRICE_PLANS_QUOTA + " UNSIGNED BIG INT," + PRICE_PLANS_UPLOAD + " INTEGER,"
				+ PRICE_PLANS_DOWNLOAD + " INTEGER," + PRICE_PLANS_EXPIRE + " INTEGER)";
		db.execSQL(CREATE_TABLE_PRICE_PLANS);
		String CREATE_TABLE_STATISTICS = "CREATE TABLE " + TABLE_STATISTICS + "("
				+ STATISTICS_ID + " INTEGER PRIMARY KEY," + STATISTICS_ACTIVE + " INTEGER,"
				+ STATISTICS_ACCOUNT + " TEXT," + STATISTICS_IP	+ " TEXT,"
				+ STATISTICS_MAC + " TEXT," + STATISTICS_START_TIME + " INTEGER,"
				+ STATISTICS_END_TIME + " INTEGER," + STATISTICS_USAGE_TIME	+ " INTEGER,"
				+ STATISTICS_DOWNLOAD + " UNSIGNED BIG INT," + STATISTICS_UPLOAD + " UNSIGNED BIG INT," 
				+ STATISTICS_SALES + " TEXT)";
		db.execSQL(CREATE_TABLE_STATISTICS);
		String CREATE_TABLE_WHITELIST = "CREATE TABLE " + TABLE_WHITELIST + "("
				+ WHITELIST_ID + " INTEGER PRIMARY KEY," + WHITELIST_IP + " TEXT,"
				+ WHITELIST_URL + " TEXT)";
		db.execSQL(CREATE_TABLE_WHITELIST);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		// With the users drop above, all five tables are dropped whatever oldVersion is, then
		// rebuilt empty by onCreate, so an upgrade keeps no data.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPUTERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRICE_PLANS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATISTICS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WHITELIST);
		// Create tables again
		onCreate(db);
	}
	
	// add user
	public void addUser(User user) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// ipaddr, mac, status and lastused are not set, so they start as NULL; id is not set
		// either, and SQLite assigns the next rowid.
		values.put(USERS_USER, user.getUser()); // user
		values.put(USERS_PASSWORD, user.getPassword()); // password
		values.put(USERS_UPLOAD, user.getUpload()); // upload
		values.put(USERS_DOWNLOAD, user.getDownload()); // download
		values.put(USERS_TIME, user.getTime()); // time
		values.put(USERS_QUOTA, user.getQuota()); // quota
		values.put(USERS_EXPIRATION, user.getExpiration()); // expiration
		values.put(USERS_EXPIRE_DAYS_FU, user.getExpireFU()); //expiration days fu

		// Inserting Row
		db.insert(TABLE_USERS, null, values);
		// The insert's returned row id, or -1 on failure, is not kept, so callers cannot learn the
		// new id or whether the insert worked.
		db.close(); // Closing database connection
	}
	
	// add computer to computers
	public void addComputer(Computers comp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// device and inactivity are not written here, so a new computers row leaves them NULL.
		values.put(COMPUTERS_USER, comp.getUser()); // user
		values.put(COMPUTERS_IPADDR, comp.getIpAddr()); // ip addr
		values.put(COMPUTERS_MAC,  comp.getMAC()); // mac
		values.put(COMPUTERS_UPLOAD, comp.getUpload()); // upload
		values.put(COMPUTERS_DOWNLOAD, comp.getDownload()); // download
		values.put(COMPUTERS_TIME, comp.getTime()); // time
		values.put(COMPUTERS_QUOTA, comp.getQuota());

		// Inserting Row
		db.insert(TABLE_COMPUTERS, null, values);
		db.close(); // Closing database connection
	}

	public void addPrice_Plans(Price_Plans price_plans)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The id column is left out so SQLite assigns it; the same holds in addWhiteList.
		values.put(PRICE_PLANS_NAME, price_plans.getName());
		values.put(PRICE_PLANS_PRICE, price_plans.getPrice());
		values.put(PRICE_PLANS_TIME, price_plans.getTime());
		values.put(PRICE_PLANS_QUOTA, price_plans.getQuota());
		values.put(PRICE_PLANS_UPLOAD, price_plans.getUpload());
		values.put(PRICE_PLANS_DOWNLOAD, price_plans.getDownload());
		values.put(PRICE_PLANS_EXPIRE, price_plans.getExpire());
		
		db.insert(TABLE_PRICE_PLANS, null, values);

		db.close(); // Closing database connection
	}

	public void addWhiteList(WhiteList white_list)
	{
		SQLiteDatabase db = this.getWritableDatabase();


		ContentValues values = new ContentValues();

		values.put(WHITELIST_IP, white_list.getIP());
		values.put(WHITELIST_URL, white_list.getUrl());

		db.insert(TABLE_WHITELIST, null, values);

		db.close(); // Closing database connection
	}
	
	// Updating computer info
	public int updateComputer(Computers comp) {
		// The row is chosen by comp.getID(), and the return is the number of rows changed, 0 when
		// no row has that id. device and inactivity are not in the values, so their stored values
		// stay as they were.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(COMPUTERS_USER, comp.getUser()); // user
		values.put(COMPUTERS_IPADDR, comp.getIpAddr()); // ip addr
		values.put(COMPUTERS_MAC,  comp.getMAC()); // mac
		values.put(COMPUTERS_UPLOAD, comp.getUpload()); // upload
		values.put(COMPUTERS_DOWNLOAD, comp.getDownload()); // download
		values.put(COMPUTERS_TIME, comp.getTime()); // time
		values.put(COMPUTERS_QUOTA, comp.getQuota());


		// updating row
		return db.update(TABLE_COMPUTERS, values, COMPUTERS_ID + " = ?",
				new String[] { String.valueOf(comp.getID()) });
	}

	// Updating single user info
	public int updateUser(User user) {
		// Matched by user.getID(); ipaddr, mac, status and lastused are not updated and keep their
		// stored values, and the result is the count of changed rows.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(USERS_USER, user.getUser()); // user
		values.put(USERS_PASSWORD, user.getPassword()); // password
		values.put(USERS_UPLOAD, user.getUpload()); // upload
		values.put(USERS_DOWNLOAD, user.getDownload()); // download
		values.put(USERS_TIME, user.getTime()); // time
		values.put(USERS_QUOTA, user.getQuota()); // quota
		values.put(USERS_EXPIRATION, user.getExpiration()); // expiration
		values.put(USERS_EXPIRE_DAYS_FU, user.getExpireFU()); //expiration days fu


		// updating row
		return db.update(TABLE_USERS, values, USERS_ID + " = ?",
				new String[] { String.valueOf(user.getID()) });
	}

	// Deleting a single user
	public void deleteUser(User user) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the id is used; deleting an id that no longer exists removes nothing and reports
		// nothing.
		db.delete(TABLE_USERS, USERS_ID + " = ?",
				new String[] { String.valueOf(user.getID()) });
		db.close();
	}
	
	// Deleting a single computer
	public void deleteComputer(Computers comp) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_COMPUTERS, COMPUTERS_ID + " = ?",
				new String[] { String.valueOf(comp.getID()) });
		db.close();
	}

	// Getting All Users
	public List<User> getAllUsers() {
		List<User> userList = new ArrayList<User>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_USERS;

		SQLiteDatabase db = this.getWritableDatabase();
		// SELECT * returns columns in onCreate's order, which the index reads below depend on.
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// Reached only when the table has a first row; an empty table skips this loop and
			// returns an empty list.
			do {
				User user = new User();
				user.setID(cursor.getInt(0));
				user.setUser(cursor.getString(1));
				user.setPassword(cursor.getString(2));
				user.setIpAddr(cursor.getString(3));
				user.setMAC(cursor.getString(4));
				user.setStatus(cursor.getString(5));
				user.setUpload(cursor.getInt(6));
				user.setDownload(cursor.getInt(7));
				user.setTime(cursor.getInt(8));
				// Quota, index 9, is the only column read with getLong; the count columns use
				// getInt.
				user.setQuota(cursor.getLong(9));
				user.setExpiration(cursor.getInt(10));
				user.setLastUsed(cursor.getInt(11));
				user.setExpireFU(cursor.getInt(12));
				
				// Adding user to list
				userList.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return user list
		return userList;
	}

	// Getting All Computers
	public List<Computers> getAllComputers() {
		List<Computers> compList = new ArrayList<Computers>();
		String selectQuery = "SELECT  * FROM " + TABLE_COMPUTERS;

		// Same pattern as getAllUsers, with the ten computers columns at indexes 0 to 9.
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Computers comp = new Computers();
				comp.setID(cursor.getInt(0));
				comp.setDevice(cursor.getString(1));
				comp.setIpAddr(cursor.getString(2));
				comp.setMAC(cursor.getString(3));
				comp.setUser(cursor.getString(4));
				comp.setUpload(cursor.getInt(5));
				comp.setDownload(cursor.getInt(6));
				comp.setTime(cursor.getInt(7));
				// Quota is read with getInt to fit the int field in Computers, unlike users where
				// getLong is used.
				comp.setQuota(cursor.getInt(8));
				comp.setInactivity(cursor.getInt(9));
				
				// Adding computer to list
				compList.add(comp);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return computer list
		return compList;
	}

	public void deleteAllComputers() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every computers row; the table itself and its schema remain.
		db.delete(TABLE_COMPUTERS,null,null);
	}
	
}
