/*
 * Builds a styled dialog from a named layout that has a title, up to two buttons and an optional
 * clickable image. Builder setters only store values. create() inflates the layout, hides each
 * button or image that was not configured, and routes button clicks to DialogInterface listeners
 * with the built dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. A view named "click1" is always
 * wired to cancel the dialog.
 */
package com.seltalix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyme.util.ResUtils;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter returns the builder for chaining; nothing is checked or looked up until create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private Bitmap bitmap;
		private int width;
		/**
		 * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through
		 * Dialog, unlike the View.OnClickListener used for the image.
		 */
		OnClickListener positiveButtonClickListener, negativeButtonClickListener;
		private View.OnClickListener imageClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// getText returns a CharSequence; the String cast holds for plain text resources,
			// while styled text comes back as a Spanned and throws ClassCastException.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// Same String cast as the title resource setter, with the same limit on styled text.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * w is the display width in pixels; create uses it to scale the image height to the
		 * bitmap's aspect ratio.
		 */
		public Builder setImageContent(Bitmap bitmap, View.OnClickListener l, int w) {
			this.bitmap = bitmap;
			this.imageClickListener = l;
			this.width = w;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog theme and the layout are looked up by resource name at run time through
			// ResUtils.
			final CustomDialog dialog = new CustomDialog(context, ResUtils.getResId(
					context, "Dialog", "style"));
			View layout = inflater.inflate(
					ResUtils.getResId(context, "dialog_normal_layout",
					"layout"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(ResUtils.getResId(
					context, "title", "id"))).setText(title);
			// A null label hides the button with GONE, so it takes no space; a label without a
			// listener gives a button that does nothing when tapped.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(ResUtils.getResId(
						context, "positiveButton", "id")))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(ResUtils.getResId(
							context, "positiveButton", "id")))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(ResUtils.getResId(
						context, "positiveButton", "id"))
						.setVisibility(View.GONE);
			}
			// Handled the same way as the positive button, reporting BUTTON_NEGATIVE to its
			// listener.
			if (negativeButtonText != null) {
				((Button) layout.findViewById(ResUtils.getResId(
						context, "negativeButton", "id")))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(ResUtils.getResId(
							context, "negativeButton", "id")))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(ResUtils.getResId(
						context, "negativeButton", "id"))
						.setVisibility(View.GONE);
			}
			if (bitmap != null) {
				ImageView iv = (ImageView) layout.findViewById(ResUtils.getResId(
						context, "adImg", "id"));
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				// Adding 0.0 forces floating-point division. Example: width 600 and a 300x150
				// bitmap give 600.0/300*150 = 300. Integer division would turn 400/300 into 1 and
				// give a wrong height. lp.width stays as the layout defines it.
				lp.height = (int) ((width + 0.0) / bitmap.getWidth() * bitmap
						.getHeight());
				Log.d(CustomDialog.class.getSimpleName(), "width:" + width
						+ " CustomDialog" + " w:" + lp.width + " h:" + lp.height);
				iv.setImageBitmap(bitmap);
				iv.setOnClickListener(imageClickListener);
				// FIT_START keeps the aspect ratio and aligns the image to the top-left of its
				// view.
				iv.setScaleType(ImageView.ScaleType.FIT_START);
			} else {
				((ImageView) layout.findViewById(ResUtils.getResId(
						context, "adImg", "id"))).setVisibility(View.GONE);
			}
			// cancel the dialog when click1 is tapped
			layout.findViewById(
					ResUtils.getResId(context, "click1", "id"))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.cancel();
						}
					});
			// The same layout given to addContentView above becomes the dialog's content view.
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
