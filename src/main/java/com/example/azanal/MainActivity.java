package com.example.azanal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.appnext.appnextsdk.Appnext;
import com.zentevan.azanal.R;

/**
 * Home menu; each open_ and opendua/opentime method is a click target for one of the five buttons.
 */
public class MainActivity extends Activity {

	Appnext appnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		Button myButton ;
		// The same local is reused for all five buttons, so each lookup must be followed by its
		// own background call before the next reassignment.
		myButton = (Button) findViewById(R.id.button2);
		myButton.setBackgroundResource(R.drawable.but_comp);
		 myButton = (Button) findViewById(R.id.button4);
		myButton.setBackgroundResource(R.drawable.but_time);
		 myButton = (Button) findViewById(R.id.button3);
		myButton.setBackgroundResource(R.drawable.but_dua);
		 myButton = (Button) findViewById(R.id.button1);
		myButton.setBackgroundResource(R.drawable.but_alarm);
		 myButton = (Button) findViewById(R.id.button5);
		myButton.setBackgroundResource(R.drawable.but_more);
appnext = new Appnext(this); //initialize the SDK
appnext.setAppID("YOUR_APPNEXT_APP_ID"); //set APP ID in order to 
															// populate our custom bubble
appnext.showBubble();  	
		

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Hides the bubble shown in onCreate before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
appnext.hideBubble();
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch(item.getItemId()){
		// Returning true marks the item handled so the superclass does not process it again.
		case R.id.action_about:openabout();
		return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
	public void open_app(View v){
		   Intent intent = new Intent(this, More.class);
		   startActivity(intent);

	}
	public void open_alarm(View v){
		   Intent intent = new Intent(this, alarm_menu.class);
		   startActivity(intent);

	}
	public void open_compass(View v){
		Intent i= new Intent(this, compass.class);
		 startActivity(i);

	}
	/**
	 * Takes no View, so it is called from the menu, not from a layout click.
	 */
	public void openabout(){
		Intent i= new Intent(this, about.class);
		 startActivity(i);

	}
	public void opendua(View v){
		Intent i= new Intent(this, dua.class);
		 startActivity(i);

	}
	public void opentime(View v){
		Intent i= new Intent(this, json.class);
		 startActivity(i);

	}
}
