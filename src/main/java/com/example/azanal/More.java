package com.example.azanal;

import android.app.Activity;
import android.os.Bundle;

import com.appnext.appnextsdk.Appnext;

/**
 * More apps: shows the Appnext bubble while the screen lives.
 */
public class More extends Activity {

	Appnext appnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
appnext = new Appnext(this); //initialize the SDK
appnext.setAppID("YOUR_APPNEXT_APP_ID"); //set APP ID
appnext.showBubble();
	}

	@Override
	protected void onDestroy() {
appnext.hideBubble();
		super.onDestroy();
	}
}
