// Stand-in for Google sign-in's GoogleSignInResult (see Auth).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult
{
	private final GoogleSignInAccount m_account;

	GoogleSignInResult(GoogleSignInAccount account)
	{
		m_account = account;
	}

	public GoogleSignInAccount getSignInAccount()
	{
		return m_account;
	}
}
