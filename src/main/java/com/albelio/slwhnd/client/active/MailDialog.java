/*
 * Builds the mail list's adapter. The mails are copied into a TreeMap so they come out sorted by
 * key, the header shows how many there are, and MailAdapter gets the list, the reply time, the
 * handler and the count view.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.os.Handler;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.slwhnd.client.active.info.Mail;
import com.albelio.slwhnd.client.active.info.MailInfo;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The mail list (mail_dialog_layout): one MailAdapter row per mail, in id order, under the count.
 * The reply's time is the "now" the rows count the time left from.
 */
public class MailDialog extends ActiveListDialog {
	MailInfo info;

	public MailDialog(Activity hall, MailInfo info, Handler handler) {
		super(hall, handler, R.layout.mail_dialog_layout, R.id.email_close, R.id.fake_email_list);
		this.info = info;
	}

	@Override
	ListAdapter adapter() {
		// Copying leaves info.mails unchanged, and a null info.mails throws here. For example,
		// keys 7, 2 and 5 give rows in the order 2, 5, 7.
		ArrayList<Mail> mails = new ArrayList<Mail>(new TreeMap<Integer, Mail>(info.mails).values());
		TextView num = (TextView) findViewById(R.id.award_num);
		// The count view is also passed to the adapter below, so the adapter can update the number
		// later.
		num.setText(hall.getString(R.string.mail_award_num, mails.size()));
		return new MailAdapter(hall, mails, info.time, handler, hall, num);
	}
}
