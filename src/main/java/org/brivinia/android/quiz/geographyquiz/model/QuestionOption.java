/*
 * Holds one answer option of a question, with a flag string that marks the correct one. The
 * explanation and the article link are filled in later through setters and stay null until then,
 * and QuestionActivity shows them only when they are not null.
 */
package org.brivinia.android.quiz.geographyquiz.model;

public class QuestionOption {
	private int id;
	private String content, image, flag, correctExplanation, wikiArticle;

	public QuestionOption(int id, String content, String image, String flag) {
		this.id = id;
		this.content = content;
		this.image = image;
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The correct option is flagged "1".
	 */
	public boolean isCorrectAnswer() {
		// Calling equals on the literal makes a null flag count as not correct, as does any other
		// value, such as "0" or " 1".
		return "1".equals(flag);
	}

	public String getCorrectExplanation() {
		return correctExplanation;
	}

	public void setCorrectExplanation(String correctExplanation) {
		this.correctExplanation = correctExplanation;
	}

	public String getWikiArticle() {
		return wikiArticle;
	}

	public void setWikiArticle(String wikiArticle) {
		this.wikiArticle = wikiArticle;
	}
}
