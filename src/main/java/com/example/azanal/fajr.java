/*
 * Sets or clears the alarm for one prayer, chosen by the MESSAGE extra, through a switch and a
 * time picker. Turning the switch on maps the prayer name to a fixed id and marks its static on
 * flag. It then schedules a wake-up broadcast to Alarmreceiver that first fires at the picked time
 * and then repeats every 10 minutes. Turning the switch off cancels the broadcast with the same
 * id. The static flags and static helpers are shared with dialog, which clears a flag and cancels
 * an alarm when the user dismisses it.
 */
package com.example.azanal;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zentevan.azanal.R;

import java.util.Calendar;

public class fajr extends Activity {

	int value=0;
	/**
	 * Static on flags, 1 when that prayer's alarm is set; they live as long as the process and are
	 * shared by every fajr screen and change_flag.
	 */
	static int ffajr =0;
	static int fzohar =0;
	static int fasr=0;
	static int fmag= 0;
	static int fisha = 0;

	/**
	 * Last prayer id toggled, static so each toggle overwrites it; it doubles as the PendingIntent
	 * request code.
	 */
	static int id = 0;
	String message = "f";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fajr);
		
		 ActionBar actionBar = getActionBar();
		    actionBar.setDisplayHomeAsUpEnabled(true);
		    Intent i = getIntent();
		    // The key here is MESSAGE, while the broadcast extras use message.
		    message = i.getStringExtra("MESSAGE");
		    Switch sbut = (Switch)findViewById(R.id.switch1);
		    // Sets the switch before the listener is attached below, so restoring the state
		    // schedules nothing.
		    if (ffajr == 1 && message.equals("Fajr")){sbut.setChecked(true);}
		    else if (fzohar == 1 && message.equals("Zuhr")){sbut.setChecked(true);}
		    else if (fasr == 1 && message.equals("Asar")){sbut.setChecked(true);}
		    else if (fmag == 1 && message.equals("Magrib")){sbut.setChecked(true);}
		    else if (fisha == 1 && message.equals("Isha")){sbut.setChecked(true);}
		    else {sbut.setChecked(false);}
		    
		    
		    	
		    sbut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        	
		            if (isChecked) {
		            
		        		
		        		final TimePicker timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
		            	int hour = timePicker1.getCurrentHour();
		    			int min = timePicker1.getCurrentMinute();
		        		// Fixed ids per prayer (Fajr 1, Zuhr 6, Asar 3, Magrib 4, Isha 5) keep
		        		// each prayer's PendingIntent separate, so one alarm can't replace
		        		// another.
		        		if (message.equals("Fajr"))
		        		{
		        			id = 1;
		        			value = id;
		        			ffajr = 1;
		        		}
		        		else if (message.equals("Zuhr"))
		        		{
		        			id = 6;
		        			value = id;
		        			fzohar = 1;
		        			
		        		}
		        		else if (message.equals("Asar"))
		        		{
		        			id = 3;
		        			value = id;
		        			fasr = 1;
		        		}
		        		else if (message.equals("Magrib"))
		        		{
		        			id = 4;
		        			value = id;
		        			fmag = 1;
		        		}
		        		else if (message.equals("Isha"))
		        		{
		        			id = 5;
		        			value = id;
		        			fisha = 1;
		        		}
		        		else {Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_LONG).show();}
		    			// Minutes aren't zero-padded: 05:05 shows as 5:5.
		    			Toast.makeText(getBaseContext(), "Alarm set for "+ hour+":"+min+ 
		    					" " +message+ " Prayer", Toast.LENGTH_LONG).show();
		    			/* initializing and setting alarm */
		    			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		    			Intent intent = new Intent(getBaseContext(), Alarmreceiver.class);
		    			 intent.putExtra("message",message);
		    			 intent.putExtra("id", id);
		    			// Flags 0 here and in cancel; the same request code and component let
		    			// cancel rebuild a matching PendingIntent.
		    			PendingIntent alarmIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
		    			
		    			Calendar calendar = Calendar.getInstance(); 
		    			Calendar sendIntentTime = Calendar.getInstance(); 
		    			calendar.setTimeInMillis(System.currentTimeMillis()); 
		    			if (calendar.before(sendIntentTime)) 
		    			{calendar.add
		    			(Calendar.DATE, 1);}

		    			// Moves today's date to the picked hour and minute with seconds zeroed.
		    			// Example: 05:30 picked at 18:00 rolls to tomorrow 05:30 through the
		    			// check below.
		    			calendar.set(Calendar.HOUR_OF_DAY, hour);
		    			calendar.set(Calendar.MINUTE, min);
		    			calendar.set(Calendar.SECOND, 0);
		    			
		    			// Rolls forward one day when the picked time has already passed today.
		    			if (calendar.before(Calendar.getInstance())){
		    				calendar.add(Calendar.DATE, 1);
		    				
		    			}
		    			// repeats every 10 minutes until dismissed
		    			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
		    			10*60*1000, alarmIntent);
		    			    
		            } 
		            	else 
		            		{
		            	// Sets the same id the on branch used so the cancel below targets this
		            	// prayer.
		            	if (message.equals("Fajr")) {ffajr = 0; id = 1;} 
		            	else if (message.equals("Zuhr")) {fzohar = 0; id = 6;} 
		            	else if (message.equals("Asar")) {fasr = 0; id = 3;} 
		            	else if (message.equals("Magrib")) {fmag = 0; id = 4;} 
		            	else if (message.equals("Isha")) {fisha = 0; id = 5;} 
		            	else {Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_LONG).show();}
		            	
		            		// No extras needed: PendingIntent matching ignores extras, so this
		            		// matches the scheduled one.
		            		Intent i = new Intent(getBaseContext(), Alarmreceiver.class);
		    				// Built with this prayer's id, set just above, so only its own alarm is
		    				// cancelled.
		    				PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), id, i, 0);
		    				AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		    				alarmMgr.cancel(sender);
		    				Toast.makeText(getBaseContext(), "Alarm Turned Off!", Toast.LENGTH_LONG).show();
		            	
		            }
		        }
		    });
	}
	
	/**
	 * Only shows a toast; the repeating alarm stays scheduled and fires again on its 10-minute
	 * repeat.
	 */
	public static void snooze(Context context){
		Toast.makeText(context, "Alarm snoozed for 10 minutes", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Clears the on flag for the named prayer only; an unknown name shows an error toast. Static,
	 * like snooze and cancel, so dialog can call it in a process where no fajr screen was created.
	 */
	public static void change_flag(Context context, String mess){
		if (mess.equals("Fajr")) {ffajr = 0;} 
    	else if (mess.equals("Zuhr")) {fzohar = 0;} 
    	else if (mess.equals("Asar")) {fasr = 0;} 
    	else if (mess.equals("Magrib")) {fmag = 0;} 
    	else if (mess.equals("Isha")) {fisha = 0;} 
    	else {Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();}
	}
	    
	    /**
	     * Cancels whichever alarm was scheduled with request code ids; an id outside 1, 3, 4, 5
	     * and 6, such as dialog's default 0, matches no prayer's alarm.
	     */
	    public static void cancel(Context context, int ids)
		{
			Intent sender = new Intent(context, Alarmreceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ids,
			        sender, 0);

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
}
