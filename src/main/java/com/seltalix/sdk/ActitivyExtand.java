/*
 * Base for click listeners that keep the Activity they were built with, reachable through
 * getActivity.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.view.View;

public abstract class ActitivyExtand implements View.OnClickListener {
	private final Activity activity;

	public ActitivyExtand(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
