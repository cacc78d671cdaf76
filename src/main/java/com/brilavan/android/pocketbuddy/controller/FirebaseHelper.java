package com.brilavan.android.pocketbuddy.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.brilavan.android.toolbox.LogHelper;

/**
 * Signs a Google account in to Firebase and gives the Firebase database.
 */
public class FirebaseHelper
{
	private static final String TAG_COMPONENT = "PocketBuddy-FirebaseHelper";

	private FirebaseHelperObserver m_observer = null;
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

	public FirebaseHelper(Context context, FirebaseHelperObserver observer)
	{
		m_observer = observer;
	}

	/**
	 * @return the Firebase database, null where there is none
	 */
	public FirebaseDatabase getDatabase()
	{
		try
		{
			return FirebaseDatabase.getInstance();
		}
		catch (Exception exception)
		{
			m_logHelper.logError("getDatabase", exception);
			return null;
		}
	}

	/**
	 * Signs the account's id token in to Firebase Auth; the Firebase user's uid goes to the
	 * observer.
	 */
	public void authenticate(GoogleSignInAccount account)
	{
		AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

		m_logHelper.log("authenticate, id = " + account.getId());

		FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>()
		{
			@Override
			public void onComplete(@NonNull Task<AuthResult> task)
			{
				m_logHelper.log("authenticate, successful = " + task.isSuccessful());

				if (task.isSuccessful() && m_observer != null)
				{
					m_observer.onUidChanged(task.getResult().getUser().getUid());
				}
			}
		});
	}

	public interface FirebaseHelperObserver
	{
		void onUidChanged(String uid);
	}
}
