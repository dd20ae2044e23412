/*
 * Resource id for a name and type in the context's package, or 0.
 */
package com.skyme.util;

import android.content.Context;

public class ResUtils {

	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
