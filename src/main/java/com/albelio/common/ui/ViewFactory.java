/*
 * Builds a TextView title in code at 18 scaled pixels, from text that may hold HTML.
 */
package com.albelio.common.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/** Small views the screens build in code. */
public final class ViewFactory {

	/** A title line; the text may hold HTML. */
	public static View createView(String title, Context context) {
		TextView view = new TextView(context);
		// Tags become styled spans rather than visible markup.
		view.setText(Html.fromHtml(title));
		view.setTextSize(18);
		return view;
	}
}
