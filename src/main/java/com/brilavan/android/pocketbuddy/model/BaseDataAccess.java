package com.brilavan.android.pocketbuddy.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access to one table, described by m_baseSqliteTable, and to the string store beside it.
 */
public abstract class BaseDataAccess
{
	/**
	 * Set by the subclass's constructor; its table is created before the first query, insert or
	 * delete.
	 */
	protected BaseSqliteTable m_baseSqliteTable = null;

	private DatabaseManager m_databaseManager = null;
	private boolean m_tableCreated = false;
	private static final Object s_lock = new Object();

	public BaseDataAccess(DatabaseManager databaseManager)
	{
		m_databaseManager = databaseManager;
	}

	/**
	 * Returns the rows as objects through the table's convertToObject.
	 */
	protected List<Object> query(String selection, String orderBy, String limit)
	{
		List<Object> result = new ArrayList<Object>();

		synchronized (s_lock)
		{
			try
			{
				Cursor cursor = openDatabase().query(m_baseSqliteTable.getTableName(), null, selection, null, null, null, orderBy, limit);

				while (cursor.moveToNext())
				{
					result.add(m_baseSqliteTable.convertToObject(cursor));
				}
				cursor.close();
			}
			finally
			{
				m_databaseManager.close();
			}
		}
		return result;
	}

	protected boolean replace(ContentValues values)
	{
		synchronized (s_lock)
		{
			try
			{
				return openDatabase().replace(m_baseSqliteTable.getTableName(), null, values) != -1;
			}
			finally
			{
				m_databaseManager.close();
			}
		}
	}

	protected boolean delete(String whereClause)
	{
		synchronized (s_lock)
		{
			try
			{
				return openDatabase().delete(m_baseSqliteTable.getTableName(), whereClause, null) > 0;
			}
			finally
			{
				m_databaseManager.close();
			}
		}
	}

	public int getCount()
	{
		synchronized (s_lock)
		{
			try
			{
				return (int) DatabaseUtils.queryNumEntries(openDatabase(), m_baseSqliteTable.getTableName());
			}
			finally
			{
				m_databaseManager.close();
			}
		}
	}

	protected Object getValue(Cursor cursor, String column, Class<?> type)
	{
		// The tables hold TEXT columns only, read as String
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	protected String getStringValue(String key)
	{
		synchronized (s_lock)
		{
			try
			{
				Cursor cursor = openDatabase().query(DatabaseManager.STRING_TABLE_NAME, new String[] { DatabaseManager.STRING_VALUE },
						DatabaseManager.STRING_KEY + " = ?", new String[] { key }, null, null, null);
				String result = cursor.moveToFirst() ? cursor.getString(0) : null;

				cursor.close();
				return result;
			}
			finally
			{
				m_databaseManager.close();
			}
		}
	}

	/**
	 * A null value clears the key.
	 */
	protected void setStringValue(String key, String value)
	{
		synchronized (s_lock)
		{
			try
			{
				if (value == null)
				{
					openDatabase().delete(DatabaseManager.STRING_TABLE_NAME, DatabaseManager.STRING_KEY + " = ?", new String[] { key });
				}
				else
				{
					ContentValues values = new ContentValues();
					values.put(DatabaseManager.STRING_KEY, key);
					values.put(DatabaseManager.STRING_VALUE, value);
					openDatabase().replace(DatabaseManager.STRING_TABLE_NAME, null, values);
				}
			}
			finally
			{
				m_databaseManager.close();
			}
		}
	}

	/**
	 * Each call opens the database, creating the table on first use; the caller closes it again
	 * under s_lock, so no connection is left open and no two threads share one.
	 */
	private SQLiteDatabase openDatabase()
	{
		SQLiteDatabase db = m_databaseManager.getWritableDatabase();

		if (!m_tableCreated)
		{
			m_baseSqliteTable.create(db);
			m_tableCreated = true;
		}
		return db;
	}

	/**
	 * A table of the database: its name, how it is made and how a row becomes an object.
	 */
	protected abstract static class BaseSqliteTable
	{
		protected abstract String getTableName();

		protected abstract void create(SQLiteDatabase db);

		protected abstract Object convertToObject(Cursor cursor);
	}
}
