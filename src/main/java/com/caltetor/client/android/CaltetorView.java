/*
 * A WebView that installs a QWebViewClient bound to itself and starts hidden, so only that client
 * decides when it shows.
 */
package com.caltetor.client.android;

import android.content.Context;
import android.webkit.WebView;

import com.caltetor.client.android.internal.QWebViewClient;

public class CaltetorView extends WebView {
	// Hidden until the page sends caltetor://finishLoad.
	public CaltetorView(Context context) {
		super(context);
		setWebViewClient(new QWebViewClient(this));
		setVisibility(GONE);
	}
}
