/*
 * Runs an Easy2Pay purchase as soon as the activity is created, using the order, user and price
 * ids from the starting intent. The library reports back through the listener methods. Error codes
 * 301–306 and every purchase result end the activity with result code 109 and a CHARGE_FLAG extra,
 * plus "msg" on failure. A successful purchase is also logged through
 * GameviewHandlerUtils.logPayResult with the currency and price extras.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.easy2pay.Easy2Pay;
import com.android.easy2pay.Easy2PayListener;

public class EasyPayActivity extends Activity implements Easy2PayListener {
	/**
	 * All of these come from intent extras in onCreate and are null if the caller omitted them.
	 */
	private String orderId;
	private String userId;
	private Easy2Pay e2p;
	private String priceId;
	private String currencyCode;
	private String currencyName;
	private String price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		userId = intent.getStringExtra("userId");
		priceId = intent.getStringExtra("priceId");
		currencyCode = intent.getStringExtra("currencyCode");
		currencyName = intent.getStringExtra("currencyName");
		price = intent.getStringExtra("price");

		// -- init easy2pay
		e2p = new Easy2Pay(this,
				SdkConfig.getInstance().getEasy2pay_partnerID(),
				SdkConfig.getInstance().getEasy2pay_key(), 60, true,
				Easy2Pay.Language.MS);
		// The listener is set before purchase starts so that no callback is missed.
		e2p.setEasy2PayListener(this); // -- callback

		// -- call purchase
		e2p.purchase(orderId, userId, priceId);

	}

	@Override
	public void onError(String ptxId, String userId, String txId, int errCode,
			String description) {
		// Only codes 301–306 end the activity as a failure; other error codes return early and
		// leave it open.
		switch (errCode) {
		case 301:
		case 302:
		case 303:
		case 304:
		case 305:
		case 306:
			break;

		default:
			return;
		}
		Intent intent = getIntent();
		intent.putExtra("CHARGE_FLAG", false);
		intent.putExtra("msg", description);
		setResult(109, intent);
		finish();
	}

	@Override
	public void onEvent(String ptxId, String userId, String txId, int eventCode,
			String description) {
		// Codes 201–203 are only logged; no event finishes the activity.
		switch (eventCode) {
		case 201:
		case 202:
		case 203:
			Log.w("Easy2Pay", "onEvent(ptxId=" + ptxId + ", userId=" + userId
					+ ", txId=" + txId + ") -- \n\n" + description);
			break;

		default:
			return;
		}
	}

	@Override
	public void onPurchaseResult(String ptxId, String userId, String txId,
			String priceId, int purchaseCode, String description) {
		// 200 is success; any other code returns failure with its description. Both paths use
		// result code 109, so the caller tells them apart by CHARGE_FLAG. The userId passed to
		// logPayResult is this method's parameter, which hides the field.
		if (purchaseCode == 200) {
			GameviewHandlerUtils.getInstance().logPayResult(
					getApplicationContext(), ptxId, currencyCode, price, userId,
					currencyName);
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG", true);
			setResult(109, intent);
			finish();
		} else {
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG", false);
			intent.putExtra("msg", description);
			setResult(109, intent);
			finish();
		}
	}

}
