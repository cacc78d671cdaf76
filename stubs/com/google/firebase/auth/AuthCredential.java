// Stand-in for Firebase Auth's AuthCredential (see FirebaseAuth).
package com.google.firebase.auth;

public class AuthCredential
{
	final String m_idToken;

	AuthCredential(String idToken)
	{
		m_idToken = idToken;
	}
}
