/*
 * Drives the alarm screens end to end under Robolectric. prayer() opens fajr for a named prayer,
 * sets a time and turns its switch on, and the tests then read the shadow AlarmManager, the toasts
 * and the static flags on fajr. ring() goes further: it fires the scheduled alarm, lets the main
 * looper deliver it, and builds the dialog screen it started, so that the dismiss and snooze tests
 * can press its buttons. setUp must run before each test because the flags are static and the azan
 * sound has to be registered.
 */
package com.example.azanal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zentevan.azanal.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * Shadow of the application's AlarmManager, through which the tests see every alarm the
	 * screens schedule or cancel.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		// the process-wide flags outlive a test, as they outlive a screen
		fajr.ffajr = fajr.fzohar = 0;
		Context app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Robolectric's MediaPlayer plays only a source it was told of
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.azan),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Opens a fresh fajr screen for name, sets the picker to hour:30 and only then turns the
	 * switch on. The expected toast and trigger carry that time, so the time has to be set first.
	 * The switch is returned so a test can turn it off later.
	 */
	private static Switch prayer(String name, int hour) {
		fajr screen = Robolectric.buildActivity(fajr.class, new Intent().putExtra("MESSAGE", name)).setup().get();
		TimePicker picker = screen.findViewById(R.id.timePicker1);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(30);
		Switch sbut = screen.findViewById(R.id.switch1);
		sbut.setChecked(true);
		return sbut;
	}

	@Test
	public void alarmMenuOpensFajrWithItsName() {
		alarm_menu menu = Robolectric.setupActivity(alarm_menu.class);
		// button1 is expected to read Fajr, since openprayer sends the button's own text as
		// MESSAGE.
		menu.findViewById(R.id.button1).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(fajr.class.getName(), started.getComponent().getClassName());
		assertEquals("Fajr", started.getStringExtra("MESSAGE"));
		// fajr's Up arrow leads back to the menu through the manifest's parent
		fajr screen = Robolectric.buildActivity(fajr.class, started).setup().get();
		assertEquals(alarm_menu.class.getName(), screen.getParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void switchOnSchedulesTheRepeatingAlarmAndOffCancelsIt() {
		Switch sbut = prayer("Fajr", 5);
		assertEquals("Alarm set for 5:30 Fajr Prayer", ShadowToast.getTextOfLatestToast());
		assertEquals(1, fajr.ffajr);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The alarm repeats every ten minutes (600000 ms), the same span the snooze toast names.
		// It carries request code 1 for Fajr, matched by its id extra.
		assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
		assertEquals(1, shadowOf(alarm.operation).getRequestCode());
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Alarmreceiver.class.getName(), sent.getComponent().getClassName());
		assertEquals("Fajr", sent.getStringExtra("message"));
		assertEquals(1, sent.getIntExtra("id", 0));

		// Turning the switch off must cancel that same PendingIntent, leaving no alarm.
		sbut.setChecked(false);
		assertEquals("Alarm Turned Off!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fajr.ffajr);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void switchOffCancelsOnlyThatPrayersAlarm() {
		// Two prayers scheduled together keep separate alarms. After Fajr is turned off, only
		// Zuhr's alarm (request code 6) is left and Zuhr's flag stays 1.
		Switch fajrSwitch = prayer("Fajr", 5);
		Switch zuhrSwitch = prayer("Zuhr", 13);
		fajrSwitch.setChecked(false);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(6, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
		assertEquals(1, fajr.fzohar);
		// a new process starts with the flags and the id cleared
		fajr.fzohar = fajr.id = 0;
		// Even with the flags and id cleared, turning Zuhr off still finds and cancels its alarm.
		zuhrSwitch.setChecked(false);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void aTimeAlreadyPastRingsTomorrow() {
		// (hour + 23) % 24 is the hour before now. At 10:15 the picker gets 9:30, already past, so
		// the alarm rings tomorrow, about 23h15m away. Just after midnight it gets 23:30 the same
		// day. Either way the wait is positive and at most a day.
		prayer("Asar", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 23) % 24);
		long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(wait > 0 && wait <= 24 * 60 * 60 * 1000);
	}

	private AlertDialog ring() {
		prayer("Fajr", 5);
		// Firing the alarm and idling the main looper lets the broadcast run, which is expected to
		// start dialog. The start is looked for on the application.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(dialog.class.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(dialog.class, started).setup();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TextView text = alert.findViewById(R.id.textlat);
		assertEquals("Time for Fajr Prayer", text.getText().toString());
		return alert;
	}

	@Test
	public void alarmOpensTheDialogAndDismissCancelsIt() {
		AlertDialog alert = ring();
		// The negative button dismisses: it must clear the Fajr flag, cancel the repeating alarm
		// and close the dialog.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, fajr.ffajr);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(alert.isShowing());
	}

	@Test
	public void snoozeToastsAndKeepsTheAlarm() {
		AlertDialog alert = ring();
		// The positive button snoozes: it toasts, and the repeating alarm stays scheduled.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alarm snoozed for 10 minutes", ShadowToast.getTextOfLatestToast());
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
