/*
 * Holds one quiz question with its id, text, image name and topic title; its options are attached
 * afterwards through setOptions and stay null until then.
 */
package org.brivinia.android.quiz.geographyquiz.model;

import java.util.Vector;

public class Question {
	private int questionID;
	private String content, image, topicTitle;
	private Vector<QuestionOption> options;

	public Question(int questionID, String content, String image, String topicTitle) {
		this.questionID = questionID;
		this.content = content;
		this.image = image;
		this.topicTitle = topicTitle;
	}

	public int getQuestionID() {
		return questionID;
	}

	public String getContent() {
		return content;
	}

	public Vector<QuestionOption> getOptions() {
		return options;
	}

	/**
	 * QuestionActivity reads the options by position, so their order is the order of the buttons.
	 */
	public void setOptions(Vector<QuestionOption> options) {
		this.options = options;
	}
}
