/*
 * Stand-in for the Easy2Pay billing SDK: with no billing service, a purchase
 * answers unpaid (code 402) on the main thread, unless a test's own call to
 * setPaid(true) has set it to pay (code 200).
 */
package com.android.easy2pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Easy2Pay {
	public enum Language {
		MS
	}

	private static boolean paid;
	private Easy2PayListener listener;

	public Easy2Pay(Context context, String partnerId, String key,
			int timeoutSeconds, boolean showDialogs, Language language) {
	}

	/** Only a test calls this. */
	public static void setPaid(boolean paid) {
		Easy2Pay.paid = paid;
	}

	public void setEasy2PayListener(Easy2PayListener listener) {
		this.listener = listener;
	}

	public void purchase(final String ptxId, final String userId,
			final String priceId) {
		final String txId = "tx-" + System.currentTimeMillis();
		final boolean pay = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onEvent(ptxId, userId, txId, 201, "Purchase started");
				listener.onPurchaseResult(ptxId, userId, txId, priceId,
						pay ? 200 : 402, pay ? "Paid" : "Unpaid: no billing service here");
			}
		});
	}
}
