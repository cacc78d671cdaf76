package com.brilavan.android.pocketbuddy.model;

/**
 * The backup of the key tags kept in the cloud: their JSON (encrypted or not) and the time the
 * backup was made.
 */
public class BackupData
{
	private String m_jsonData = null;
	private boolean m_encrypted = false;
	private long m_timeStamp = 0L;

	/**
	 * Firebase's mapper builds the object read back through this constructor.
	 */
	public BackupData()
	{
	}

	public BackupData(String jsonData, boolean encrypted)
	{
		m_jsonData = jsonData;
		m_encrypted = encrypted;
		m_timeStamp = System.currentTimeMillis();
	}

	public String getJsonData()
	{
		return m_jsonData;
	}

	public boolean isEncrypted()
	{
		return m_encrypted;
	}

	public long getTimeStamp()
	{
		return m_timeStamp;
	}

	@Override
	public String toString()
	{
		return "BackupData [timeStamp = " + m_timeStamp + ", encrypted = " + m_encrypted + ", jsonData = " + m_jsonData + "]";
	}
}
