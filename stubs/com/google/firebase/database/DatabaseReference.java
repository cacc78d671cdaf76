// Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): writes and reads the value
// kept under its URL, mapped to and from JSON by Gson.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

public class DatabaseReference
{
	private final FirebaseDatabase m_database;
	private final String m_url;

	DatabaseReference(FirebaseDatabase database, String url)
	{
		m_database = database;
		m_url = url;
	}

	public Task<Void> setValue(Object value)
	{
		synchronized (m_database.m_values)
		{
			m_database.m_values.put(m_url, (value == null) ? null : new Gson().toJson(value));
		}
		return new Task<Void>(null, null);
	}

	/**
	 * Like Firebase, hands the value to the listener on the main thread.
	 */
	public void addListenerForSingleValueEvent(final ValueEventListener listener)
	{
		final String json;

		synchronized (m_database.m_values)
		{
			json = m_database.m_values.get(m_url);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onDataChange(new DataSnapshot(json));
			}
		});
	}

	@Override
	public String toString()
	{
		return m_url;
	}
}
