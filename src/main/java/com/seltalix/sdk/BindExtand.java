/*
 * Shows a form that binds the stored guest account to a new username, password and nickname.
 * onCreate inflates the layout, sends back-image and submit-button clicks to onClick, fills a
 * read-only guest id field from the "data" preferences, sets localized hints and prepares a
 * progress dialog. onClick validates the input, shows the dialog and calls
 * GameviewHandlerUtils.binding asynchronously. Its callback hides the dialog and, on success,
 * saves the new credentials, clears the guest entries and finishes. onCreate must run before any
 * click, because it sets the view ids and the dialog that onClick uses.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.skyme.util.ResUtils;

import org.json.JSONObject;

public class BindExtand extends ActitivyExtand {
	/**
	 * Resource ids resolved in onCreate; onClick compares the clicked view's id against them, so
	 * both stay 0 until onCreate has run.
	 */
	private int bindId;
	private int backImgId;
	/**
	 * Created in onCreate, shown when a valid bind request starts, and cancelled in the request
	 * callback.
	 */
	private GpProgressDialog gpProgressDialog;
	private static final String TAG = RegExtand.class.getSimpleName();

	public BindExtand(Activity activity) {
		super(activity);
	}

	protected void onCreate(Bundle savedInstanceState) {

		getActivity().setContentView(
				ResUtils.getResId(getActivity(), "mface_binding", "layout"));
		backImgId = ResUtils.getResId(getActivity(), "imageView2", "id");
		View backView = getActivity().findViewById(backImgId);
		// The back image and the submit button share this object as listener; onClick tells them
		// apart by view id.
		backView.setOnClickListener(this);

		bindId = ResUtils.getResId(getActivity(), "btn_signup", "id");
		Button btn_signup = (Button) getActivity().findViewById(bindId);
		btn_signup.setText(LangConfig.getInstance().findMessage("guest.bind.account"));
		btn_signup.setOnClickListener(this);

		SharedPreferences sp = getActivity().getSharedPreferences("data",
				Activity.MODE_PRIVATE);
		// Falls back to an empty string when no guest id has been stored.
		String id = sp.getString("guestId", "");
		EditText et_gid = (EditText) getActivity().findViewById(
				ResUtils.getResId(getActivity(), "guest_id", "id"));
		// Clearing before appending replaces any text already in the field instead of adding to
		// it.
		et_gid.getEditableText().clear();
		et_gid.getEditableText().append(id);
		// The field only displays the id; onClick reads the guest id again from preferences, not
		// from this field.
		et_gid.setEnabled(false);

		EditText et_id = (EditText) getActivity().findViewById(
				ResUtils.getResId(getActivity(), "et_id", "id"));
		EditText etpw = (EditText) getActivity().findViewById(
				ResUtils.getResId(getActivity(), "et_pw", "id"));
		EditText et_pw2 = (EditText) getActivity().findViewById(
				ResUtils.getResId(getActivity(), "et_pw2", "id"));
		EditText et_name = (EditText) getActivity().findViewById(
				ResUtils.getResId(getActivity(), "et_name", "id"));
		et_id.setHintTextColor(Color.GRAY);
		et_id.setHint(LangConfig.getInstance().findMessage(
				"gameview.hit.userName"));

		etpw.setHintTextColor(Color.GRAY);
		etpw.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd"));

		et_pw2.setHintTextColor(Color.GRAY);
		et_pw2.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd2"));

		et_name.setHintTextColor(Color.GRAY);
		et_name.setHint(LangConfig.getInstance().findMessage("gameview.hit.nicknames"));
		gpProgressDialog = new GpProgressDialog(getActivity());
	    gpProgressDialog.setMessage("Loading");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backImgId) {
			getActivity().finish();

		} else if (v.getId() == bindId) {
			EditText et_id = (EditText) getActivity().findViewById(
					ResUtils.getResId(getActivity(), "et_id", "id"));
			EditText etpw = (EditText) getActivity().findViewById(
					ResUtils.getResId(getActivity(), "et_pw", "id"));
			EditText et_pw2 = (EditText) getActivity().findViewById(
					ResUtils.getResId(getActivity(), "et_pw2", "id"));
			EditText et_name = (EditText) getActivity().findViewById(
					ResUtils.getResId(getActivity(), "et_name", "id"));
			// Checks run in order: username empty, username letters and digits only, username at
			// least 6 chars, then the same three for the password, then the confirmation match.
			// The first failure shows a localized toast and returns before any request. Example:
			// "ab_cdef" fails the pattern check despite length 7, and "abc12" passes the pattern
			// but fails the length check.
			if(et_id.getEditableText().toString() == null || et_id.getEditableText().toString().trim().length() == 0) {
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("gameview.username.not.empty"), Toast.LENGTH_LONG).show();
				return ;
			}
			if(!et_id.getEditableText().toString().matches("[0-9A-Za-z]+")) {
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("username.match"), Toast.LENGTH_LONG).show();
				return ;
			} else if(et_id.getEditableText().toString().length() < 6) {
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("username.lang.is.6"), Toast.LENGTH_LONG).show();
				return ;
			}
			// Because the blank check comes first, a whitespace-only password gets the "not empty"
			// message rather than the pattern message.
			if(etpw.getEditableText().toString() == null || etpw.getEditableText().toString().trim().length() == 0) {
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("gameview.password.not.empty"), Toast.LENGTH_LONG).show();
				return ;
			}
			if(!etpw.getEditableText().toString().matches("[0-9A-Za-z]+")){
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("password.match"), Toast.LENGTH_LONG).show();
				return ;
			} else if(etpw.getEditableText().toString().length() < 6) {
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("pwd.lang.is.6"), Toast.LENGTH_LONG).show();
				return ;
			}
			// The confirmation field gets no other check; it only has to equal the password
			// exactly, case included.
			if(!etpw.getEditableText().toString().equals(et_pw2.getEditableText().toString())) {
				Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("gameview.pwd.not.same"), Toast.LENGTH_LONG).show();
				return ;
			}
			// The guard prevents a second show call if the dialog is still up from an earlier
			// request.
			if(!gpProgressDialog.isShowing()) {
				gpProgressDialog.show();
			}
			// Values are captured in finals because the callback reads id and pw after onClick has
			// returned; the nickname is sent without any check and may be empty.
			final String id = et_id.getEditableText().toString() ;
			final String pw = etpw.getEditableText().toString();
			final String nickName = et_name.getEditableText().toString();
			SharedPreferences sp = getActivity().getSharedPreferences("data",
					Activity.MODE_PRIVATE);
			// An empty string is sent as the guest id when none is stored.
			String guestId = sp.getString("guestId", "");
			GameviewHandlerUtils.getInstance().binding(id,pw,
					guestId,nickName, new HandlerCallback<JSONObject>() {
						@Override
						public void run(JSONObject t) {
							// The dialog is closed first, so it goes away on every outcome,
							// including a null response or an exception.
							if(gpProgressDialog.isShowing()) {
								gpProgressDialog.cancel();
							}
							try {
								if(t == null) {
									Toast.makeText(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"), Toast.LENGTH_LONG).show();
								} else if(t.getInt("code") == 1000) {// success
									Log.d(TAG, "guestBinding:" + t);
									SharedPreferences sp = getActivity()
											.getSharedPreferences("data",
													Activity.MODE_PRIVATE);
									// The new id and password replace the guest entries, which are
									// blanked; commit writes synchronously before the activity
									// finishes.
									SharedPreferences.Editor sharedata = sp.edit();
									sharedata.putString("id", id);
									sharedata.putString("pw", pw);
									sharedata.putString("guestId", "");
									sharedata.putString("guestPwd", "");
									sharedata.commit();
									// The activity's own intent carries BIND=true back, but the
									// result code is RESULT_CANCELED, so the caller must read the
									// BIND extra to see the bind succeeded.
									Intent intent = getActivity().getIntent() ;
									intent.putExtra("BIND", true);
									getActivity().setResult(Activity.RESULT_CANCELED,intent);
									getActivity().finish();
								} else {
									Toast.makeText(getActivity(), t.getString("message"), Toast.LENGTH_LONG).show();
								}
							} catch (Exception ex) {
								// Reached when getInt or getString throws because "code" or
								// "message" is missing or has the wrong type; a generic data error
								// toast is shown.
								Log.d(TAG,ex.getMessage());
								ex.printStackTrace();
								Toast.makeText(
										getActivity(),
										LangConfig.getInstance().findMessage(
												"gameview.data.err"),
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

}
