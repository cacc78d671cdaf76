package com.brilavan.android.pocketbuddy.model;

/**
 * One key tag: its description and barcode value. The id is derived from both, so the same tag
 * always gets the same id, also after a JSON round trip of the backup.
 */
public class BarcodeData
{
	private String m_description = null;
	private String m_value = null;

	public BarcodeData(String description, String value)
	{
		m_description = description;
		m_value = value;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getValue()
	{
		return m_value;
	}

	/**
	 * The key_tag table's primary key: the description, then the value.
	 */
	public String getId()
	{
		return m_description + ":" + m_value;
	}

	@Override
	public String toString()
	{
		return "BarcodeData [id = " + getId() + ", description = " + m_description + ", value = " + m_value + "]";
	}
}
