/*
 * Binds a list of sign-in day rows to list item views and lets the user claim one day's reward.
 * Each row is a map with the keys gold, coupon, jewel, state and date. getView inflates or reuses
 * a row, highlights the row at dateNum, shows each reward slot only when its amount is positive,
 * draws the date as digit images and sets the claim button from the row's AwardCommand. Tapping an
 * enabled button starts an AsyncTask: the background step requests the award for that position,
 * and the UI-thread step credits the cached account, marks the row FINISH and rebinds the list.
 * The award passes between the two steps through GameDataManager.loginAward, and mData is changed
 * in place.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.active.info.AwardCommand;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.slwhnd.client.active.info.BtnCommand;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;

import java.util.HashMap;
import java.util.List;

public class SignInActiveAdapter extends BaseAdapter {
	/**
	 * Target of the empty messages 80 and 330 that the claim task posts.
	 */
	Handler handler = null;
	/**
	 * Hosts the loading indicator and the dialogs shown around a claim.
	 */
	Activity hallActivity = null;
	private LayoutInflater mInflater;
	Context mcontext;
	/**
	 * Row maps, shared with the caller and changed in place when a row is claimed.
	 */
	List<HashMap<String, Object>> mData;
	/**
	 * Position of the row drawn with the highlighted date background.
	 */
	int dateNum;

	public SignInActiveAdapter(Context context, List<HashMap<String, Object>> list, Handler handler, Activity hallActivity, int date) {
		mInflater = LayoutInflater.from(context);
		mcontext = context;
		mData = list;
		this.handler = handler;
		this.hallActivity = hallActivity;
		this.dateNum = date;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Parses the three amounts from their string forms, so a missing key throws
	 * NullPointerException and non-numeric text throws NumberFormatException. A slot is hidden
	 * when its amount is zero or negative.
	 */
	private void initViewHolder(ViewHolder holder, int index) {
		long gold = Long.parseLong(mData.get(index).get("gold").toString());
		int couponNum = Integer.parseInt(mData.get(index).get("coupon").toString());
		int jewel = Integer.parseInt(mData.get(index).get("jewel").toString());
		if (gold > 0) {
			String goldText;
			// Whole multiples of ten thousand are shortened: 50000 becomes 5万, while 12345 stays
			// 12345.
			if (gold % 10000 == 0) {
				goldText = gold/10000 + "万";
			}else {
				goldText = gold + "";
			}
			holder.signImg1.setImageResource(R.drawable.sign_gold_bean);
			holder.signTxt1.setText(goldText);
			holder.signIn1.setVisibility(View.VISIBLE);
		} else {
			holder.signIn1.setVisibility(View.GONE);
		}
		if (couponNum > 0) {
			holder.signImg2.setImageResource(R.drawable.sign_coupon);
			holder.signTxt2.setText(couponNum + "");
			holder.signIn2.setVisibility(View.VISIBLE);
		} else {
			holder.signIn2.setVisibility(View.GONE);
		}
		if (jewel > 0) {
			holder.signImg3.setImageResource(R.drawable.sign_gold_bean);
			holder.signTxt3.setText(jewel + "");
			holder.signIn3.setVisibility(View.VISIBLE);
		} else {
			holder.signIn3.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears any images left by a recycled row, then adds one image per character from the
	 * drawable named num plus that character; for the date 15 it adds num1 and num5.
	 */
	private void initDateImage(String date, LinearLayout signLayout) {
		signLayout.removeAllViews();
		for (int i = 0; i < date.length(); i++) {
			String ch = date.substring(i, i + 1);
			ImageView view = new ImageView(mcontext);
			int id = mcontext.getResources().getIdentifier("num" + ch, "drawable", mcontext.getPackageName());
			view.setImageResource(id);
			signLayout.addView(view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh listener is made on each bind; the row position travels in the button's tag
		// rather than in the listener.
		BtnListener myListener = new BtnListener();
		// Views are looked up once at inflation and reached through the view's tag when the row is
		// recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sign_in_item, null);
			holder.dateBg = (RelativeLayout) convertView.findViewById(R.id.date_id);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.sign_date_lay);
			holder.signIn1 = convertView.findViewById(R.id.sigin_in1);
			holder.signImg1 = (ImageView) convertView.findViewById(R.id.sigin_in_img1);
			holder.signTxt1 = (TextView) convertView.findViewById(R.id.sigin_in_txt1);
			holder.signIn2 = convertView.findViewById(R.id.sigin_in2);
			holder.signImg2 = (ImageView) convertView.findViewById(R.id.sigin_in_img2);
			holder.signTxt2 = (TextView) convertView.findViewById(R.id.sigin_in_txt2);
			holder.signIn3 = convertView.findViewById(R.id.sigin_in3);
			holder.signImg3 = (ImageView) convertView.findViewById(R.id.sigin_in_img3);
			holder.signTxt3 = (TextView) convertView.findViewById(R.id.sigin_in_txt3);
			holder.loginBtn = (ImageView) convertView.findViewById(R.id.sign_state_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call because a recycled button may still carry the position of the row it
		// last showed.
		holder.loginBtn.setTag(position);
		holder.loginBtn.setOnClickListener(myListener);
		if (position == dateNum) {
			holder.dateBg.setBackgroundResource(R.drawable.sign_date_bg_h);
		} else {
			holder.dateBg.setBackgroundResource(R.drawable.sign_date_bg_y);
		}
		initViewHolder(holder, position);
		// The state may be a String or an AwardCommand, since a claim stores the enum. toString
		// gives the name either way, and an unknown name makes valueOf throw
		// IllegalArgumentException.
		AwardCommand signInState = AwardCommand.valueOf(mData.get(position).get("state").toString());
		initDateImage(mData.get(position).get("date").toString(), holder.dateLayout);

		// Only SATISFY leaves the button enabled; DISSATISFY and FINISH differ only in the image.
		if (signInState == AwardCommand.DISSATISFY) {
			holder.loginBtn.setImageResource(R.drawable.collect_prize_grey);
			holder.loginBtn.setEnabled(false);
		} else if (signInState == AwardCommand.SATISFY) {
			holder.loginBtn.setImageResource(R.drawable.sign_in_state_selector);
			holder.loginBtn.setEnabled(true);
		} else if (signInState == AwardCommand.FINISH) {
			holder.loginBtn.setImageResource(R.drawable.collect_prize);
			holder.loginBtn.setEnabled(false);
		}
		return convertView;
	}

	private final class ViewHolder {
		public ImageView loginBtn;
		public ImageView signImg1;
		public TextView signTxt1;
		public ImageView signImg2;
		public TextView signTxt2;
		public ImageView signImg3;
		public TextView signTxt3;
		public View signIn1;
		public View signIn2;
		public View signIn3;
		LinearLayout dateLayout;
		RelativeLayout dateBg;
	}

	private class BtnListener implements OnClickListener {

		public BtnListener() {
		}

		@Override
		public void onClick(final View v) {
			// Taps are ignored while a load is reported in progress, so repeated taps do not start
			// overlapping requests.
			if (A_Loading.isLoading(System.currentTimeMillis())) {
				return;
			}
			final int tag = (Integer) v.getTag();// 首先获取tag,后面用

			AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
				@Override
				protected void onPreExecute() {
					A_Loading.showLoading(hallActivity);
				};

				@Override
				protected Object doInBackground(Object... params) {
					// In single mode no request is sent, and loginAward keeps whatever value it
					// already held.
					if (!GameInitData.single) {
						// Sends the row position with sign_award and stores the reply in shared
						// state for onPostExecute to read on the UI thread.
						GameDataManager.loginAward = (AwardInfo) SendAndRecvData.sendAndRecvAction("sign_award", tag, AwardInfo.class);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					A_Loading.dismissLoading();
					// A null award shows a toast and leaves the row unchanged, so it can be
					// claimed again.
					if (GameDataManager.loginAward != null) {
						// An award with neither gold nor coupon shows an error, but the row is
						// still marked FINISH below, as for a real award.
						if (GameDataManager.loginAward.gold <= 0 && GameDataManager.loginAward.coupon <= 0) {
							DialogAndToastUtil.showCommonEnsureDialog(hallActivity, hallActivity.getString(R.string.sign_error));
						} else {
							UserAccount user = GameDataManager.loginResultInfo.pi;
							// Adds both amounts to the cached account in place.
							user.gold += GameDataManager.loginAward.gold;
							user.coupon += GameDataManager.loginAward.coupon;
							handler.sendEmptyMessage(80);
							new AwardDialog(mcontext, R.style.MyDialog, GameDataManager.loginAward, hallActivity).show();
						}
						// Uses the captured tag rather than v's current tag, so the row marked is
						// the one that was tapped.
						mData.get(tag).put("state", AwardCommand.FINISH);
						v.setEnabled(false);
						((ImageView) v).setImageResource(R.drawable.collect_prize);
						// v may have been reused for another row meanwhile: rebind the rows from mData.
						notifyDataSetChanged();

						AwardCommand signState = AwardCommand.FINISH;
						// Stops at the first SATISFY row. If there is none, signState ends as the
						// last row's state, or FINISH for an empty list, and the entry is switched
						// to ENABLE. Example: states FINISH then DISSATISFY leave signState at
						// DISSATISFY, so message 330 is sent.
						for (int i = 0; i < getCount(); i++) {
							signState = AwardCommand.valueOf(mData.get(i).get("state").toString());
							if (signState == AwardCommand.SATISFY) {
								break;
							}
						}
						if (signState != AwardCommand.SATISFY) {
							GameDataManager.loginResultInfo.signInOpen = BtnCommand.ENABLE;
							handler.sendEmptyMessage(330);
						}
					} else {
						DialogAndToastUtil.showToast(hallActivity, hallActivity.getString(R.string.slots_getinfo_err), Toast.LENGTH_SHORT);
					}
				}
			};
			task.execute();
		}
	}
}
