/*
 * Robolectric test of CustomDialog.Builder. A first dialog with a title, a positive button and a
 * clickable image is checked for its texts, its hidden negative button and the image height. Its
 * button and image clicks are recorded in one list. A second dialog with only a negative button is
 * checked for its hidden image and positive button.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.skyme.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Integer> clicks = new ArrayList<Integer>();
	/**
	 * Records which button was pressed; the image listener adds -100 instead, so its clicks can be
	 * told apart in the same list.
	 */
	private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface d, int which) {
			clicks.add(which);
		}
	};

	private View find(CustomDialog dialog, String name) {
		// Resolves the view id by name in the game activity's package.
		return dialog.findViewById(ResUtils.getResId(game, name, "id"));
	}

	@Test
	public void showsTitleButtonsAndImage() {
		CustomDialog dialog = new CustomDialog.Builder(game).setTitle("Gift")
				.setPositiveButton("Take", listener)
				.setImageContent(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888),
						new View.OnClickListener() {
							public void onClick(View v) {
								clicks.add(-100);
							}
						}, 400)
				.create();
		dialog.show();

		assertEquals("Gift", ((TextView) find(dialog, "title")).getText().toString());
		assertEquals("Take", ((TextView) find(dialog, "positiveButton")).getText().toString());
		assertEquals(View.GONE, find(dialog, "negativeButton").getVisibility());
		find(dialog, "positiveButton").performClick();
		View image = find(dialog, "adImg");
		// The expected 200 equals 400 × 100 / 200, the given 400 scaled by the bitmap's
		// height-to-width ratio.
		assertEquals(200, image.getLayoutParams().height);
		image.performClick();
		// Order matters: the positive button's BUTTON_POSITIVE comes first, then the image's -100.
		assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, -100), clicks);
		find(dialog, "click1").performClick();
		assertFalse(dialog.isShowing());

		dialog = new CustomDialog.Builder(game).setNegativeButton("No", listener).create();
		assertEquals(View.GONE, find(dialog, "adImg").getVisibility());
		assertEquals(View.GONE, find(dialog, "positiveButton").getVisibility());
		find(dialog, "negativeButton").performClick();
		// Index 2 because the first dialog's two clicks are still in the shared list.
		assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(2));
	}
}
