/*
 * Activity whose creation, after the platform's own onCreate, is handed to a new BindExtand.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.os.Bundle;

public class BindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BindExtand(this).onCreate(savedInstanceState);
	}
}
