// Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): the JSON kept under a URL, null
// where nothing was written.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot
{
	private final String m_json;

	DataSnapshot(String json)
	{
		m_json = json;
	}

	public <T> T getValue(Class<T> valueType)
	{
		return (m_json == null) ? null : new Gson().fromJson(m_json, valueType);
	}

	@Override
	public String toString()
	{
		return "DataSnapshot { value = " + m_json + " }";
	}
}
