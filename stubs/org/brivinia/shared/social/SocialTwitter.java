// Stand-in for the Twitter sign-in and posting service (not rebuilt here): it signs in at once and
// takes every message. Each answer reaches the listener on the main thread after the call returns.
package org.brivinia.shared.social;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class SocialTwitter extends Social {
	private Handler handler;
	private SocialCompletedListener listener;

	public SocialTwitter(Activity activity, SocialCompletedListener listener) {
		handler = new Handler(activity.getMainLooper());
		this.listener = listener;
	}

	public void checkAuthentication() {
		handler.post(new Runnable() {
			public void run() {
				listener.twitterAuthenticated();
			}
		});
	}

	public void twitterMessage(String message) {
		Log.i("twitter", "post: " + message);
		handler.post(new Runnable() {
			public void run() {
				listener.interactionSuccess();
			}
		});
	}
}
