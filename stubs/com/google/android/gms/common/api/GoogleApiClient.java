// Stand-in for Google Play services' GoogleApiClient (see com.google.android.gms.auth.api.Auth):
// the host has no Google Play services to connect to.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient
{
	public static class Builder
	{
		public Builder(Context context)
		{
		}

		public <O> Builder addApi(Api<O> api, O options)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient();
		}
	}
}
