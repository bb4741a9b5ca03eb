/*
 * Backs a list of topics. Each row shows the topic's title and up to three of its scores as
 * correct/total plus a completion time. addTopics appends topics and notifies the list, and
 * getView reuses rows and rewrites all three score labels every time.
 */
package org.brivinia.android.quiz.geographyquiz.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Category;
import org.brivinia.android.quiz.geographyquiz.model.Score;

/**
 * A row for each played topic, with its top three scores
 */
public class ScoreAdapter extends BaseAdapter {
	/**
	 * Ids of the three score labels in score_item, in the order the scores are shown; the array's
	 * length caps how many scores a row shows.
	 */
	private static final int[] TOP_SCORES = { R.id.TopScore1, R.id.TopScore2, R.id.TopScore3 };
	private Context mContext;
	private Vector<Category> topics = new Vector<Category>();

	public ScoreAdapter(Context c) {
		mContext = c;
	}

	/**
	 * Appends rather than replaces, so passing the same topics twice lists them twice.
	 */
	public void addTopics(Vector<Category> topics) {
		this.topics.addAll(topics);
		notifyDataSetChanged();
	}

	public int getCount() {
		return topics.size();
	}

	public Object getItem(int position) {
		return topics.elementAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; the title and all three score labels are overwritten
		// below, so nothing from its earlier topic stays.
		if (row == null)
			row = LayoutInflater.from(mContext).inflate(R.layout.score_item, parent, false);
		Category topic = topics.elementAt(position);
		((TextView) row.findViewById(R.id.HighScoreCategoryTitle)).setText(topic.getTitle());
		// Fewer than three scores leave the remaining rows empty
		Vector<Score> scores = topic.getScores();
		for (int i = 0; i < TOP_SCORES.length; i++) {
			String text = "";
			if (i < scores.size()) {
				Score score = scores.elementAt(i);
				// Scores are read in the vector's order. For example, 6 correct and 2 incorrect
				// with duration 3 give "6/8  " followed by the completion-time string with {0}
				// replaced by 3.
				text = score.getCorrect() + "/" + (score.getCorrect() + score.getIncorrect()) + "  "
						+ mContext.getString(R.string.quiz_completion_time).replace("{0}",
								score.getDuration() + "");
			}
			((TextView) row.findViewById(TOP_SCORES[i])).setText(text);
		}
		return row;
	}
}
