package com.caltetor.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CaltetorViewTest {

	@Test
	public void commandsShowAndHideTheView() {
		// The view needs an activity context, so an activity is set up first.
		CaltetorView view = new CaltetorView(Robolectric.buildActivity(Activity.class).setup().get());
		// Robolectric's shadow returns the client that the constructor installed.
		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
		assertEquals(View.GONE, view.getVisibility());
		client.shouldOverrideUrlLoading(view, "caltetor://finishLoad");
		assertEquals(View.VISIBLE, view.getVisibility());
		client.shouldOverrideUrlLoading(view, "caltetor://close");
		assertEquals(View.GONE, view.getVisibility());
		client.shouldOverrideUrlLoading(view, "caltetor://finishLoad");
		assertEquals(View.VISIBLE, view.getVisibility());
		client.shouldOverrideUrlLoading(view, "caltetor://failLoad");
		assertEquals(View.GONE, view.getVisibility());
		// An ordinary link loads in the view
		assertFalse(client.shouldOverrideUrlLoading(view, "http://example.com/"));
	}
}
