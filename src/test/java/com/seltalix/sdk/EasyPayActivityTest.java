/*
 * Robolectric tests of EasyPayActivity driven by the Easy2Pay stub, which answers unpaid unless
 * setPaid(true) was called. buy starts the activity with an order's extras. The tests check the
 * result code 109, the CHARGE_FLAG extra and the message. They also check that a paid purchase
 * reaches the game server's pay log with the order's fields.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.easy2pay.Easy2Pay;
import com.seltalix.sdk.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EasyPayActivityTest {

	@After
	public void tearDown() {
		// The stub's paid flag is static, so it is reset to keep one test's setting from reaching
		// the next.
		Easy2Pay.setPaid(false);
	}

	private EasyPayActivity buy() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyPayActivity.class)
				.putExtra("orderId", "order-7").putExtra("userId", "user-7")
				.putExtra("priceId", "p1").putExtra("currencyCode", "MYR")
				.putExtra("currencyName", "Ringgit").putExtra("price", "4.90");
		return Robolectric.buildActivity(EasyPayActivity.class, intent).setup().get();
	}

	@Test
	public void unpaidPurchaseEndsWithoutCharge() {
		EasyPayActivity activity = buy();
		// The stub posts its answer to the main looper, so idling it delivers the purchase result.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(109, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertFalse(result.getBooleanExtra("CHARGE_FLAG", true));
		assertEquals("Unpaid: no billing service here", result.getStringExtra("msg"));
	}

	@Test
	public void paidPurchaseIsChargedAndLogged() throws Exception {
		HttpServer server = GameServerTests.start();
		try {
			Easy2Pay.setPaid(true);
			EasyPayActivity activity = buy();
			// The pay log goes out from another thread, so the test polls until the server has
			// stored it.
			GameServerTests.await(() -> !GameServer.payLog.isEmpty());

			assertEquals(109, shadowOf(activity).getResultCode());
			assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("CHARGE_FLAG", false));
			// The order id arrives as ptxId, and price stays the text 4.90.
			assertEquals(Map.of("ptxId", "order-7", "currencyCode", "MYR", "price", "4.90",
					"userId", "user-7", "currencyName", "Ringgit"), GameServer.payLog.get(0));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void onlyErrors301To306EndThePurchase() {
		// Built with only create and no extras; the test calls onError directly.
		EasyPayActivity activity = Robolectric.buildActivity(EasyPayActivity.class).create().get();
		activity.onError("order-7", "user-7", "tx", 300, "other");
		activity.onError("order-7", "user-7", "tx", 307, "other");
		// Codes 300 and 307, just outside the 301 to 306 range, leave the activity running.
		assertFalse(activity.isFinishing());

		activity.onError("order-7", "user-7", "tx", 301, "Cancelled");
		assertTrue(activity.isFinishing());
		assertEquals(109, shadowOf(activity).getResultCode());
		assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("CHARGE_FLAG", true));
		// The error's description becomes the msg extra.
		assertEquals("Cancelled", shadowOf(activity).getResultIntent().getStringExtra("msg"));
	}
}
