// Stand-in for Google Play services' Api (see com.google.android.gms.auth.api.Auth).
package com.google.android.gms.common.api;

public class Api<O>
{
}
