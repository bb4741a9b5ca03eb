/*
 * Lists the stored score of each quiz topic. onCreate fetches the topics with their scores from
 * Storage and hands them to a ScoreAdapter that feeds the high-score ListView.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.ads.AdView;

import java.util.Vector;

import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.activity.adapter.ScoreAdapter;
import org.brivinia.android.quiz.geographyquiz.model.Category;
import org.brivinia.android.quiz.geographyquiz.model.Storage;

/**
 * This one displays the scores of each topic
 */

public class ScoreActivity extends Activity{
	
	private Vector<Category> topics;
	private AdView adView;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* Remove the title bar from the application. We have our own title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.score);

		Storage store = Storage.getInstance(this);
		// getScores returns the topics as Category objects. The adapter receives them through
		// addTopics before it is attached to the list, so the list has all rows from its first
		// layout.
		topics = store.getScores();

		ListView lv = (ListView) findViewById(R.id.HighScoreListView);
		
		ScoreAdapter adapter = new ScoreAdapter(this);
		adapter.addTopics(topics);

		lv.setAdapter(adapter);
		lv.setDivider(null);//without any divider
				
	}
}
