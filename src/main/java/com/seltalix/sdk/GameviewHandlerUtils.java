/*
 * One shared helper for server and Facebook calls, created lazily by getInstance under the class
 * lock. binding and logPayResult both go through post, which URL-encodes name, value pairs into a
 * form body and sends it on a new thread to the configured server address plus a path. post then
 * parses the whole reply as JSON and runs the callback, if given, on the main thread.
 * showLeaderboard shows a progress dialog and hands it to ScoreListCallback with a Graph request
 * for app scores. request opens the invite dialog with the message from LangConfig.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.Request;
import com.facebook.widget.WebDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class GameviewHandlerUtils {
	public static final String TAG = GameviewHandlerUtils.class.getSimpleName();
	/** The game's screen orientation, set by the game; the leaderboard is sized by it. */
	public static int ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
	private static GameviewHandlerUtils instance;
	/**
	 * Bound to the main looper, so callbacks posted through it run on the UI thread whichever
	 * thread posts them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized GameviewHandlerUtils getInstance() {
		if (instance == null) {
			instance = new GameviewHandlerUtils();
		}
		return instance;
	}

	public void binding(String id, String pw, String guestId, String nickName,
			HandlerCallback<JSONObject> callback) {
		post("/binding", callback, "id", id, "pw", pw, "guestId", guestId,
				"nickName", nickName);
	}

	public void logPayResult(Context context, String ptxId, String currencyCode,
			String price, String userId, String currencyName) {
		post("/paylog", null, "ptxId", ptxId, "currencyCode", currencyCode,
				"price", price, "userId", userId, "currencyName", currencyName);
	}

	/** Shows the Facebook friends' leaderboard. */
	public void showLeaderboard(Activity activity) {
		GpProgressDialog dialog = new GpProgressDialog(activity);
		dialog.setMessage("Loading");
		dialog.show();
		new Request("app/scores", new ScoreListCallback(dialog, activity))
				.executeAsync();
	}

	/** Opens Facebook's dialog that invites friends to the game. */
	public static void request(Activity activity) {
		Bundle params = new Bundle();
		params.putString("message",
				LangConfig.getInstance().findMessage("gameview.inv.message"));
		new WebDialog(activity, "apprequests", params).show();
	}

	/** Posts name, value pairs off the main thread; the callback gets the reply, or null. */
	private void post(final String path, final HandlerCallback<JSONObject> callback,
			final String... pairs) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject reply = null;
				try {
					StringBuilder form = new StringBuilder();
					// Pairs are read two at a time: an odd count throws inside the try and ends as
					// a null reply. A null value is sent as the text null. Only values are
					// encoded, so id, a b gives id=a+b.
					for (int i = 0; i < pairs.length; i += 2) {
						form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
								.append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(
							SdkConfig.getInstance().getServer() + path).openConnection();
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(form.toString().getBytes("UTF-8"));
					}
					try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
						// The \A delimiter makes next() return the whole body as one token; an
						// empty body makes it throw, which also ends as a null reply.
						reply = new JSONObject(in.useDelimiter("\\A").next());
					}
				} catch (Exception e) {
					// Any failure, including an error status or bad JSON, is only logged, so the
					// callback still runs, with null.
					Log.w(TAG, path + " failed", e);
				}
				if (callback != null) {
					final JSONObject result = reply;
					mainHandler.post(new Runnable() {
						public void run() {
							callback.run(result);
						}
					});
				}
			}
		}).start();
	}
}
