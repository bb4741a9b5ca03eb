/*
 * Shows the quiz categories as a scrolling gallery of thumbnails, with a larger fading preview of
 * the selected one, and launches the quiz for it. The categories are read once from Storage in
 * onCreate and shared by the adapter and the click handlers. onItemSelected records the chosen
 * index in currentPosition, which fillQuestionsLayout later reads to build the QuestionActivity
 * intent. Tapping Take Quiz swaps the button for a progress bar, and stopWaiting reverses that.
 * The about and high-score icons each open their own activity.
 */
package org.brivinia.android.quiz.geographyquiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.brivinia.android.quiz.geographyquiz.R;
import org.brivinia.android.quiz.geographyquiz.model.Category;
import org.brivinia.android.quiz.geographyquiz.model.Storage;

public class CategoryActivity extends Activity implements
		OnItemSelectedListener, ViewFactory {
	private ImageSwitcher mSwitcher;
	private Vector<Category> topics;
	private int currentPosition;
	private Button takeQuizBtn;
	/**
	 * Set at the end of each onCreate, so getInstance returns the most recently created screen, or
	 * null before the first one.
	 */
	private static CategoryActivity instance;
	private ProgressBar progressBar;
	private ImageView aboutIcon, highScoreIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* Remove the title bar from the application. We have our own title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the status bar as well; both window calls must come before setContentView, because
		// the platform rejects window features requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.categories);
		/*
		 * Gets the categories of the quiz and saves them in the topics
		 * variable. It will be used by the view
		 */
		topics = Storage.getInstance(this).getTopics();

		// The factory must be set before any image is assigned, since the switcher builds its
		// child views through makeView.
		mSwitcher = (ImageSwitcher) findViewById(R.id.CategoryImageSwitcher);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		/* Create a Gallery for the selection of categories */
		Gallery g = (Gallery) findViewById(R.id.Gallery01);

		g.setAdapter(new ImageAdapter(this, topics));
		// Selection events fire only once a fling settles, so onItemSelected loads one full-size
		// image per stop rather than one for every item passed.
		g.setCallbackDuringFling(false);
		g.setOnItemSelectedListener(this);
		// Starts on the middle item: with 7 topics that is index 3, and with none it is 0. Until a
		// selection reaches onItemSelected, currentPosition keeps its default of 0.
		g.setSelection(g.getAdapter().getCount() / 2, false); // set to middle
																// item
		LinearLayout galleryLayout = (LinearLayout) findViewById(R.id.GalleryLayout);
		galleryLayout.setBackgroundResource(R.drawable.yellow);

		// Captured so the anonymous listeners below can start activities from this screen.
		final Activity activity = this;
		aboutIcon = (ImageView) findViewById(R.id.AboutIcon);
		OnClickListener aboutListener = new OnClickListener(){

			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(activity, AboutActivity.class);
				activity.startActivity(i);
			}
			
		};
		aboutIcon.setOnClickListener(aboutListener);
		
		highScoreIcon = (ImageView) findViewById(R.id.HighScoreIcon);
		OnClickListener highScoreListener = new OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(activity, ScoreActivity.class);
				activity.startActivity(i);
			}
			
		};
		highScoreIcon.setOnClickListener(highScoreListener);
		
		takeQuizBtn = (Button) findViewById(R.id.TakeQuizBtn);
		takeQuizBtn.setOnClickListener(new TakeQuizListener(this));

		instance = this;
	}

	public static CategoryActivity getInstance() {
		return instance;
	}

	/**
	 * Put back the "Take Quiz" button
	 */
	public void stopWaiting() {
		// Reverses what TakeQuizListener.onClick sets, so the user can start a quiz again.
		takeQuizBtn.setVisibility(View.VISIBLE);

		findViewById(R.id.CategoryProgressBar).setVisibility(View.INVISIBLE);
	}

	/**
	 * Calls the Quiz activity for the selected category
	 */
	private void fillQuestionsLayout() {
		/* Call the Quiz activity to display the questions */
		Intent i = new Intent();
		i.setClass(this, QuestionActivity.class);
		// Reads currentPosition as last set by onItemSelected; the quiz screen receives the
		// topic's id and title under the keys topicID and topicTitle.
		i.putExtra("topicID", topics.elementAt(currentPosition).getTopicID());
		i.putExtra("topicTitle", topics.elementAt(currentPosition).getTitle());
		startActivity(i);
	}

	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		InputStream in = null;
		Drawable image = null;
		// Full-size images live under categories/ in the assets, and thumbnails live under
		// categories/thumb/ with the same file name.
		String imageUrl = "categories/" + topics.elementAt(position).getImage();
		try {
			in = getAssets().open(imageUrl);
			image = Drawable.createFromStream(in, imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					// Closed in finally so the stream is released whether or not decoding
					// succeeded.
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On any load failure image stays null, so the preview is left without a picture.
		mSwitcher.setImageDrawable(image);

		TextView desc = (TextView) findViewById(R.id.CategoryText);
		desc.setText("");

		// Recorded so that fillQuestionsLayout launches the quiz for the item now shown.
		this.currentPosition = position;
	}

	public void onNothingSelected(AdapterView aView) {

	}

	/* Defines the layout of the Quiz Image Gallery */
	public class ImageAdapter extends BaseAdapter {
		/**
		 * Holds the same Vector the activity loaded, so the item count and order match the
		 * positions used by onItemSelected.
		 */
		private Vector<Category> topics;
		private Context mContext;

		public ImageAdapter(Context c, Vector<Category> topics) {
			mContext = c;
			this.topics = topics;
		}

		public int getCount() {
			return topics.size();
		}

		public Object getItem(int position) {
			// Items are identified by position alone; both getItem and getItemId return the index.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh ImageView is built and its thumbnail decoded from assets on each call,
			// without reusing convertView.
			ImageView i = new ImageView(mContext);

			InputStream in = null;
			Drawable image = null;
			String imageUrl = "categories/thumb/"
					+ topics.elementAt(position).getImage();
			try {
				in = mContext.getAssets().open(imageUrl);
				image = Drawable.createFromStream(in, imageUrl);
			} catch (Exception e) {
				// A failed load is logged with the path and topic id, and the view is returned
				// with no image.
				Log.e("category",
						"cannot load: "
								+ imageUrl
								+ ":::: of topic: "
								+ topics.elementAt(position).getTopicID());
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			i.setImageDrawable(image);
			i.setAdjustViewBounds(true);
			// The height fills the gallery, and setAdjustViewBounds keeps the thumbnail's aspect
			// ratio when sizing the width.
			i.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT));

			return i;
		}

	}

	/**
	 * Waits for the selection of the category
	 * 
	 */
	private class TakeQuizListener implements OnClickListener {
		private int currentPosition = 0;

		private Vector<Category> topics;

		private CategoryActivity activity;

		public TakeQuizListener(CategoryActivity categoryActivity) {
			activity = categoryActivity;
			topics = categoryActivity.topics;
			currentPosition = categoryActivity.currentPosition;
		}

		public void onClick(View v) {
			// Shows the progress bar and hides the button before the quiz screen starts; an
			// invisible button takes no further taps while the quiz loads.
			progressBar = (ProgressBar) findViewById(R.id.CategoryProgressBar);
			setProgressBarVisibility(true);
			progressBar.setVisibility(View.VISIBLE);

			findViewById(R.id.TakeQuizBtn).setVisibility(View.INVISIBLE);
			// Call the Quiz activity to display the questions
			fillQuestionsLayout();

		}
	}

	/* Creates the views shown by the image switcher */
	public View makeView() {
		// Called by the ImageSwitcher for its child views; the black background with FIT_CENTER
		// letterboxes images whose aspect ratio differs from the switcher's.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return i;
	}
}
