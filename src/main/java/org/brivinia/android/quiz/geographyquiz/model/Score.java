/*
 * Holds the result of one finished quiz for a topic. Correct plus incorrect gives the number of
 * questions asked, as ScoreAdapter shows.
 */
package org.brivinia.android.quiz.geographyquiz.model;

public class Score {
	private int topicID, correct, incorrect, duration;

	public Score(int topicID, int correct, int incorrect, int duration) {
		this.topicID = topicID;
		this.correct = correct;
		this.incorrect = incorrect;
		this.duration = duration;
	}

	public int getCorrect() {
		return correct;
	}

	public int getIncorrect() {
		return incorrect;
	}

	/**
	 * In minutes.
	 */
	public int getDuration() {
		return duration;
	}
}
