/*
 * Turns each SignState into a row map keyed gold, coupon, jewel, state and date, keeping the
 * list's order. The rows and today's index are then passed to SignInActiveAdapter.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.os.Handler;
import android.widget.ListAdapter;

import com.albelio.game.R;
import com.albelio.slwhnd.client.active.info.ActiveDateInfo;
import com.albelio.slwhnd.client.active.info.AwardCommand;
import com.albelio.slwhnd.client.active.info.SignState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sign-in list (sign_in_dialog): one SignInActiveAdapter row per day. Today is the last day
 * that is reached (claimable or claimed); the days after it are not.
 */
public class SignInDialog extends ActiveListDialog {
	ActiveDateInfo info;

	public SignInDialog(Activity hall, ActiveDateInfo info, Handler handler) {
		super(hall, handler, R.layout.sign_in_dialog, R.id.login_close, R.id.login_item);
		this.info = info;
	}

	@Override
	ListAdapter adapter() {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// This stays at -1 when no day is reached, so the adapter is given no today.
		int today = -1;
		for (SignState day : info.dateAward) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("gold", day.gold);
			row.put("coupon", day.coupon);
			// Jewel is always 0 in these rows.
			row.put("jewel", 0);
			row.put("state", day.state);
			row.put("date", day.date);
			// Later reached days overwrite earlier ones, and rows.size() before the add is this
			// row's index. For example, the states reached, reached, DISSATISFY give today 1.
			if (day.state != AwardCommand.DISSATISFY) {
				today = rows.size();
			}
			rows.add(row);
		}
		return new SignInActiveAdapter(hall, rows, handler, hall, today);
	}
}
