// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that is not
// rebuilt: every Google id token signs in, and the same token always gets the same 28-character
// uid, so a backup made on one install is found on another.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;

public class FirebaseAuth
{
	private static final FirebaseAuth s_instance = new FirebaseAuth();

	public static FirebaseAuth getInstance()
	{
		return s_instance;
	}

	public Task<AuthResult> signInWithCredential(AuthCredential credential)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(credential.m_idToken.getBytes("UTF-8"));
			String uid = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP).substring(0, 28);

			return new Task<AuthResult>(new AuthResult(new FirebaseUser(uid)), null);
		}
		catch (Exception exception)
		{
			return new Task<AuthResult>(null, exception);
		}
	}
}
