/*
 * Shows one page in a WebView chosen by the "action_" intent extra. 2 loads the bundled licence
 * asset, 0 (also the default when the extra is missing) loads the privacy policy, and any other
 * value loads the terms. The title changes to match, and the Up button acts like back.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrovan.smart.android.R;

public class WebActivity extends Activity {
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		int type = getIntent().getIntExtra("action_", 0);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		// A WebViewClient keeps link navigation inside this WebView instead of handing URLs to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		if (type == 2) {
			getActionBar().setTitle(R.string.about_licence);
			webview.loadUrl("file:///android_asset/liecense.html");
		} else {
			getActionBar().setTitle(type == 0 ? R.string.about_privacy_policy : R.string.about_terms_of_sevices);
			webview.loadUrl(type == 0 ? "https://docs.example/privacy_policy.html" : "https://docs.example/tos.html");
		}
	}

}
