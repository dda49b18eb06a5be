/*
 * Shows the static about page from the more_about layout; back, bound as a view click handler,
 * closes it.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.albelio.game.R;

public class A_MoreAbout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
	}

	public void back(View v) {
		finish();
	}
	
}
