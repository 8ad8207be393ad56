/*
 * Stand-in for the Appnext ad SDK, which no registry serves: only the members that the app calls,
 * and it shows no ads.
 */
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

	public Appnext(Context context) {}

	public void setAppID(String id) {}

	public void showBubble() {}

	public void hideBubble() {}
}
