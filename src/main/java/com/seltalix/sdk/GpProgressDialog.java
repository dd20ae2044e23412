/*
 * A ProgressDialog subclass that adds nothing beyond its constructor.
 */
package com.seltalix.sdk;

import android.app.ProgressDialog;
import android.content.Context;

public class GpProgressDialog extends ProgressDialog {

	public GpProgressDialog(Context context) {
		super(context);
	}
}
