/*
 * Runs one quiz topic on one screen. onCreate reads the topic from the intent, loads its questions
 * from Storage and wires the buttons, and then showQuestion, showAnswer and nextQuestion take
 * turns. The field current indexes the question on screen, and correct and incorrect count the
 * answers. showAnswer scores the checked option and reveals the right one; nextQuestion moves on,
 * and after the last question it starts ResultActivity with the counts and the start time and then
 * finishes. Final Answer is enabled only while an option is checked, so each question is answered
 * before Next appears.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.Vector;

import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Question;
import org.brivinia.android.quiz.geographyquiz.model.QuestionOption;
import org.brivinia.android.quiz.geographyquiz.model.Storage;

/**
 * Asks the questions of a topic one by one, then shows the result
 */
public class QuestionActivity extends Activity {
	/**
	 * current is the index into questions of the one on screen and starts at 0; correct and
	 * incorrect count the answered questions and are passed on to ResultActivity.
	 */
	private int topicID, current, correct, incorrect;
	/**
	 * Wall-clock milliseconds taken when the questions were loaded, passed to ResultActivity as
	 * startTime.
	 */
	private long startTime;
	private Vector<Question> questions;
	/**
	 * Link of the right option of the last answered question; the wiki button reads it and is only
	 * shown when it is not null.
	 */
	private String wikiArticle;
	private RadioGroup optionList;
	/**
	 * One button per option position: button i shows option i of the current question.
	 */
	private RadioButton[] optionButtons;
	private Button finalAnswerBtn, nextQuestionBtn;
	private ImageView resultBox, wikiButton;
	private TextView explanation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Remove the title bar from the application. We have our own title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.question);

		// Defaults to -1 when the intent has no topicID, and is passed to Storage.getQuestions
		// unchanged.
		topicID = getIntent().getIntExtra("topicID", -1);
		((TextView) findViewById(R.id.Topic)).setText(getIntent().getStringExtra("topicTitle"));
		// showQuestion reads element 0 straight away, so at least one question has to come back.
		questions = Storage.getInstance(this).getQuestions(topicID);
		startTime = System.currentTimeMillis();
		// The questions are ready: the categories screen gets its Take Quiz button back
		CategoryActivity.getInstance().stopWaiting();

		optionList = (RadioGroup) findViewById(R.id.OptionList);
		// Four buttons, so a question can have at most four options; showAnswer indexes these
		// buttons by option position.
		optionButtons = new RadioButton[] { (RadioButton) findViewById(R.id.Option1),
				(RadioButton) findViewById(R.id.Option2), (RadioButton) findViewById(R.id.Option3),
				(RadioButton) findViewById(R.id.Option4) };
		finalAnswerBtn = (Button) findViewById(R.id.FinalAnswerBtn);
		nextQuestionBtn = (Button) findViewById(R.id.NextQuestionBtn);
		resultBox = (ImageView) findViewById(R.id.question_result_box);
		wikiButton = (ImageView) findViewById(R.id.question_wiki_button);
		explanation = (TextView) findViewById(R.id.QuestionContentExplanation);

		// A check enables Final Answer, and clearCheck in showQuestion reports -1 here, which
		// disables it again.
		optionList.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				finalAnswerBtn.setEnabled(checkedId != -1);
			}
		});
		finalAnswerBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showAnswer();
			}
		});
		nextQuestionBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nextQuestion();
			}
		});
		wikiButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// wikiArticle was set by showAnswer for the current question; the button is only
				// visible when it is not null.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiArticle)));
			}
		});
		// Shows question 0, since current starts at the field default.
		showQuestion();
	}

	/**
	 * Resets the screen for the question at current: it fills the counter and the text, labels one
	 * button per option and hides every view that belongs to the answer stage.
	 */
	private void showQuestion() {
		// The counter is one-based: with current 0 and 8 questions, {0} becomes 1 and {1} becomes
		// 8, which QuizTest reads as "Question 1 of 8".
		Question question = questions.elementAt(current);
		((TextView) findViewById(R.id.QuesionInTotal)).setText(getString(R.string.question_of_total)
				.replace("{0}", (current + 1) + "").replace("{1}", questions.size() + ""));
		((TextView) findViewById(R.id.QuestionContent)).setText(question.getContent());

		// Clearing fires the change listener with -1, so a choice made for the last question does
		// not carry over.
		optionList.clearCheck();
		Vector<QuestionOption> options = question.getOptions();
		// Unused buttons are hidden, as for a True/False question
		for (int i = 0; i < optionButtons.length; i++) {
			// Re-enables the buttons that showAnswer disabled for the previous question.
			optionButtons[i].setEnabled(true);
			optionButtons[i].setVisibility(i < options.size() ? View.VISIBLE : View.GONE);
			if (i < options.size())
				optionButtons[i].setText(options.elementAt(i).getContent());
		}
		// Stays disabled until the listener sees a check, so an empty answer cannot be submitted.
		finalAnswerBtn.setEnabled(false);
		finalAnswerBtn.setVisibility(View.VISIBLE);
		// The answer-stage views stay hidden until showAnswer.
		nextQuestionBtn.setVisibility(View.GONE);
		resultBox.setVisibility(View.GONE);
		explanation.setVisibility(View.GONE);
		wikiButton.setVisibility(View.GONE);
	}

	/**
	 * Counts the chosen option right or wrong and shows the correct answer
	 */
	private void showAnswer() {
		Vector<QuestionOption> options = questions.elementAt(current).getOptions();
		QuestionOption chosen = null, right = null;
		// One pass over the visible buttons locks them, finds the checked option and finds the
		// option flagged correct; if several are flagged, the last one wins.
		for (int i = 0; i < options.size(); i++) {
			optionButtons[i].setEnabled(false);
			if (optionButtons[i].isChecked())
				chosen = options.elementAt(i);
			if (options.elementAt(i).isCorrectAnswer())
				right = options.elementAt(i);
		}
		// chosen is set here, because Final Answer is only enabled while one of these buttons is
		// checked.
		if (chosen.isCorrectAnswer()) {
			correct++;
			resultBox.setImageResource(R.drawable.tab_correct);
		} else {
			incorrect++;
			resultBox.setImageResource(R.drawable.tap_incorrect);
		}
		// Each question needs an option flagged correct, so that right is set; the text is the
		// label and the answer, with the explanation on a new line when there is one.
		String text = getString(R.string.correct_answer_label) + " " + right.getContent();
		if (right.getCorrectExplanation() != null)
			text += "\n" + right.getCorrectExplanation();
		explanation.setText(text);
		// Kept for the wiki button's click handler.
		wikiArticle = right.getWikiArticle();

		finalAnswerBtn.setVisibility(View.GONE);
		resultBox.setVisibility(View.VISIBLE);
		explanation.setVisibility(View.VISIBLE);
		// The wiki button only appears when the right option has an article link.
		wikiButton.setVisibility(wikiArticle != null ? View.VISIBLE : View.GONE);
		nextQuestionBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Advances current. With 8 questions, the eighth Next makes current 8, which ends the quiz:
	 * the scores go to ResultActivity, and finish removes this screen so Back does not return to
	 * it.
	 */
	private void nextQuestion() {
		current++;
		if (current < questions.size()) {
			showQuestion();
			return;
		}
		Intent i = new Intent();
		i.setClass(this, ResultActivity.class);
		// ResultActivityTest builds the same four extras, with the same keys.
		i.putExtra("topicID", topicID);
		i.putExtra("correctScore", correct);
		i.putExtra("incorrectScore", incorrect);
		i.putExtra("startTime", startTime);
		startActivity(i);
		finish();
	}
}
