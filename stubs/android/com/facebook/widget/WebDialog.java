/*
 * Stand-in for the Facebook SDK: its web dialog, such as the app request
 * (invite) dialog, as a plain Dialog that shows the message it is given.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class WebDialog extends Dialog {

	public WebDialog(Context context, String action, Bundle parameters) {
		super(context);
		setTitle(action);
		TextView message = new TextView(context);
		message.setText(parameters.getString("message"));
		setContentView(message);
	}
}
