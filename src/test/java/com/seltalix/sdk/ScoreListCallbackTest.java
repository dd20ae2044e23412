/*
 * Robolectric tests of the Facebook friends' leaderboard. showLeaderboard places Graph data for
 * app/scores in the Request stub and opens the board. It checks that a GpProgressDialog shows
 * until the stub's answer is delivered by idling the main looper, then returns the popup that
 * shows. The tests read list rows, open the invite dialog and close the popup. They also check
 * that an entry missing its score and id leaves the list empty.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.widget.WebDialog;
import com.skyme.util.ResUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreListCallbackTest {
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void tearDown() {
		// The stub's graph data is static; mapping the path to null means a later request gets no
		// graph object.
		Request.placeGraphData("app/scores", null);
	}

	private PopupWindow showLeaderboard(String graphData) throws Exception {
		Request.placeGraphData("app/scores", new JSONObject(graphData));
		GameviewHandlerUtils.getInstance().showLeaderboard(game);
		// The progress dialog is already showing, before the request's answer is posted.
		assertTrue(ShadowDialog.getLatestDialog() instanceof GpProgressDialog);
		shadowOf(Looper.getMainLooper()).idle();
		// Delivering the answer is expected to dismiss the progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private View find(PopupWindow popup, String name) {
		return popup.getContentView().findViewById(ResUtils.getResId(game, name, "id"));
	}

	@Test
	public void showsFriendsScoresInvitesAndCloses() throws Exception {
		PopupWindow popup = showLeaderboard("{\"data\":["
				+ "{\"user\":{\"name\":\"Ann\",\"id\":\"1\"},\"score\":120},"
				+ "{\"user\":{\"name\":\"Bob\",\"id\":\"2\"},\"score\":95}]}");
		assertEquals("Friends' leaderboard", ((TextView) find(popup, "score_title")).getText().toString());
		ListView list = (ListView) find(popup, "lv");
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is Bob, the second entry, with the score shown as text.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("95", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		find(popup, "inv_text").performClick();
		Dialog invite = ShadowDialog.getLatestDialog();
		assertTrue(invite instanceof WebDialog);
		assertTrue(invite.isShowing());
		ViewGroup content = invite.findViewById(android.R.id.content);
		// The WebDialog stub shows its message as its only content view, so child 0 holds the
		// invite message.
		assertEquals("Come and play with me!", ((TextView) content.getChildAt(0)).getText().toString());

		// imageView2 closes the popup.
		find(popup, "imageView2").performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void malformedDataLeavesTheListEmpty() throws Exception {
		// Ann has no score and no id, and the expected count is 0, so such an entry is left out
		// rather than shown.
		PopupWindow popup = showLeaderboard("{\"data\":[{\"user\":{\"name\":\"Ann\"}}]}");
		assertEquals(0, ((ListView) find(popup, "lv")).getAdapter().getCount());
	}
}
