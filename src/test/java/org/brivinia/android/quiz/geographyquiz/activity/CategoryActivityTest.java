/*
 * Sets up the topic screen and checks the gallery: five topics, the middle one selected, each with
 * an image, and an image in the switcher too. It then picks the last topic and checks that Take
 * Quiz asks for topicID -1, that the high-score and about icons start their screens, and that the
 * about screen shows its first text once.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.util.ArrayList;

import org.brivinia.android.quiz.geographyquiz.QuizTestCase;
import org.brivinia.android.quiz.geographyquiz.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends QuizTestCase {

	@Test
	public void browsesTopicsAndOpensAboutAndHighScores() {
		CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);
		Gallery gallery = (Gallery) activity.findViewById(R.id.Gallery01);
		assertEquals(5, gallery.getCount());
		assertEquals(2, gallery.getSelectedItemPosition());
		for (int i = 0; i < gallery.getCount(); i++)
			assertNotNull(((ImageView) gallery.getAdapter().getView(i, null, gallery)).getDrawable());
		ImageSwitcher switcher = (ImageSwitcher) activity.findViewById(R.id.CategoryImageSwitcher);
		assertNotNull(((ImageView) switcher.getCurrentView()).getDrawable());

		// The random topic comes last
		gallery.setSelection(4);
		// Runs the queued main-thread work, so the selection change is handled before the click.
		shadowOf(activity.getMainLooper()).idle();
		activity.findViewById(R.id.TakeQuizBtn).performClick();
		// The default of 0 keeps a missing extra from passing as -1.
		assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("topicID", 0));

		activity.findViewById(R.id.HighScoreIcon).performClick();
		assertEquals(ScoreActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.AboutIcon).performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		ArrayList<View> aboutText = new ArrayList<View>();
		// Builds a real AboutActivity from the captured intent and searches its view tree for the
		// text.
		Robolectric.buildActivity(AboutActivity.class, about).setup().get().getWindow().getDecorView()
				.findViewsWithText(aboutText, activity.getString(R.string.about_text_1),
						View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view holds the text.
		assertEquals(1, aboutText.size());
	}
}
