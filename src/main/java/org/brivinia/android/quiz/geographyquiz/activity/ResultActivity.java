/*
 * Shows the outcome of a finished quiz and records it. onCreate reads the topic, the correct and
 * incorrect counts and the start time from the launching intent, and converts the elapsed time to
 * whole minutes. It then saves the score through Storage and hides the congratulation text unless
 * Storage reports a best score. The Twitter button builds a message from the counts and opens
 * showPreviewDialog, where the user edits it within 140 characters before SocialTwitter
 * authenticates and posts it. A progress dialog from onCreateDialog covers the posting, and each
 * outcome callback dismisses it.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Storage;
import org.brivinia.shared.social.Social.SocialCompletedListener;
import org.brivinia.shared.social.SocialTwitter;

public class ResultActivity extends Activity {

	private Button chooseAnotherQuizBtn;
	private int topicID;
	private TextView scoreView, correctNum, incorrectNum;
	private int correct, incorrect, duration;
	private long starttime, endtime;
	private ProgressBar waiting;

	// for twitter integration
	private SocialTwitter twitterConnection = null;
	/**
	 * Id passed to showDialog and dismissDialog for the posting progress dialog built in
	 * onCreateDialog.
	 */
	public static final int DIALOG_POST_TWITTER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Remove the title bar from the application. We have our own title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.result);

		// Each extra falls back to 1 when the intent lacks it.
		topicID = getIntent().getIntExtra("topicID", 1);
		correct = getIntent().getIntExtra("correctScore", 1);
		incorrect = getIntent().getIntExtra("incorrectScore", 1);
		starttime = getIntent().getLongExtra("startTime", 1);

		endtime = System.currentTimeMillis();
		// Both times are cut to whole seconds and the difference is divided by 60 in long
		// arithmetic, so partial minutes are dropped before Math.round sees them. For example, a
		// start of 1000000 ms and an end of 1185000 ms give 1185 - 1000 = 185 s, and 185 / 60 = 3
		// minutes.
		duration = Math.round((endtime / 1000 - starttime / 1000) / 60); // in
																				// minutes

		scoreView = (TextView) findViewById(R.id.QuestionScore);
		// The {0} placeholder in the localized string receives the minutes.
		scoreView
				.setText(getString(R.string.quiz_completion_time).replace("{0}",
						duration + ""));
		waiting = (ProgressBar) findViewById(R.id.result_waiting);

		waiting.setVisibility(View.GONE);
		correctNum = (TextView) findViewById(R.id.CorrectNum);
		correctNum.setText(correct + "");
		incorrectNum = (TextView) findViewById(R.id.IncorrectNum);
		incorrectNum.setText(incorrect + "");

		chooseAnotherQuizBtn = (Button) findViewById(R.id.ChooseAnotherQuizBtn);
		chooseAnotherQuizBtn.setOnClickListener(new AnotherQuizListener(this));

		/* Add the score into storage */
		boolean bestScoreSoFar = Storage.getInstance(this).addScore(topicID,
				correct, incorrect, duration);

		// The flag returned by addScore decides whether the congratulation stays visible;
		// INVISIBLE rather than GONE keeps its space in the layout.
		if (!bestScoreSoFar) {
			TextView congratulations = (TextView) findViewById(R.id.Congratulations);
			congratulations.setVisibility(View.INVISIBLE);
		}

		// icon to twitter
		Button b = (Button) findViewById(R.id.result_twitter_button);

		// the OnClickListener that prepares the tweet with the result
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String content = view.getContext().getString(
						R.string.twitter_message);
				// {0} becomes the correct count and {1} the total answered, then the link string
				// is appended after a space. With 7 correct and 3 incorrect, the placeholders read
				// 7 and 10.
				content = content
						.replace("{0}", correct + "")
						.replace("{1}", (correct + incorrect) + "")
						+ " "
						+ view.getContext().getString(
								R.string.twitter_bitly_link);

				showPreviewDialog(content);
			}
		});
	}

	/**
	 * This will show an edittext window with a "post to twitter" button that
	 * will then prompt the user for authorization if necessary
	 * 
	 * @param s
	 *            The content of the tweet
	 */
	private void showPreviewDialog(String s) {
		LayoutInflater factory = LayoutInflater.from(ResultActivity.this);
		final View textEntryView = factory.inflate(
				R.layout.post_preview_dialog, null);
		final EditText text = (EditText) textEntryView
				.findViewById(R.id.post_preview_text);

		text.setText(s);
		final TextView charsLeft = (TextView) textEntryView
				.findViewById(R.id.post_preview_chars_left);
		// The counter starts at the room left after the pre-filled text.
		charsLeft.setText((140 - s.length()) + "");
		text.getText().setFilters(
				new InputFilter[] { new InputFilter() {
					// Rejects the whole insertion (returns "") when current length plus inserted
					// length, less the replaced length, exceeds 140. For example, 135 characters plus
					// a 6-character paste is refused. Returning null accepts the input unchanged and
					// updates the counter.
					public CharSequence filter(CharSequence source,
							int sstart, int send, Spanned dest, int dstart,
							int dend) {
						int final_avail = 140;

						// Net change in length: a 6-character paste over a 2-character selection
						// adds 6 - 2 = 4.
						int additional_chars = send - sstart - (dend - dstart);
						if ((text.getText().length() + additional_chars) > final_avail) {
							return "";
						} else {
							// The field's text does not yet include the edit, so the new length is
							// added in before showing the room left.
							charsLeft.setText((final_avail
									- text.getText().length() - additional_chars)
									+ "");
							return null;
						}
					}
				} });

		// Captured for use inside the nested listeners, where this refers to the anonymous class.
		final ResultActivity resultActivity = this;

		AlertDialog dialog = new AlertDialog.Builder(resultActivity)
				.setTitle(null)
				.setView(textEntryView)
				.setPositiveButton(R.string.preview_dialog_post,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								// A new connection is made on each press of Post. The text is read
								// from the field only after authentication, so edits made in the
								// preview are included.
								twitterConnection = new SocialTwitter(
										resultActivity,
										new SocialCompletedListener() {

											public void interactionSuccess() {
												try {
													// dismissDialog throws if the progress dialog was
													// never shown, as when the interaction ends before
													// twitterAuthenticated runs; the exception is
													// ignored.
													dismissDialog(DIALOG_POST_TWITTER);
												} catch (Exception ignore) {
												}
												Toast
														.makeText(
																resultActivity,
																R.string.toast_successful_twitter_post,
																Toast.LENGTH_LONG)
														.show();
											}

											// Cancellation is reported with the same network-error
											// toast as a failure.
											public void interactionCancelled() {
												try {
													dismissDialog(DIALOG_POST_TWITTER);
												} catch (Exception ignore) {
												}
												Toast
														.makeText(
																resultActivity,
																R.string.toast_network_error,
																Toast.LENGTH_LONG)
														.show();
											}

											public void interactionError(
													String errorCode) {
												try {
													dismissDialog(DIALOG_POST_TWITTER);
												} catch (Exception ignore) {
												}
												Toast
														.makeText(
																resultActivity,
																R.string.toast_network_error,
																Toast.LENGTH_LONG)
														.show();
											}

											public void finishPostingToSpogs(
													String spogId) {
											}

											public void twitterAuthenticated() {
												// Sends the current text of the preview field, then
												// shows the blocking progress dialog that the
												// outcome callbacks above dismiss.
												twitterConnection
														.twitterMessage(text
																.getText()
																.toString());

												showDialog(DIALOG_POST_TWITTER);
											}
										});

								// Starts the flow; the listener's twitterAuthenticated then posts
								// the text.
								twitterConnection.checkAuthentication();

							}
						}).setNegativeButton(R.string.dialog_cancel, null)
				.create();

		dialog.show();
	}

	/**
	 * Builds only the posting dialog, which is indeterminate and not cancellable, so it stays
	 * until a callback dismisses it. Any other id returns null.
	 */
	protected Dialog onCreateDialog(final int dialogNo) {

		Dialog dialog = null;
		switch (dialogNo) {
		case DIALOG_POST_TWITTER:
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.twitter_connector_posting));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			dialog = progress;
			break;
		}

		return dialog;
	}

	/*
	 * Listens for when the user will need to click on the next quiz topic
	 */
	private class AnotherQuizListener implements OnClickListener {
		private ResultActivity activity;

		public AnotherQuizListener(ResultActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {

			Intent i = new Intent();
			i.setClass(activity, CategoryActivity.class);
			activity.startActivity(i);
			// Finishing after starting CategoryActivity removes this screen from the back stack,
			// so Back does not return to the results.
			activity.finish();
		}
	}

}
