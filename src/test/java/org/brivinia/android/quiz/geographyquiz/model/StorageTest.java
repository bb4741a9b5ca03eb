/*
 * Exercises Storage's question loading, random quiz building and score saving through the
 * singleton from Storage.getInstance. Each question of topics 1 to 4 is loaded both in bulk and by
 * ID, and its final option list is compared with the raw stored options from getOptions. The
 * random set from topic -1 is mapped back to topics through IDs collected first. addScore's
 * boolean result is checked over a run of results for two topics.
 */
package org.brivinia.android.quiz.geographyquiz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.brivinia.android.quiz.geographyquiz.QuizTestCase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StorageTest extends QuizTestCase {

	private static Storage storage() {
		return Storage.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * True first for a True/False pair, else four options holding the correct one, each once.
	 */
	private static void checkOptions(Vector<QuestionOption> options, int stored) {
		Set<String> contents = new HashSet<String>();
		int correct = 0;
		for (QuestionOption option : options) {
			contents.add(option.getContent());
			if (option.isCorrectAnswer())
				correct++;
		}
		assertEquals(1, correct);
		// A stored count of 2 is treated as a True/False pair kept whole. Any other count must end
		// as four distinct options, so larger stored sets are cut to four that still include the
		// correct one.
		assertEquals(stored == 2 ? 2 : 4, contents.size());
		assertEquals(stored == 2 ? 2 : 4, options.size());
		if (stored == 2)
			assertEquals("True", options.get(0).getContent());
	}

	@Test
	public void questionsShowTrueFirstOrFourOptions() {
		Set<Integer> kinds = new HashSet<Integer>();
		for (int topic = 1; topic <= 4; topic++) {
			for (Question question : storage().getQuestions(topic)) {
				int stored = storage().getOptions(question.getQuestionID()).size();
				// Counts of five or more fall into one bucket, so the check at the end needs at
				// least three differing stored counts once those are merged.
				kinds.add(Math.min(stored, 5));
				checkOptions(question.getOptions(), stored);
				// Loading one question by ID must shape its options the same way as loading the
				// whole topic.
				checkOptions(storage().getQuestion(question.getQuestionID()).getOptions(), stored);
			}
		}
		assertEquals(3, kinds.size());
		// Loads of a six-option question made within one millisecond don't keep one order
		int repeats = 0;
		String last = "";
		for (int i = 0; i < 100; i++) {
			String order = "";
			for (QuestionOption option : storage().getQuestion(7).getOptions())
				order += option.getContent();
			if (order.equals(last))
				repeats++;
			last = order;
		}
		// Up to 99 neighbouring loads are compared, and fewer than 5 may match, which allows for
		// chance repeats of the same order.
		assertTrue(repeats < 5);
	}

	@Test
	public void randomTopicGivesTwentyDistinctQuestionsFromSeveralTopics() {
		Map<Integer, Integer> topicOf = new HashMap<Integer, Integer>();
		for (int topic = 1; topic <= 4; topic++)
			for (Question question : storage().getQuestions(topic))
				topicOf.put(question.getQuestionID(), topic);
		Set<Integer> ids = new HashSet<Integer>(), topics = new HashSet<Integer>();
		Vector<Question> random = storage().getQuestions(-1);
		for (Question question : random) {
			ids.add(question.getQuestionID());
			// topicOf covers every question of topics 1 to 4. A random question outside them would
			// add null here and still count as an extra topic.
			topics.add(topicOf.get(question.getQuestionID()));
		}
		assertEquals(20, random.size());
		assertEquals(20, ids.size());
		assertTrue(topics.size() > 1);
	}

	@Test
	public void addScoreTellsTheBestScoreSoFar() {
		// True means the new score is the best so far for that topic. The first score always wins.
		// Then 6 beats 5, 4 loses, and 6 in 3 min beats 6 in 5 min.
		assertTrue(storage().addScore(1, 5, 3, 4));
		assertTrue(storage().addScore(1, 6, 2, 5));
		assertFalse(storage().addScore(1, 4, 4, 1));
		assertTrue(storage().addScore(1, 6, 2, 3));
		// Slower than the best of the same count, though faster than another
		assertFalse(storage().addScore(1, 6, 2, 4));
		// Topic 2 keeps its own best, so even 1/8 in 9 min is the best there.
		assertTrue(storage().addScore(2, 1, 7, 9));
	}
}
