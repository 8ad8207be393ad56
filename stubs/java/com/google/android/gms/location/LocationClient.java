/*
 * Stand-in for Google Play services' LocationClient, which no served version holds any more: it
 * hands on to the device's LocationManager and answers its newest last known fix.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
		callbacks.onDisconnected();
	}

	public boolean isConnected() {
		return connected;
	}

	public Location getLastLocation() {
		Location newest = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
