/*
 * Builds ResultActivity from the extras that QuestionActivity sends and checks what it shows and
 * does. One test stores a better earlier score and checks that a worse result gets no
 * congratulations, shows the elapsed minutes and leads back to the topic screen. The other checks
 * the tweet preview text, its 140-character limit and counter, and the toast after posting.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.brivinia.android.quiz.geographyquiz.QuizTestCase;
import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Storage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ResultActivityTest extends QuizTestCase {

	/**
	 * startTime is wall-clock milliseconds; the activity derives the elapsed time from it.
	 */
	private ResultActivity showResult(int topicID, int correct, int incorrect, long startTime) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("topicID", topicID).putExtra("correctScore", correct)
				.putExtra("incorrectScore", incorrect).putExtra("startTime", startTime);
		return Robolectric.buildActivity(ResultActivity.class, i).setup().get();
	}

	@Test
	public void worseScoreGetsNoCongratulationsAndChoosesAnotherQuiz() {
		// Stores an earlier, better score for topic 2, so the new result of 5 correct is worse.
		Storage.getInstance(RuntimeEnvironment.getApplication()).addScore(2, 8, 0, 1);
		// 125000 ms is 2 minutes 5 seconds and is shown as "2 min", so the time is given in whole
		// minutes with the rest dropped.
		ResultActivity result = showResult(2, 5, 3, System.currentTimeMillis() - 125000);
		assertEquals(View.INVISIBLE, result.findViewById(R.id.Congratulations).getVisibility());
		assertEquals("Time: 2 min", ((TextView) result.findViewById(R.id.QuestionScore)).getText().toString());

		result.findViewById(R.id.ChooseAnotherQuizBtn).performClick();
		assertEquals(CategoryActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		// Choosing another quiz also finishes the result screen.
		assertTrue(result.isFinishing());
	}

	@Test
	public void tweetsTheResult() {
		ResultActivity result = showResult(1, 7, 3, System.currentTimeMillis());
		result.findViewById(R.id.result_twitter_button).performClick();
		AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText text = (EditText) preview.findViewById(R.id.post_preview_text);
		TextView charsLeft = (TextView) preview.findViewById(R.id.post_preview_chars_left);
		// The total in the message is correct plus incorrect: 7 plus 3 gives 10.
		String message = "I got 7 correct of 10 in the Geography Quiz! "
				+ result.getString(R.string.twitter_bitly_link);
		assertEquals(message, text.getText().toString());
		// The counter shows how many of the 140 characters are left.
		assertEquals((140 - message.length()) + "", charsLeft.getText().toString());

		// Typing past 140 characters is refused
		text.append(new String(new char[141 - message.length()]).replace('\0', 'x'));
		assertEquals(message, text.getText().toString());
		// One more character gives length plus 1, still within 140, so it is accepted and the
		// counter drops by one.
		text.append("#");
		assertEquals(message + "#", text.getText().toString());
		assertEquals((139 - message.length()) + "", charsLeft.getText().toString());

		preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued posting work on the main looper before the toast is checked.
		shadowOf(result.getMainLooper()).idle();
		assertEquals(result.getString(R.string.toast_successful_twitter_post), ShadowToast.getTextOfLatestToast());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog is dismissed once posting is done.
		assertFalse(progress.isShowing());
	}
}
