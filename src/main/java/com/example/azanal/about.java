package com.example.azanal;

import android.app.Activity;
import android.os.Bundle;

import com.zentevan.azanal.R;

/**
 * Static screen that only shows the about layout.
 */
public class about extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
