/*
 * Click listener that opens the activity named by targetClass, building an explicit Intent from
 * the hall's context and starting it through the hall.
 */
package com.albelio.slwhnd.client;

import android.content.Intent;
import android.view.View;

final class ActivityLauncher implements View.OnClickListener {
	final A_Hall hall;

	Class targetClass;

	public ActivityLauncher(A_Hall hall, Class targetClass) {
		this.hall = hall;
		this.targetClass = targetClass;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(hall.context, targetClass);
		hall.startActivity(intent);
	}
}
