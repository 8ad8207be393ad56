/*
 * Stand-in for Google Play services' ConnectionResult, which no served version holds any more:
 * only the members that the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
