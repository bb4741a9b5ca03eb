/*
 * Plays quizzes end to end through the real activities and database. takeQuiz selects a gallery
 * position, clicks Take Quiz, checks that the progress bar shows, builds QuestionActivity from the
 * started intent and checks that the topic screen is restored. One test answers all eight
 * questions of the first topic, alternating right and wrong, and follows the result through
 * ResultActivity into the stored scores. The other test checks the size of the random topic.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Vector;

import org.brivinia.android.quiz.geographyquiz.QuizTestCase;
import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Question;
import org.brivinia.android.quiz.geographyquiz.model.QuestionOption;
import org.brivinia.android.quiz.geographyquiz.model.Score;
import org.brivinia.android.quiz.geographyquiz.model.Storage;
import org.junit.Test;
import org.robolectric.Robolectric;

public class QuizTest extends QuizTestCase {
	/**
	 * Option button ids by position, in the order of a question's options.
	 */
	private static final int[] OPTIONS = { R.id.Option1, R.id.Option2, R.id.Option3, R.id.Option4 };

	private QuestionActivity takeQuiz(int position) {
		CategoryActivity categories = Robolectric.setupActivity(CategoryActivity.class);
		((Gallery) categories.findViewById(R.id.Gallery01)).setSelection(position);
		shadowOf(categories.getMainLooper()).idle();
		categories.findViewById(R.id.TakeQuizBtn).performClick();
		// Between the click and the start of the quiz, the topic screen shows its progress bar.
		assertEquals(View.VISIBLE, categories.findViewById(R.id.CategoryProgressBar).getVisibility());
		QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class,
				shadowOf(categories).getNextStartedActivity()).setup().get();
		// Building the quiz restores the topic screen through the stopWaiting call in
		// QuestionActivity.onCreate.
		assertEquals(View.VISIBLE, categories.findViewById(R.id.TakeQuizBtn).getVisibility());
		assertEquals(View.INVISIBLE, categories.findViewById(R.id.CategoryProgressBar).getVisibility());
		return quiz;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void answersATopicRightAndWrongToTheResult() throws Exception {
		QuestionActivity quiz = takeQuiz(0);
		assertEquals("Capitals", text(quiz, R.id.Topic));
		// Reads the activity's private question list, so answers can be chosen by their flags.
		Field field = QuestionActivity.class.getDeclaredField("questions");
		field.setAccessible(true);
		Vector<Question> questions = (Vector<Question>) field.get(quiz);
		assertEquals(8, questions.size());
		View finalAnswer = quiz.findViewById(R.id.FinalAnswerBtn);
		for (int n = 0; n < questions.size(); n++) {
			assertEquals("Question " + (n + 1) + " of 8", text(quiz, R.id.QuesionInTotal));
			assertEquals(questions.get(n).getContent(), text(quiz, R.id.QuestionContent));
			Vector<QuestionOption> options = questions.get(n).getOptions();
			int right = 0;
			// Finds the index of the option flagged correct; the loop assumes there is one.
			while (!options.get(right).isCorrectAnswer())
				right++;
			assertFalse(finalAnswer.isEnabled());
			// Every other answer is wrong
			quiz.findViewById(OPTIONS[n % 2 == 0 ? right : (right + 1) % options.size()]).performClick();
			assertTrue(finalAnswer.isEnabled());
			finalAnswer.performClick();

			// The result image is checked by the resource it was created from.
			assertEquals(n % 2 == 0 ? R.drawable.tab_correct : R.drawable.tap_incorrect, shadowOf(
					((ImageView) quiz.findViewById(R.id.question_result_box)).getDrawable()).getCreatedFromResId());
			assertTrue(text(quiz, R.id.QuestionContentExplanation)
					.startsWith("Correct answer: " + options.get(right).getContent()));
			String wiki = options.get(right).getWikiArticle();
			assertEquals(wiki != null ? View.VISIBLE : View.GONE,
					quiz.findViewById(R.id.question_wiki_button).getVisibility());
			// Clicking the wiki button opens the article link with ACTION_VIEW.
			if (wiki != null) {
				quiz.findViewById(R.id.question_wiki_button).performClick();
				Intent article = shadowOf(quiz).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, article.getAction());
				assertEquals(wiki, article.getDataString());
			}
			quiz.findViewById(R.id.NextQuestionBtn).performClick();
		}
		// After the eighth Next, the quiz has finished itself and started ResultActivity.
		assertTrue(quiz.isFinishing());
		Intent result = shadowOf(quiz).getNextStartedActivity();
		// Gallery position 0 is topic 1.
		assertEquals(1, result.getIntExtra("topicID", 0));
		ResultActivity resultActivity = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		// Four right from the even questions and four wrong from the odd ones; a run that takes no
		// time shows 0 minutes.
		assertEquals("4", text(resultActivity, R.id.CorrectNum));
		assertEquals("4", text(resultActivity, R.id.IncorrectNum));
		assertEquals("Time: 0 min", text(resultActivity, R.id.QuestionScore));
		// The first score of a topic gets congratulations.
		assertEquals(View.VISIBLE, resultActivity.findViewById(R.id.Congratulations).getVisibility());
		// ResultActivity stored the score, so Storage holds one entry for topic 1, with 4 correct.
		Vector<Score> scores = Storage.getInstance(resultActivity).getTopicScores(1);
		assertEquals(1, scores.size());
		assertEquals(4, scores.get(0).getCorrect());
	}

	@Test
	public void randomTopicAsksTwentyQuestions() {
		// Position 4, the last, is the random topic, which asks twenty questions.
		QuestionActivity quiz = takeQuiz(4);
		assertEquals("Random quiz", text(quiz, R.id.Topic));
		assertEquals("Question 1 of 20", text(quiz, R.id.QuesionInTotal));
	}
}
