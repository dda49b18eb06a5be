/*
 * Base for hall dialogs that show one list. A subclass passes its layout and view ids, and
 * onCreate sets the layout, wires the close button and asks the subclass for the adapter. Because
 * adapter() runs after setContentView, a subclass can look up its other views inside it.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.albelio.game.R;

/** A hall dialog that holds one list: its layout, its close button and the list's rows. */
abstract class ActiveListDialog extends Dialog {
	Activity hall;
	Handler handler;
	private final int layout, closeId, listId;

	ActiveListDialog(Activity hall, Handler handler, int layout, int closeId, int listId) {
		// Every list dialog shares the MyDialog style.
		super(hall, R.style.MyDialog);
		this.hall = hall;
		this.handler = handler;
		this.layout = layout;
		this.closeId = closeId;
		this.listId = listId;
	}

	/** The rows; called once the layout is shown. */
	abstract ListAdapter adapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		findViewById(closeId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Using cancel() rather than dismiss() means a cancel listener, if one is set,
				// also runs before the dialog closes.
				cancel();
			}
		});
		((ListView) findViewById(listId)).setAdapter(adapter());
	}
}
