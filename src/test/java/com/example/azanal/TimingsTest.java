/*
 * Checks the json screen's refresh against PrayerTimeServer, one instance of which serves the
 * whole class. network() sets the connectivity state the screen reads, and refresh() clicks the
 * refresh item, runs the main looper and returns the latest toast. The main test compares the
 * shown times with PrayerTimeServer.month for the same place, month and offset. It then checks
 * that a new screen still shows those times after the first is destroyed. The other two tests
 * check the messages for a missing network and for a missing location.
 */
package com.example.azanal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zentevan.azanal.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import prayertimes.PrayerTimeServer;

@RunWith(RobolectricTestRunner.class)
public class TimingsTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// the API's host is 127.0.0.1 through stubs/hosts (jdk.net.hosts.file)
		server = PrayerTimeServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		// stop(0) closes the server without waiting, freeing port 80.
		server.stop(0);
	}

	private static Object service(String name) {
		return RuntimeEnvironment.getApplication().getSystemService(name);
	}

	// Robolectric's own network infos have no type name, which json reads
	private static void network(boolean connected) {
		String[] names = { "MOBILE", "WIFI" }; // ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1
		for (int type = 0; type < names.length; type++) {
			// Both types get the same state, so with connected false neither mobile nor wifi is
			// connected.
			NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
					connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", names[type]);
			shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
		}
	}

	private static String refresh(ActivityController<json> controller) {
		shadowOf(controller.get()).clickMenuItem(R.id.action_refresh);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(json screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void refreshShowsTodaysTimesAndKeepsThem() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Fixes the zone so the device clock and the expected times, computed below with 5.5
		// hours, use the same offset.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // GMT+5:30, no daylight saving
		Location mecca = new Location(LocationManager.NETWORK_PROVIDER);
		mecca.setLatitude(21.4225);
		mecca.setLongitude(39.8262);
		shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, mecca);
		network(true);
		// Runs AsyncTask work on the calling thread, so whatever the screen starts has finished
		// once refresh() idles the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<json> controller = Robolectric.buildActivity(json.class).setup();
		refresh(controller);

		Calendar c = Calendar.getInstance();
		String day = String.valueOf(c.get(Calendar.DATE));
		// The server keys days by their number without padding, so the 7th is "7", the same text
		// String.valueOf gives for Calendar.DATE.
		JSONObject today = new JSONObject(PrayerTimeServer.month(21.4225, 39.8262, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, 5.5)).getJSONObject(day);
		String[] names = { "fajr", "sunrise", "zuhr", "asr", "maghrib", "isha" };
		int[] views = { R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11, R.id.textView12 };
		// Destroying the first screen and opening a second checks that the times are kept, not
		// only shown; the first screen's views are still read below.
		controller.pause().stop().destroy();
		json again = Robolectric.setupActivity(json.class);
		for (int v = 0; v < views.length; v++) {
			assertEquals(today.getString(names[v]), text(controller.get(), views[v]));
			assertEquals(today.getString(names[v]), text(again, views[v]));
		}
		// The month is expected as its full English name, such as March.
		assertEquals(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US), text(again, R.id.textView1));
		assertEquals(day, text(again, R.id.textView2));
		assertEquals(String.valueOf(c.get(Calendar.YEAR)), text(again, R.id.textView13));
		TimeZone.setDefault(zone);
	}

	@Test
	public void refreshWithoutNetworkAsksForOne() {
		network(false);
		assertEquals("Please make sure you have a working internet connection!", refresh(Robolectric.buildActivity(json.class).setup()));
	}

	@Test
	public void refreshWithoutLocationAsksForOne() {
		network(true);
		// No last known location is set here, so even with a network the refresh must stop at the
		// location error.
		assertEquals("Error getting location! Please turn on location services", refresh(Robolectric.buildActivity(json.class).setup()));
	}
}
