/*
 * Robolectric tests of the binding screen against the in-memory game server. setUp starts the
 * server on the configured port and seeds a guest id and password in the data preferences, so
 * BindActivity opens with them. submit fills the four form fields, clicks sign-up and returns the
 * newest toast. The server's reply arrives asynchronously, so tests poll with
 * GameServerTests.await instead of asserting at once.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.seltalix.sdk.server.GameServer;
import com.skyme.util.ResUtils;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
	private HttpServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = GameServerTests.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
		// commit, not apply, so the values are written before the activity reads them.
		prefs.edit().putString("guestId", "guest42").putString("guestPwd", "gpw").commit();
	}

	@After
	public void tearDown() {
		// Null when a test has already stopped the server itself, as
		// refusalAndNoAnswerToastAndStay does.
		if (server != null) {
			server.stop(0);
		}
	}

	private Activity start() {
		return Robolectric.buildActivity(BindActivity.class).setup().get();
	}

	private EditText field(Activity activity, String name) {
		return activity.findViewById(ResUtils.getResId(activity, name, "id"));
	}

	private String submit(Activity activity, String id, String pw, String pw2) {
		field(activity, "et_id").setText(id);
		field(activity, "et_pw").setText(pw);
		field(activity, "et_pw2").setText(pw2);
		field(activity, "et_name").setText("Nick");
		activity.findViewById(ResUtils.getResId(activity, "btn_signup", "id")).performClick();
		// Returns the latest toast even if this click raised none, so callers cannot assume the
		// text is new.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bindsTheGuestThroughTheServer() throws Exception {
		Activity activity = start();
		assertEquals("guest42", field(activity, "guest_id").getText().toString());
		assertFalse(field(activity, "guest_id").isEnabled());
		assertEquals("Nickname", field(activity, "et_name").getHint().toString());

		submit(activity, "player1", "secret1", "secret1");
		GameServerTests.await(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("BIND", false));
		assertEquals("player1", prefs.getString("id", null));
		assertEquals("secret1", prefs.getString("pw", null));
		// The guest credentials are expected as empty strings, not removed, since a removed key
		// would give the null default here.
		assertEquals("", prefs.getString("guestId", null));
		assertEquals("", prefs.getString("guestPwd", null));
		// The server stored the form under the chosen id, so this shows the guest id went out in
		// the request.
		assertEquals("guest42", GameServer.accounts.get("player1").get("guestId"));
	}

	@Test
	public void formMistakesShowTheirToasts() {
		Activity activity = start();
		// One broken rule per call, in order: a blank name, then a name with a space, then a name
		// under 6 characters. The same three checks follow for the password, and the mismatch
		// check comes last.
		assertEquals("Enter a user name", submit(activity, " ", "secret1", "secret1"));
		assertEquals("Use only letters and digits in the user name", submit(activity, "play er", "secret1", "secret1"));
		assertEquals("The user name needs 6 characters or more", submit(activity, "abcde", "secret1", "secret1"));
		assertEquals("Enter a password", submit(activity, "player2", "", ""));
		assertEquals("Use only letters and digits in the password", submit(activity, "player2", "sec-ret", "sec-ret"));
		assertEquals("The password needs 6 characters or more", submit(activity, "player2", "abc12", "abc12"));
		assertEquals("The passwords differ", submit(activity, "player2", "secret1", "secret2"));
		assertFalse(activity.isFinishing());

		// imageView2 is the close control; clicking it finishes the activity without binding.
		activity.findViewById(ResUtils.getResId(activity, "imageView2", "id")).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusalAndNoAnswerToastAndStay() throws Exception {
		// Pre-registering player3 makes the server's putIfAbsent find an entry, so it answers 1001
		// with the bound-already message.
		GameServer.accounts.put("player3", Map.of());
		Activity activity = start();
		submit(activity, "player3", "secret1", "secret1");
		GameServerTests.await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("This user name is bound already", ShadowToast.getTextOfLatestToast());

		// With the server stopped, the connection fails and the screen is expected to show the
		// no-answer toast and stay open.
		server.stop(0);
		server = null;
		submit(activity, "player4", "secret1", "secret1");
		// Waits for a second toast, since the refusal's toast is still counted.
		GameServerTests.await(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("No answer from the server, try again", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
