/*
 * Handles a Facebook score request by showing its results as a leaderboard popup. onCompleted
 * cancels the waiting dialog and inflates the popup with a localized title and an invite link that
 * calls GameviewHandlerUtils.request. It parses the response's "data" array into FbScoreObj items
 * for ScoreAdaper and sizes the popup to 80% of the visible screen, using
 * GameviewHandlerUtils.ORIENTATION. It then posts the show call to the activity's content view and
 * wires a close image.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.skyme.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScoreListCallback implements Request.Callback {
	private final ProgressDialog progressDialog;
	private final Activity activity;

	ScoreListCallback(ProgressDialog dialog, Activity activity) {
		progressDialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onCompleted(Response response) {
		Log.d(GameviewHandlerUtils.TAG, "putStore all:" + response);
		// Cancelled before anything else, so the dialog closes even when the response has no data.
		progressDialog.cancel();

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater
				.inflate(
						ResUtils.getResId(activity,
								"score_pop", "layout"),
						null);
		TextView title = (TextView) popupView.findViewById(ResUtils
				.getResId(activity, "score_title", "id"));
		title.setText(LangConfig.getInstance().findMessage("gameview.phb"));
		TextView inviteText = (TextView) popupView.findViewById(ResUtils.getResId(
				activity, "inv_text", "id"));
		inviteText.setText(LangConfig.getInstance().findMessage("gameview.inv.text"));
		inviteText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameviewHandlerUtils.request(activity);
			}
		});

		final View currentView = activity
				.findViewById(android.R.id.content);
		ListView listView = (ListView) popupView.findViewById(ResUtils
				.getResId(activity, "lv", "id"));
		List<FbScoreObj> data = new ArrayList<FbScoreObj>();

		// -- parse fb data --
		GraphObject graphObject = response.getGraphObject();
		Log.d(GameviewHandlerUtils.TAG, "putStore all:" + graphObject);
		// A null graph object leaves the list empty, and the popup is still shown with no rows.
		if (graphObject != null) {
			JSONObject jo = graphObject.getInnerJSONObject();
			try {
				JSONArray jsonArray = jo.getJSONArray("data");
				// A JSONException on any entry ends the loop, but entries parsed before it are
				// kept. Example: if the third entry lacks "score", the list holds the first two.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					FbScoreObj fbScoreObj = new FbScoreObj(jsonObject.getJSONObject(
							"user").getString("name"), jsonObject.getInt("score"),
							jsonObject.getJSONObject("user").getString("id"));
					data.add(fbScoreObj);
				}
			} catch (JSONException e) {
				Log.w(GameviewHandlerUtils.TAG, e);
			}
		}

		listView.setAdapter(new ScoreAdaper(activity, data));

		DisplayMetrics displaymetrics = new DisplayMetrics();
		// 获取屏幕信息
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		Rect rect = new Rect();
		// rect.top is the top of the visible window frame and is subtracted from the usable
		// height.
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		Log.i(GameviewHandlerUtils.TAG, "showAdView() rect:"
				+ rect.top);
		int showHeight = 0;

		int showWidth = 0;
		if (GameviewHandlerUtils.ORIENTATION == Configuration.ORIENTATION_LANDSCAPE) {

			// If landscape is expected but the metrics report portrait, width and height are
			// swapped. Example: metrics 720x1280 with rect.top 50 give width 1280 and height 670,
			// so the popup is 1024x536.
			if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
				Log.d(GameviewHandlerUtils.TAG, "sky config a");
				showHeight = displaymetrics.heightPixels - rect.top;
				showWidth = displaymetrics.widthPixels;
			} else {
				Log.d(GameviewHandlerUtils.TAG, "sky config ay");
				showWidth = displaymetrics.heightPixels;
				showHeight = displaymetrics.widthPixels - rect.top;
			}
		} else {
			Log.d(GameviewHandlerUtils.TAG, "sky config b");
			showHeight = displaymetrics.heightPixels - rect.top;
			showWidth = displaymetrics.widthPixels;
		}

		// The 0.8 scale is cast to int, which drops any fraction of a pixel.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				(int) (showWidth * 0.8), (int) (showHeight * 0.8));

		popupWindow.setOutsideTouchable(false);
		Log.d(GameviewHandlerUtils.TAG, "showAdView() initial finish");
		// 在UI线程之外的线程使用View
		// 可以使用View.Post()方法，这样该方法就会在UI线程中执行。
		currentView.post(new Runnable() {
			public void run() {
				try {
					Log.d(GameviewHandlerUtils.TAG,
							"showAdView() initial show");
					popupWindow.showAtLocation(currentView,
							Gravity.CENTER, 0, 0);
				} catch (Exception e) {
					Log.w(GameviewHandlerUtils.TAG, e);
				}
			}
		});

		popupView.findViewById(
				ResUtils.getResId(activity,
						"imageView2", "id")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Tapping the close image dismisses the popup only if it is still showing.
						if (popupWindow.isShowing())
							popupWindow.dismiss();
					}
				});
	}
}
