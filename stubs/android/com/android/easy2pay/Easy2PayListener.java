/* Stand-in for the Easy2Pay billing SDK: its listener. */
package com.android.easy2pay;

public interface Easy2PayListener {
	void onError(String ptxId, String userId, String txId, int errCode,
			String description);

	void onEvent(String ptxId, String userId, String txId, int eventCode,
			String description);

	void onPurchaseResult(String ptxId, String userId, String txId,
			String priceId, int purchaseCode, String description);
}
