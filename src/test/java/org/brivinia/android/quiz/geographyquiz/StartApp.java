/*
 * start asks the package manager for the activity that matches a MAIN/LAUNCHER intent in this
 * package and sets it up under Robolectric. print then walks the window's view tree depth first.
 * Nothing is asserted; the printed tree is the result.
 */
package org.brivinia.android.quiz.geographyquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: resolves the manifest's launcher activity, starts it and prints
 * what its screen shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
		System.out.println("Started " + info.activityInfo.name + "; the screen shows:");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only app resource ids, whose top byte is 0x7f, get a name. For example, an id 0x7f0a0012
		// shifted right by 24 gives 0x7f; framework ids and generated ids are printed without one.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		// Text views print their text and adapter views print their count and selection; other
		// views print a line only when they have an app id, but their children are still visited.
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
					+ ((TextView) view).getText());
		else if (view instanceof AdapterView)
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
					+ ((AdapterView<?>) view).getCount() + " items, selected "
					+ ((AdapterView<?>) view).getSelectedItemPosition());
		else if (!id.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + " " + id);
		// Adapter views are not descended into, since their count already stands for their rows.
		if (view instanceof ViewGroup && !(view instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
