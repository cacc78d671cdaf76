package com.brilavan.android.pocketbuddy.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilavan.android.toolbox.LogHelper;

import java.util.List;

/**
 * 
 * KeyTagDataAccess
 *
 */
public class KeyTagDataAccess extends BaseDataAccess
{
	/**
	 * The tag is prefixed with the app name so this class's log lines can be filtered together
	 * with the others.
	 */
	private final String TAG_COMPONENT = "PocketBuddy-" + KeyTagDataAccess.class.getSimpleName();
	public static final String KEY_LAST_ACTIVE_ID = "KEY_LAST_ACTIVE_ID";
	
	/**
	 * Constructor.
	 * 
	 */
	public KeyTagDataAccess(DatabaseManager databaseManager)
	{
		super(databaseManager);
		// The base class reads the table definition from this field, so it has to be set here
		// before any query, insert or delete runs.
		m_baseSqliteTable = new KeyTagTable();
	}

	/**
	 * Returns the barcode records from the database, ordered by ID.
	 * 
	 * @param queryLimit
	 *			 The maximum number of records. Null or not positive for no limit.
	 * @return An array of barcode data records.
	 */
	public BarcodeData[] query(Integer queryLimit)
	{
		// Query
		String orderByClauses = "id ASC";
		// The limit is passed as a string to match a SQL LIMIT clause. A null, zero or negative
		// limit sends null, which returns every row.
		List<Object> objectList = query(null, orderByClauses, ((queryLimit != null) && (queryLimit > 0)) ? Integer.toString(queryLimit) : null);
		
		// Return results
		return objectList.toArray(new BarcodeData[0]);
	}

	/**
	 * Inserts or replaces the specified barcode data record in the database.
	 * 
	 * @param barcodeData
	 *			 The barcode data record.
	 * @return True if successful, otherwise false.
	 */
	public boolean replace(BarcodeData barcodeData)
	{
		ContentValues newValues = new ContentValues();
		// The keys must match the column names built in KeyTagTable.create. Because id is the
		// primary key, a row with an existing id overwrites that row instead of adding a second
		// one.
		newValues.put("id", barcodeData.getId());
		newValues.put("description", barcodeData.getDescription());
		newValues.put("value", barcodeData.getValue());
		return replace(newValues);
	}

	/**
	 * Deletes the barcode data record from the database.
	 * 
	 * @param barcodeData
	 *			 The barcode data record.
	 * @return True if successful, otherwise false.
	 */
	public boolean delete(BarcodeData barcodeData)
	{
		// Escape single quotes so the ID stays inside the SQL string literal
		String id = barcodeData.getId();
		// Doubling each quote keeps the ID inside the literal, so an ID like O'Brien becomes
		// 'O''Brien'.
		String whereClause = "id == '" + ((id != null) ? id.replace("'", "''") : null) + "'";
		return delete(whereClause);
	}

	/**
	 * Dumps all the barcode table data into the log.
	 */
	public synchronized void logDump()
	{
		// Reads the whole table with no limit, so the dump grows with the number of rows.
		BarcodeData[] barcodeDataList = query(null);
		LogHelper.log(TAG_COMPONENT, "key tag dump [" + barcodeDataList.length + "]:");
		for (BarcodeData barcodeData : barcodeDataList)
		{
			LogHelper.log(TAG_COMPONENT, barcodeData.toString());
		}
	}

	/**
	 * Gets the last active ID.
	 * @return The active ID. Maybe null.
	 */
	public String getLastActiveId()
	{
		// The value is kept under a fixed key through the base class's string store, not in the
		// key_tag table.
		return getStringValue(KEY_LAST_ACTIVE_ID);
	}

	/**
	 * Sets the last active ID.
	 * @param activeId The active ID. Can be null.
	 */
	public void setLastActiveId(String activeId)
	{
		setStringValue(KEY_LAST_ACTIVE_ID, activeId);
	}
	
	/**
	 * SqliteTable
	 * 
	 */
	private class KeyTagTable extends BaseSqliteTable
	{
		private static final String TABLE_NAME = "key_tag";
		private static final String ID = "id";
		private static final String DESCRIPTION = "description";
		private static final String VALUE = "value";

		@Override
		protected String getTableName()
		{
			return TABLE_NAME;
		}

		@Override
		protected void create(SQLiteDatabase db)
		{
			// Build SQL
			StringBuilder sql = new StringBuilder();

			// Key tag table
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(TABLE_NAME);
			sql.append(" (");

			// ID column
			sql.append(ID);
			// A TEXT primary key means rows are unique by id string, which is what replace relies
			// on to overwrite an existing record.
			sql.append(" TEXT PRIMARY KEY, ");

			// Description column
			sql.append(DESCRIPTION);
			sql.append(" TEXT, ");

			// Value column
			sql.append(VALUE);
			sql.append(" TEXT ");

			sql.append(");");

			// Create table
			LogHelper.log(TAG_COMPONENT, "creating table: " + sql.toString());
			db.execSQL(sql.toString());
		}

		/**
		 * Maps the cursor row to a barcode data record.
		 */
		@Override
		protected Object convertToObject(Cursor cursor)
		{
			// Only description and value are read from the row, in that order, as the BarcodeData
			// constructor takes them.
			return new BarcodeData((String) KeyTagDataAccess.this.getValue(cursor, DESCRIPTION, String.class), (String) KeyTagDataAccess.this.getValue(cursor, VALUE, String.class));
		}
	}
}
