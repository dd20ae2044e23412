/*
 * Stand-in for the Facebook SDK. With no Facebook server, a Graph request
 * answers on the main thread with the data that a test's own call placed for
 * its path, else with no graph object, as when offline.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private static final Map<String, JSONObject> graphData = new HashMap<String, JSONObject>();
	private final String graphPath;
	private final Callback callback;

	public Request(String graphPath, Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/** Only a test calls this; null takes the data away. */
	public static void placeGraphData(String graphPath, JSONObject data) {
		graphData.put(graphPath, data);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				JSONObject data = graphData.get(graphPath);
				callback.onCompleted(new Response(data == null ? null
						: new GraphObject(data)));
			}
		});
	}
}
