/*
 * Shows the about layout full screen, without the system title bar.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.brivinia.android.quiz.geographyquiz.R;

/**
 * Shows what the quiz is about
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Remove the title bar from the application. We have our own title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setContentView has to come after requestWindowFeature, because Android only accepts
		// window features before content is added.
		setContentView(R.layout.about);
	}
}
