// Stand-in for Google sign-in's GoogleSignInAccount (see Auth): its id and id token follow from
// the email, so the same account always signs in the same.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
	private final String m_email;

	GoogleSignInAccount(String email)
	{
		m_email = email;
	}

	public String getId()
	{
		return Long.toString(m_email.hashCode() & 0xffffffffL);
	}

	public String getEmail()
	{
		return m_email;
	}

	public String getIdToken()
	{
		return "id-token:" + m_email;
	}
}
