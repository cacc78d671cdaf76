// Stand-in for Google sign-in's GoogleSignInApi (see Auth): the result holds the account whose
// email the returned Intent carries under EXTRA_ACCOUNT_EMAIL, and none when it carries none (a
// cancelled sign-in); with no Intent at all there is no result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String EXTRA_ACCOUNT_EMAIL = "authAccount";

	public Intent getSignInIntent(GoogleApiClient client)
	{
		return new Intent(ACTION_SIGN_IN);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data)
	{
		if (data == null)
		{
			return null;
		}
		String email = data.getStringExtra(EXTRA_ACCOUNT_EMAIL);

		return new GoogleSignInResult((email == null) ? null : new GoogleSignInAccount(email));
	}
}
