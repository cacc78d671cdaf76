package com.brilavan.android.pocketbuddy.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. It holds the string store; each data access creates its own table
 * on first use.
 */
public class DatabaseManager extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "PocketBuddy.db";
	private static final int DATABASE_VERSION = 1;

	protected static final String STRING_TABLE_NAME = "string_value";
	protected static final String STRING_KEY = "key";
	protected static final String STRING_VALUE = "value";

	public DatabaseManager(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS " + STRING_TABLE_NAME + " (" + STRING_KEY + " TEXT PRIMARY KEY, " + STRING_VALUE + " TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
