/*
 * Checks the compass screen under Robolectric. With a last known location, the screen listens to
 * the orientation sensor and rotates both the dial and the qibla marker. Without one, it shows the
 * location error and registers no sensor listener. The rotation is read from the RotateAnimation
 * now set on each view.
 */
package com.example.azanal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.animation.RotateAnimation;

import com.zentevan.azanal.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

	private SensorManager sensors;

	@Before
	public void setUp() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registers an orientation sensor so getDefaultSensor can return one, both for the screen
		// and for the event the test sends.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	/**
	 * Reads the end angle of the view's current animation by reflection, since RotateAnimation has
	 * no getter for it.
	 */
	private static float turnedTo(compass screen, int view) throws Exception {
		Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
		to.setAccessible(true);
		return to.getFloat(screen.findViewById(view).getAnimation());
	}

	@Test
	public void orientationTurnsTheDialAndTheQiblaMarker() throws Exception {
		Location london = new Location(LocationManager.NETWORK_PROVIDER);
		london.setLatitude(51.5074);
		london.setLongitude(-0.1278);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, london);
		compass screen = Robolectric.setupActivity(compass.class);

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] { 90f, 0f, 0f }).build());
		// An azimuth of 90 turns the dial to -90, against the heading, and the marker to -(90 -
		// bearing).
		assertEquals(-90f, turnedTo(screen, R.id.imageViewCompass), 0f);
		// London to the Kaaba is a bearing of about 119 degrees
		assertEquals(-(90f - 119f), turnedTo(screen, R.id.imageView1), 1f);
	}

	@Test
	public void noFixShowsTheLocationErrorAndListensToNoSensor() {
		// No last known location is set in this test, so the screen takes its error path.
		Robolectric.setupActivity(compass.class);
		assertEquals("Error getting location! Please turn on location services", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
