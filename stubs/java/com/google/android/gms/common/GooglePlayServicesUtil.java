/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, which no served version holds any
 * more: the stand-in LocationClient is always there, so it answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
