/*
 * Runs when an alarm fires. It wakes the screen and shows over the lock screen, plays a looping
 * azan, and shows an uncancelable dialog with the prayer name and a verse. Snooze only stops the
 * sound and leaves the repeating alarm scheduled. Dismiss also clears the prayer's on flag and
 * cancels its alarm through fajr's static methods, using the message and id extras that
 * Alarmreceiver copied in.
 */
package com.example.azanal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentevan.azanal.R;

import java.util.Random;

public class dialog extends Activity {
	
	/**
	 * onCreate declares a local of the same name, so the button handlers read that local, not this
	 * field.
	 */
	String message = "u";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	
	{	
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		KeyguardManager km=(KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		// Final so both button handlers can reenable the keyguard once the alarm is handled.
		final KeyguardLock kl=km.newKeyguardLock("MyApp");
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Together these flags let the alert light the screen and stay visible over a locked
		// device.
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		kl.disableKeyguard();

		Intent i = getIntent();
		final String message = i.getStringExtra("message");
		// Defaults to 0 when the extra is absent; Dismiss passes it to fajr.cancel as the alarm's
		// request code.
		final int val=i.getIntExtra("id", 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		TextView text = (TextView) view.findViewById(R.id.textlat);
		TextView aya= (TextView) view.findViewById(R.id.textlong);
		String[] ayatarr= {
		"“Guard strictly the Salah, especially the middle Salah. And stand " +
				"before Allah with obedience.” (Quran 2:238)" ,  
		"[2:43]  You shall observe the Contact Prayers (Salat) " +
		"and give the obligatory charity (Zakat), and bow down with those who bow down.",
		"[2:45]  You shall seek help through steadfastness and the Contact " +
		"Prayers (Salat). This is difficult indeed, but not so for the reverent.",
		"[29:45] Observe the Salat (Contact Prayers) for it prohibits evil and vice.",
		"[20:14] I am God, there is no other God but Me, you shall worship Me and " +
		"observe the Salat (Contact Prayers) to commemorate Me.",
		"(And remain always) turning to Him (only), and be fearful and dutiful " +
				"towards Him, and perform Salah and be not of those who commit Shirk.” (Quran 30: 31)" ,
				"Then, there came after them a generation who gave up Salah and followed lusts; so they will be thrown in Hell.” (Quran 19: 59)" ,
				"Indeed, your protecting friend (Wali) is none other than Allah, His Messenger, and the Believers who establish Salah, and give Zakat, and bow down (in prayer). (Quran 5: 55)" ,
				"Surah Nisaa [103]:Indeed, the salaat is a prescribed duty that should be performed at the " +
				"appointed times by the believers." ,
				"[2:149] “From whencesoever Thou startest forth, turn Thy face in the direction of the " +
				"sacred Mosque; that is indeed the truth from the Lord. And Allah is not unmindful of what ye do.”" ,
				"[15:98-99] “You shall glorify and praise your Lord and be with the prostrators, " +
				"and worship your Lord until you attain certainty.”"
};
		
		text.setText("Time for " + message + " Prayer"); 
		
		 Random random=new Random();
		 // nextInt(length) gives an index from 0 to length - 1.
		 String randString=ayatarr[random.nextInt(ayatarr.length)];
		 // Asar always gets the first verse instead of the random one.
		 if (message.contentEquals("Asar")){
		 aya.setText(ayatarr[0]);
		 }else{
		aya.setText(randString);}
		 
		final MediaPlayer mPlayer = MediaPlayer.create(getBaseContext(), R.raw.azan);
		   // Looping keeps the azan sounding until a button stops and releases the player.
		   mPlayer.setLooping(true);
		 
			mPlayer.start();
		builder.setView(view);
		
		// Not cancelable, so back presses and outside touches can't close it; only the two buttons
		// end the alert and silence the player.
		builder.setCancelable(false)
		.setPositiveButton("Snooze", new DialogInterface.OnClickListener() {
		
		
		public void onClick(DialogInterface dialog, int id) {
			// Both buttons call fajr's static methods, which need no fajr activity in this process.
			fajr.snooze(getBaseContext());
			kl.reenableKeyguard();
			mPlayer.stop();
			mPlayer.release();
			// Inside the listener the parameter named dialog hides the class name, so dialog.this
			// is needed to reach the activity.
			dialog.this.finish();
			dialog.cancel();
			
		}
		}).setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			fajr.change_flag(getBaseContext(), message);
			fajr.cancel(getBaseContext(), val);
			kl.reenableKeyguard();
			mPlayer.stop();
			mPlayer.release();
			dialog.this.finish();
			dialog.cancel();
			
		}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
			}		
}
