/*
 * Shows the url extra in a full-screen WebView titled with the app name, and shows the message
 * extra as a long toast. Setting a plain WebViewClient keeps links followed on the page inside
 * this WebView instead of handing them to another app.
 */
package com.calrario.appsplashLibrary.utils;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calrario.appsplashLibrary.AppSplash;

/**
 * Opens the url of a push message in a WebView and shows the message.
 */
public class PushWebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		webview.setWebViewClient(new WebViewClient());
		setContentView(webview);
		setTitle(AppSplash.getApplicationName());

		webview.loadUrl(getIntent().getStringExtra("url"));
		Toast.makeText(this, getIntent().getStringExtra("message"), Toast.LENGTH_LONG).show();
	}
}
