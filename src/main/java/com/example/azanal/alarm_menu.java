package com.example.azanal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentevan.azanal.R;

/**
 * Prayer choice; each of the five buttons opens fajr with its own word (Fajr, Zuhr, Asar, Magrib,
 * Isha) as the MESSAGE extra.
 */
public class alarm_menu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_menu);
	}
	public void openprayer(View v){
		   Intent intent = new Intent(this, fajr.class);
		   intent.putExtra("MESSAGE", ((Button) v).getText().toString());
		   startActivity(intent);

	}
}
