/*
 * Forwards each alarm broadcast's message and id extras to a newly started dialog activity.
 */
package com.example.azanal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarmreceiver extends BroadcastReceiver
 {
	@Override
    public void onReceive(Context context, Intent i)
	{
		 String data = i.getStringExtra("message");
		 int id=i.getIntExtra("id", 0); 
		 Intent i1 = new Intent(context,dialog.class);
		 i1.putExtra("message", data);
		 i1.putExtra("id", id);
		     // Required when starting an activity from a receiver's non-activity context.
		     i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(i1);
    }
 }
