/*
 * Backs the about screen and its buttons. Feedback opens the store page for the launcher's own
 * package. Licence, privacy and terms each open WebActivity with an "action_" extra of 2, 0 and 1.
 * Contact starts an email to the support address.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.wizard.CustomToast;

public class AboutusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	public void onFeedback(View v) {
		ThemeUtils.openMarketPackage(this, "com.welrovan.smart.android");
	}

	public void onLicence(View v) {
		startActivity(new Intent(this, WebActivity.class).putExtra("action_", 2));
	}

	/**
	 * SENDTO with a bare "mailto:" URI limits the choices to email apps. Any exception while
	 * building or starting the intent is swallowed, so the tap then does nothing. A null subject
	 * would be sent as the text "null".
	 */
	private void sendEmail(String subject) {
		try {
			Intent email = new Intent(Intent.ACTION_SENDTO);
			email.setData(Uri.parse("mailto:"));
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
			email.putExtra(Intent.EXTRA_SUBJECT, "" + subject);
			startActivity(Intent.createChooser(email, "Email via..."));
		} catch (Exception e) {
		}
	}
	public void onContactus(View v) {
		sendEmail(getString(R.string.subject_contact));
	}

	/**
	 * Privacy and terms check the network first and show a bottom toast when offline, which the
	 * licence button does not.
	 */
	public void onPrivacy(View v) {
		if (!Utilities.isNetworkAvailable(this)) {
			new CustomToast.Builder(this).setMessage(R.string.no_internet)
					.setBottom().show();
		} else {
			startActivity(new Intent(this, WebActivity.class).putExtra(
					"action_", 0));
		}
	}

	public void onTerms(View v) {
		if (!Utilities.isNetworkAvailable(this)) {
			new CustomToast.Builder(this).setMessage(R.string.no_internet)
					.setBottom().show();
		} else {
			startActivity(new Intent(this, WebActivity.class).putExtra(
					"action_", 1));
		}
	}

}
