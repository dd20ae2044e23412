/*
 * Adapter that shows each FbScoreObj in the platform's two-line list row, with the name on the
 * first line and the score on the second. The base getView inflates or reuses the row and fills
 * text1 with toString, which is then overwritten.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ScoreAdaper extends ArrayAdapter<FbScoreObj> {

	ScoreAdaper(Activity activity, List<FbScoreObj> list) {
		super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		FbScoreObj score = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(score.name);
		((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(score.score));
		return row;
	}
}
