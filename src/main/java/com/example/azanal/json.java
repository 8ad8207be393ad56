/*
 * Shows one day's six prayer times with the month, day and year, fetched as JSON for the device's
 * current location. onCreate restores the last saved strings from shared preferences into the text
 * views and starts a Play services location client when it is available. The refresh menu item
 * calls btnGetTime, which checks the network, builds a query URL from a last known location, the
 * year, the month and the UTC offset, and runs ReadTimeJSON. That task downloads on a worker
 * thread, then picks today's entry and updates the shared string fields and views, which onPause
 * writes back to preferences.
 */
package com.example.azanal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevan.azanal.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class json extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	// location variables
	private LocationClient locationclient;
	// time variables
	public String f_time, s_time , z_time, a_time, m_time, i_time, month_n, daystring, cyear;
	
	/**
	 * Preferences file name used by both onCreate and onPause; the keys written in onPause must
	 * match the ones read in onCreate.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public int intday;
	/**
	 * Set to 1 when the Play services path has started a download, so btnGetTime skips the
	 * LocationManager fallback.
	 */
	public int flagplay = 0;
	public TextView fajr, sunrise, zuhr, asr, maghrib ,isha, month, day, years;

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only when onCreate found Play services available, so it may be null
		// here.
		if(locationclient!=null)
		
		locationclient.disconnect();
		
	}
	
	@Override
	protected void onPause() {

		//Save preferences 
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	// Saves whatever the fields hold now; if no download has succeeded, the values restored in
	// onCreate (possibly the defaults) are written back unchanged.
	SharedPreferences.Editor editor = settings.edit();
	editor.putString("f_time",f_time);
	editor.putString("s_time",s_time);
	editor.putString("z_time",z_time);
	editor.putString("a_time",a_time);
	editor.putString("m_time",m_time);
	editor.putString("i_time",i_time);
	editor.putString("month_n",month_n);
	editor.putString("daystring",daystring);
	editor.putString("cyear",cyear);

	
	//Commit the edits 
	editor.commit();
		
	super.onPause();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timings, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The refresh action starts the whole fetch: network check, location lookup and download.
		case R.id.action_refresh:
			btnGetTime();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	//Checks for active internet connection
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		// Only connected networks whose type name is WIFI or MOBILE count; any other type leaves
		// both flags false, and the method returns false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	// Downloads json data from given URL
	public String readJSONFeed(String URL) {

		Log.d("MyApp", URL);
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(URL);

		/* Catch basic http get and response
		 */
		try {
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			 
			// Only status 200 reads the body; any other status returns an empty string, which then
			// fails JSON parsing in onPostExecute and shows the toast.
			if (statusCode == 200) {
				
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;
				// readLine drops line breaks, so the lines are joined with no separator, which
				// still leaves valid JSON text.
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
				inputStream.close();

			} else {
				Log.d("JSON", "Failed to download file");
				Toast.makeText(
						getBaseContext(),
						"Please make sure you have a working internet connection!",
						Toast.LENGTH_LONG).show();

			}
		} catch (Exception e) {
			// Any exception is only logged; the method returns what was read so far, possibly an
			// empty string.
			Log.d("readJSONFeed", e.toString());	
		}
		return stringBuilder.toString();
	}

	
	/* Downloads prayer time data from the given URL string in asynchronous manner
	 */
	private class ReadTimeJSON extends AsyncTask<String, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog pDialog;

		// Can use UI thread here
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(json.this);
			pDialog.setMessage("Getting Timings...");
			pDialog.show();
		}

		// Automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			return readJSONFeed(urls[0]);
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(String result) {
			
			// Dismissed before parsing so the dialog closes even when parsing fails.
			pDialog.dismiss();
			
			try {
				Calendar c = Calendar.getInstance();

				// Calendar.DATE is the day of the month, 1 to 31; on the 7th, daystring is "7" and
				// the response's key "7" is looked up.
				intday = c.get(Calendar.DATE);
				
				// get data based on the day
				daystring = String.valueOf(intday);

				JSONObject jsonObject = new JSONObject(result);
				// The value under the day key is read with getString and parsed again as its own
				// object holding the six times.
				JSONObject namazItems = new JSONObject(
						jsonObject.getString(daystring));

				f_time = namazItems.getString("fajr");
				s_time = namazItems.getString("sunrise");
				z_time = namazItems.getString("zuhr");
				a_time = namazItems.getString("asr");
				m_time = namazItems.getString("maghrib");
				i_time = namazItems.getString("isha");

				fajr.setText(namazItems.getString("fajr"));
				sunrise.setText(namazItems.getString("sunrise"));
				zuhr.setText(namazItems.getString("zuhr"));
				asr.setText(namazItems.getString("asr"));
				maghrib.setText(namazItems.getString("maghrib"));
				isha.setText(namazItems.getString("isha"));
				// month_n and cyear were set in btnGetTime before the task started, so they match
				// the month and year sent in the request.
				month.setText(month_n);
				day.setText(daystring);
				years.setText(cyear);

			} catch (Exception e) {
				Log.d("ReadTimeJSON", e.getLocalizedMessage());
				Toast.makeText(getBaseContext(), "Please make sure you have a working internet connection!", Toast.LENGTH_LONG).show();

			}

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timings);

		// Maps the fixed layout ids to the fields; fajr through isha are textView7 to textView12,
		// and the year is textView13.
		fajr = (TextView) findViewById(R.id.textView7);
		sunrise = (TextView) findViewById(R.id.textView8);
		zuhr = (TextView) findViewById(R.id.textView9);
		asr = (TextView) findViewById(R.id.textView10);
		maghrib = (TextView) findViewById(R.id.textView11);
		isha = (TextView) findViewById(R.id.textView12);
		month = (TextView) findViewById(R.id.textView1);
		day = (TextView) findViewById(R.id.textView2);
		years = (TextView) findViewById(R.id.textView13);
	//Restore preferences 
		  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		  // These defaults appear on first launch, before anything has been saved.
		  f_time = settings.getString("f_time","--::--");
		  s_time = settings.getString("s_time","--::--");
		  z_time = settings.getString("z_time","--::--");
		  a_time = settings.getString("a_time","--::--");
		  m_time = settings.getString("m_time","--::--");
		  i_time = settings.getString("i_time","--::--");
		  month_n = settings.getString("month_n","Month");
		  daystring = settings.getString("daystring","Day");
		  cyear = settings.getString("cyear","Year");
		
			
		fajr.setText(f_time);
		sunrise.setText(s_time);
		zuhr.setText(z_time);
		asr.setText(a_time);
		maghrib.setText(m_time);
		isha.setText(i_time);
		day.setText(daystring);
		month.setText(month_n);
		years.setText(cyear);

		// Creating Location client object only if google play services are up and running
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Without Play services, locationclient stays null and btnGetTime goes straight to the
		// LocationManager path.
		if(resp == ConnectionResult.SUCCESS) {
			locationclient = new LocationClient(this, this, this);		
			// connect returns before connecting; btnGetTime checks isConnected on each call
			// instead of waiting for onConnected.
			locationclient.connect();
		}	
	}

	// Download prayer time data based on current location
	public void btnGetTime() {
		
		// Checking for available internet connection
		if (haveNetworkConnection()) {
		
			// hours from GMT now, daylight saving and half hours included
			String gmt = String.valueOf(
					TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
			// gmt is the current offset from UTC in hours, daylight saving included, as a decimal;
			// for example +5:30 is 19800000 ms, giving "5.5", and UTC-5 gives "-5.0".
			Log.d("MyApp", gmt);

			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			Calendar c = Calendar.getInstance();
			// English long month name, for example "March", stored for display and saving.
			month_n = c.getDisplayName(Calendar.MONTH, Calendar.LONG,
					Locale.US);

			// Calendar.MONTH counts from 0, so January becomes mm=1 after the increment below.
			int month = c.get(Calendar.MONTH);
			month = month+1;
			int year = c.get(Calendar.YEAR);
			cyear = String.valueOf(year);
			

			Location loc;
			double lat, lon;
		
			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			
			try {
				// Reset on every call so that a success in an earlier call cannot suppress the
				// fallback now.
				flagplay = 0;
				//use android service location API
				if (locationclient != null && locationclient.isConnected()) {
					// getLastLocation can return null when no fix is cached; flagplay then stays 0
					// and the fallback runs.
					loc  =  locationclient.getLastLocation();
					if (loc != null) {
						lat = loc.getLatitude();
						lon = loc.getLongitude();
						
						// converting location data to string to append to the
						// URL
						String lati = String.valueOf(lat);
						String longi = String.valueOf(lon);

						// API link
						String timeurl = "http://api.xhanch.com/islamic-get-prayer-time.php?" 
								+ "lng=" + longi
								+ "&lat=" + lati 
								+ "&yy=" + year 
								+ "&mm=" + month
								+ "&gmt=" + gmt
								+ "&m=json";
						
						// start new AsyncTask
						new ReadTimeJSON().execute(timeurl);
						// Marks that a download was started from the Play services location.
						flagplay = 1;
						Log.i("TAG", "Last Known Location :" + loc.getLatitude() + "," + loc.getLongitude());
					}
					
				}

				//Fall back to the network location provider
				if (locationManager != null && flagplay == 0) {
				
					// "network" is the same provider name as LocationManager.NETWORK_PROVIDER.
					loc = locationManager.
							getLastKnownLocation("network");
					if (loc != null) {
						lat = loc.getLatitude();
						lon = loc.getLongitude();
						
						// converting location data to string to append to the
						// URL
						String lati = String.valueOf(lat);
						String longi = String.valueOf(lon);

						// API link
						String timeurl = "http://api.xhanch.com/islamic-get-prayer-time.php?" 
								+ "lng=" + longi
								+ "&lat=" + lati 
								+ "&yy=" + year 
								+ "&mm=" + month
								+ "&gmt=" + gmt
								+ "&m=json";
						
						// start new AsyncTask
						new ReadTimeJSON().execute(timeurl);
					}
					else {
						// Neither source gave a location, so control jumps to the catch below to
						// show the location toast.
						throw new NoLocationException();
					}
				}
			} catch(NoLocationException e){
				// Shown when there is no location at all; no task is started, so the views keep
				// their current values.
				Toast.makeText(getBaseContext(), "Error getting location! Please turn on location services", Toast.LENGTH_LONG).show();
			}
		} else {
			// No connected WIFI or MOBILE network, so nothing is requested.
			Toast.makeText(getBaseContext(), "Please make sure you have a working internet connection!", Toast.LENGTH_LONG).show();
		}

	}

	// When the location on user changes this callback will be called
	@Override
	public void onLocationChanged(Location location) {
		
	}
	

	/**
	 * The LocationListener callbacks do nothing; location is read only on demand in btnGetTime
	 * through last known positions.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * A failed connection only logs; locationclient then never reports connected, so btnGetTime
	 * uses the fallback.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connResult) {
		Log.i("TAG", "Connection failed playservices");
		
	}

	/**
	 * Only logs; btnGetTime needs no notice here, because it checks the connection state itself.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i("TAG", "Connected playservices");		
	}

	@Override
	public void onDisconnected() {
		Log.i("TAG", "disConnected playservices");
	}

}
