// Stand-in for Google sign-in (com.google.android.gms:play-services-auth), a sign-in service that
// is not rebuilt: the sign-in Intent goes to Google Play services, which this host lacks, and the
// Intent that comes back names the account (see GoogleSignInApi).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public class Auth
{
	public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();

	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
