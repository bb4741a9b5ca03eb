package com.caltetor.client.android.internal;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetor.client.android.CaltetorView;

/**
 * The default web view client for the CaltetorView.
 */
public class QWebViewClient extends WebViewClient {

	private CaltetorView qview;

	public QWebViewClient(CaltetorView qv) {
		qview = qv;
	}

	/**
	 * Intercepts caltetor:// URLs; caltetor://finishLoad shows the view, close and failLoad hide it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("caltetor", "load url: " + url);
		// Only URLs with this prefix are checked against the three known commands.
		if (url.startsWith("caltetor://")) {
			if (url.equals("caltetor://finishLoad")) {
				qview.setVisibility(View.VISIBLE);
			} else if (url.equals("caltetor://close")) {
				qview.setVisibility(View.GONE);
			} else if (url.equals("caltetor://failLoad")) {
				qview.setVisibility(View.GONE);
			}
		}
		// Returning true stops the WebView from loading a caltetor:// URL itself; ordinary pages load.
		return url.startsWith("caltetor://");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

}
