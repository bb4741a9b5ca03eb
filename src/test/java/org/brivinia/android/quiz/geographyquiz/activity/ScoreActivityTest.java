/*
 * Checks that the score screen lists, for each topic that has saved scores, the topic title and
 * its three best results. It opens the activity once on empty storage and expects no rows. It then
 * saves scores through the Storage singleton and opens a fresh activity, so the list is built from
 * the new data. A result shows as correct over correct plus wrong, followed by the minutes taken.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.brivinia.android.quiz.geographyquiz.QuizTestCase;
import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Storage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScoreActivityTest extends QuizTestCase {

	private static ListView showScores() {
		// setupActivity drives the activity through its lifecycle to the resumed state, so the
		// list adapter is already filled from storage.
		return (ListView) Robolectric.setupActivity(ScoreActivity.class).findViewById(R.id.HighScoreListView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheTopThreeScoresOfEachPlayedTopic() {
		assertEquals(0, showScores().getAdapter().getCount());

		Storage storage = Storage.getInstance(RuntimeEnvironment.getApplication());
		storage.addScore(1, 5, 3, 2);
		storage.addScore(1, 7, 1, 3);
		storage.addScore(1, 7, 1, 1);
		storage.addScore(1, 2, 6, 1);
		// Topic 2 gets no scores, so only topics 1 and 3 should appear as rows.
		storage.addScore(3, 6, 2, 4);
		ListView list = showScores();
		assertEquals(2, list.getAdapter().getCount());
		// Passing null as the recycled view makes the adapter inflate a new row for this position.
		View capitals = list.getAdapter().getView(0, null, list);
		assertEquals("Capitals", text(capitals, R.id.HighScoreCategoryTitle));
		// Same correct count sorts by fewer minutes, so 7 in 1 min comes before 7 in 3 min. The
		// 2/8 result is the fourth best and is not shown.
		assertEquals("7/8  Time: 1 min", text(capitals, R.id.TopScore1));
		assertEquals("7/8  Time: 3 min", text(capitals, R.id.TopScore2));
		assertEquals("5/8  Time: 2 min", text(capitals, R.id.TopScore3));
		View mountains = list.getAdapter().getView(1, null, list);
		assertEquals("Mountains", text(mountains, R.id.HighScoreCategoryTitle));
		assertEquals("6/8  Time: 4 min", text(mountains, R.id.TopScore1));
		// Mountains has a single score, so its second and later slots stay blank rather than being
		// hidden.
		assertEquals("", text(mountains, R.id.TopScore2));
	}
}
