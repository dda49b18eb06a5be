/*
 * Base activity that gives subclasses a message dialog with the app icon, the app title and one
 * close button; when finish is true, pressing close also ends the calling activity.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.albelio.game.R;

public class A_BaseActivity extends Activity {
	
	public final void showMessageDialog(String msg,final boolean finish) {
		new AlertDialog.Builder(this).setMessage(msg)
		.setIcon(R.drawable.icon128)
		.setTitle(R.string.app_name)
		.setNegativeButton(R.string.Close, 
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						if(finish) {
							A_BaseActivity.this.finish();
						}
					}
				})
		.show();
	}

}
