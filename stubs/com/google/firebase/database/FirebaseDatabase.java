// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), a server
// that is not served here: it keeps what is written under each URL, as JSON, for the life of the
// process.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase
{
	private static final FirebaseDatabase s_instance = new FirebaseDatabase();

	final Map<String, String> m_values = new HashMap<String, String>();

	public static FirebaseDatabase getInstance()
	{
		return s_instance;
	}

	public DatabaseReference getReferenceFromUrl(String url)
	{
		return new DatabaseReference(this, url);
	}
}
