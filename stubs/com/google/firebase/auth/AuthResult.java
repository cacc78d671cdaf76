// Stand-in for Firebase Auth's AuthResult (see FirebaseAuth).
package com.google.firebase.auth;

public class AuthResult
{
	private final FirebaseUser m_user;

	AuthResult(FirebaseUser user)
	{
		m_user = user;
	}

	public FirebaseUser getUser()
	{
		return m_user;
	}
}
