package com.example.azanal;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.zentevan.azanal.R;

/**
 * <p>Shows a compass image together with a Qibla marker. Both images are rotated according to
 * the device's orientation, delivered to {@link #onSensorChanged(SensorEvent)}; the marker is
 * additionally offset by the bearing from the last known location to the Kaaba.</p>
 */
public class compass extends Activity implements SensorEventListener
{
	// define the display assembly compass picture
	private ImageView image;
    /**
     * Bearing in degrees from the device location to the Kaaba, as returned by Location.bearingTo;
     * stays 0 if no location was found.
     */
    private double bear;

	 public double lat2,lon2,lat1,lon1;
/**
 * 0 means location and sensor setup succeeded; 1 means the location error path ran, and then the
 * sensor listener is neither registered nor unregistered.
 */
public double flag;
	// record the compass picture angle turned
	private float currentDegree = 0f,cdeg=0f;

	// device sensor manager
	private SensorManager mSensorManager;
	 Appnext appnext;

	private ImageView qaba;

/**
 * True when any WIFI or MOBILE network reports connected; other network types are ignored.
 */
private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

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
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass);
   lat1=0.0;lon1=0.0;lat2=0.0;
   lon2=0.0;flag=0.0;
   appnext = new Appnext(this); //initialize the SDK

		appnext.setAppID("YOUR_APPNEXT_APP_ID"); //set APP ID
		appnext.showBubble();  	
   
		LocationManager locationmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (locationmanager != null) {
			try {
				// Reads the last fix again inside the try so a null result reaches the error path
				// instead of a NullPointerException below.
				location= locationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				 if (location==null) throw new NoLocationException();
				lat1=location.getLatitude();
				lon1=location.getLongitude();

			// location of the Kaaba
			Location kaaba = new Location("Dest2");
			lat2= 21.4270363;
			lon2= 39.81903160000002;
			
			kaaba.setLatitude(lat2);
			kaaba.setLongitude(lon2);


			 // Example: a device north-west of the Kaaba gets a bearing near 135, and
			 // onSensorChanged subtracts it from the azimuth so the marker points that way.
			 bear = location.bearingTo(kaaba);
			
		// our compass image
		image = (ImageView) findViewById(R.id.imageViewCompass);

		// Views and the sensor manager are only assigned when a location was found; onResume and
		// onPause rely on flag to avoid touching the null manager.
		qaba = (ImageView) findViewById(R.id.imageView1);
		

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			} 
			catch (NoLocationException nse) {
				 Toast.makeText(getBaseContext(),"Error getting location! Please turn on location services", Toast.LENGTH_LONG).show();
				 // Set to 1 only here; it is read by onResume and onPause.
				 flag=1;
			}
		}}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registration and unregistration are guarded by the same flag so they always stay paired.
		if (flag==0){
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME );}
	}
	@Override
	protected void onDestroy() {
               appnext.hideBubble();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (flag==0){
		// to stop the listener and save battery
		mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSensorChanged(SensorEvent event)

	{
		// get the azimuth value (orientation) from the event
		 float degree = Math.round(event.values[0]);
		 // azimuth relative to the Qibla bearing
		 float deg=(float) (degree+(-bear));

		// create a rotation animation (reverse turn degree degrees)
		RotateAnimation ra = new RotateAnimation(cdeg,-deg,                            // from
				Animation.RELATIVE_TO_SELF,        // pivot type for x-axis
				0.5f,                              // pivot point of x-axis
				Animation.RELATIVE_TO_SELF,        // pivot type of y-axis
				0.5f);                             // pivot point y-axis
		
	// The dial turns by the negated azimuth while the marker uses azimuth minus bearing; each
	// animation starts from the angle stored at the end of the previous event so rotations run on
	// without jumping.
	RotateAnimation ra1 = new RotateAnimation(currentDegree,-degree,                            // from
					        Animation.RELATIVE_TO_SELF,        // pivot type for x-axis
						    0.5f,                              // pivot point of x-axis
							Animation.RELATIVE_TO_SELF,        // pivot type of y-axis
							0.5f);                             // pivot point y-axis
			
		ra1.setDuration(210);
ra.setDuration(210);
		// Start the animation
		ra1.setFillAfter(true);
		// Fill-after keeps each image at its final angle instead of snapping back when the 210 ms
		// animation ends.
		ra.setFillAfter(true);
		image.startAnimation(ra1);
		qaba.startAnimation(ra);
		currentDegree = -degree;
		cdeg=-deg;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int value) { }
}
