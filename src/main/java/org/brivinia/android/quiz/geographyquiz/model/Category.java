/*
 * Holds a topic's id, title, description and image name, with a score list that starts empty and
 * is replaced by setScores.
 */
package org.brivinia.android.quiz.geographyquiz.model;

import java.util.Vector;

/**
 * A topic of the quiz, with its best scores when it comes from Storage.getScores.
 */
public class Category {
	private int topicID;
	private String title, description, image;
	/**
	 * Starts empty rather than null, so a topic that is never given scores shows none.
	 */
	private Vector<Score> scores = new Vector<Score>();

	public Category(int topicID, String title, String description, String image) {
		this.topicID = topicID;
		this.title = title;
		this.description = description;
		this.image = image;
	}

	public int getTopicID() {
		return topicID;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public Vector<Score> getScores() {
		return scores;
	}

	/**
	 * Stores the passed vector itself, so later changes to it show through getScores.
	 */
	public void setScores(Vector<Score> scores) {
		this.scores = scores;
	}
}
