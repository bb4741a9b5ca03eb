// Stand-in for the ad SDK's view (ads are not rebuilt here): a plain, empty view.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
