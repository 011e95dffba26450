/*
 * Creates and versions the SQLite database "appmanager" that backs the provider's six tables.
 * onCreate runs on first open to create them. onUpgrade drops all six and calls onCreate, so
 * stored rows are lost whenever DATABASE_VERSION rises.
 */
package com.calvodex.apm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes existing installs run onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;


	private static final String DATABASE_NAME = "appmanager";
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		con=context;
		
	}
	Context con;

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE monitorgrp(_id INTEGER PRIMARY KEY,name TEXT,health INTEGER,"
				+"outage TEXT,uptime INTEGER)");
		
		// Here name is the primary key, so inserting a second row with an existing name fails, and
		// the provider's insert turns that into an SQLException.
		db.execSQL("CREATE TABLE monitortypes(_id INTEGER ,name TEXT PRIMARY KEY,category TEXT,"
				+"imgpath TEXT,outage TEXT,downcount INTEGER)");
		db.execSQL("CREATE TABLE monitor(_id INTEGER PRIMARY KEY,name TEXT,"
				+"category TEXT,imgpath TEXT, TEXT,modtime LONG,headerid LONG)");
		db.execSQL("CREATE TABLE alarms(_id INTEGER PRIMARY KEY,name TEXT,"
				+"category TEXT,imgpath TEXT,modtime LONG,msg"
				+" TEXT,headerid LONG)");
		db.execSQL("CREATE TABLE alarms2(_id INTEGER PRIMARY KEY,name TEXT,"
				+"category TEXT,imgpath TEXT,modtime LONG,msg"
				+" TEXT,headerid LONG)");
		db.execSQL("CREATE TABLE alarms3(_id INTEGER PRIMARY KEY,name TEXT,"
				+"category TEXT,imgpath TEXT,modtime LONG,msg"
				+" TEXT,headerid LONG)");
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// IF EXISTS keeps each drop from failing on a table that was never created.
		db.execSQL("DROP TABLE IF EXISTS monitorgrp");
		db.execSQL("DROP TABLE IF EXISTS monitortypes");
		db.execSQL("DROP TABLE IF EXISTS monitor");
		db.execSQL("DROP TABLE IF EXISTS alarms");
		db.execSQL("DROP TABLE IF EXISTS alarms2");
		db.execSQL("DROP TABLE IF EXISTS alarms3");
		onCreate(db);
		
		
		
	}

}
