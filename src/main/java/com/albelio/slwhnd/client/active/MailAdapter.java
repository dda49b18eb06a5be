/*
 * Binds a list of Mail records to list rows that show the mail type, creation time, time left
 * before it drops, its reason and up to three reward slots, and lets the user claim each mail's
 * reward. getView reuses rows through a ViewHolder kept in the row's tag, tags the claim button
 * with the mail id and list position, and hands the row to initViewHolder to fill in. Pressing the
 * button starts an AsyncTask that requests the reward off the UI thread. Back on the UI thread it
 * credits the account, removes the mail from the shared list, refreshes the adapter and count
 * label, and shows a dialog or toast. curTime is fixed in the constructor, so remaining times are
 * measured from that moment, not from the live clock.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.slwhnd.client.active.info.Mail;
import com.albelio.slwhnd.client.active.info.MailTag;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MailAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	Context mcontext;
	TextView awardNum;
	/**
	 * Held by reference and shrunk when a mail is claimed, so the caller's list changes too.
	 */
	ArrayList<Mail> dataList;
	long curTime;
	/**
	 * Receives message 80 after gold and coupons are credited, and message 360 once the list
	 * becomes empty.
	 */
	Handler handler = null;
	Activity hallActivity = null;
	
	public MailAdapter(Context context, ArrayList<Mail> mail, long time, Handler inHandler, Activity inActivity, TextView inNum) {
		super();
		mInflater = LayoutInflater.from(context);
		mcontext = context;
		dataList = mail;
		curTime = time;
		handler = inHandler;
		hallActivity = inActivity;
		awardNum = inNum;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows report themselves disabled, so the list delivers no item clicks; claiming goes only
		// through the button's own listener.
		return false;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override  
    public int getItemViewType(int position) {  
        return super.getItemViewType(position);  
    }

	private final class ViewHolder {
		public TextView 	name;
		public TextView 	time;
		public TextView 	dropTime;
		public TextView 	description;
		public View			award1;
		public ImageView 	awardImg1;
		public TextView 	awardTxt1;
		public View			award2;
		public ImageView 	awardImg2;
		public TextView 	awardTxt2;
		public View			award3;
		public ImageView 	awardImg3;
		public TextView 	awardTxt3;
		public ImageView 	awardBtn;
	}
	
	private String formatTime(long time) {
		// Formats as a two-digit year, month, day and hour with Chinese unit suffixes, in the
		// default time zone.
		return new SimpleDateFormat("yy年MM月dd日HH时").format(new Date(time));
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; a string that fails to parse yields
	 * 0.
	 */
	private long dateToMillion(String strTime) {
		long millionSeconds = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			millionSeconds = sdf.parse(strTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millionSeconds;
	}
	
	private void initViewHolder(ViewHolder holder, int position){
		long gold = dataList.get(position).gold;
		int coupon = dataList.get(position).coupon;
		int jewel = 0;
		
		holder.name.setText(dataList.get(position).type);

		long createTime = dateToMillion(dataList.get(position).createTime);
		long dropTime = dateToMillion(dataList.get(position).dropTime);
		// For example, a drop time 277200000 ms after curTime gives 277200 seconds.
		long secondsLeft = (dropTime - curTime) / 1000;
		// seconds in one day
		long oneDay = 86400L;
		String timeLeft = "";
		// Picks the unit: 277200 s is over two days, so it shows 277200/86400 = "3天"; 108000 s (30
		// hours) shows "30小时"; 1800 s shows "30分钟". A drop time already past gives a negative
		// minute count.
		if (secondsLeft > 2 * oneDay)
			timeLeft = Long.toString(secondsLeft / oneDay) + "天";
		else if (secondsLeft > 60 * 60)
			timeLeft = Long.toString(secondsLeft / 60 / 60) + "小时";
		else
			timeLeft = Long.toString(secondsLeft / 60) + "分钟";
		
		holder.time.setText(mcontext.getString(R.string.mail_award_time, formatTime(createTime)));
		holder.dropTime.setText(mcontext.getString(R.string.mail_drop_time, timeLeft));
		holder.description.setText(dataList.get(position).reason);

		String award = "";
		if(gold > 0){
			// Whole multiples of ten thousand are shortened, so 50000 shows "5万" and 12345 shows
			// "12345".
			if (gold % 10000 == 0)
				award = (gold / 10000) + "万";
			else
				award = "" + gold;
			holder.awardImg1.setImageResource(R.drawable.sign_gold_bean);
			holder.awardTxt1.setText(award);
			holder.award1.setVisibility(View.VISIBLE);
		}else{
			holder.award1.setVisibility(View.GONE);
		}
		if(coupon > 0){
			holder.awardImg2.setImageResource(R.drawable.sign_coupon);
			holder.awardTxt2.setText(coupon + "");
			holder.award2.setVisibility(View.VISIBLE);
		}else{
			holder.award2.setVisibility(View.GONE);
		}
		if(jewel > 0){
			holder.awardImg3.setImageResource(R.drawable.sign_gold_bean);
			holder.awardTxt3.setText(jewel + "");
			holder.award3.setVisibility(View.VISIBLE);
		}else{
			holder.award3.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		// Built on each bind; the position passed in is not stored, and the click reads the
		// position from the button's tag instead.
		final BtnListener btnListener = new BtnListener(position);
		
		if (convertView == null) {
			holder=new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.mail_award_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.award_name);
			holder.time = (TextView)convertView.findViewById(R.id.award_time);
			holder.dropTime = (TextView)convertView.findViewById(R.id.drop_time);
			holder.description = (TextView)convertView.findViewById(R.id.award_description);
			holder.award1 = convertView.findViewById(R.id.award_lay1);
			holder.awardImg1 = (ImageView)convertView.findViewById(R.id.award_img1);
			holder.awardTxt1 = (TextView)convertView.findViewById(R.id.award_num1);
			holder.award2 = convertView.findViewById(R.id.award_lay2);
			holder.awardImg2 = (ImageView)convertView.findViewById(R.id.award_img2);
			holder.awardTxt2 = (TextView)convertView.findViewById(R.id.award_num2);
			holder.award3 = convertView.findViewById(R.id.award_lay3);
			holder.awardImg3 = (ImageView)convertView.findViewById(R.id.award_img3);
			holder.awardTxt3 = (TextView)convertView.findViewById(R.id.award_num3);
			holder.awardBtn = (ImageView)convertView.findViewById(R.id.state_button);
			convertView.setTag(holder); 
		}else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		
		// The tag is rewritten on every bind, so a recycled row's button points at the mail it now
		// shows, not the one it showed before.
		MailTag tag = new MailTag();
		tag.emailID = dataList.get(position).mail_id;
		tag.position = position;
		holder.awardBtn.setTag(tag);
		holder.awardBtn.setOnClickListener(btnListener);
		
		initViewHolder(holder, position);
		return convertView;
	}
	
	private class BtnListener implements View.OnClickListener {
		AwardInfo award;
		
		public BtnListener(int inPosition) {
		}
		
		@Override
		public void onClick(final View view) {
			// Returns early while A_Loading reports a load in progress, so a second claim is not
			// started on top of the first.
			if (A_Loading.isLoading(System.currentTimeMillis()))
				return;
			final MailTag tag = (MailTag)view.getTag();

			new AsyncTask<Object, Integer, Object>() {
				@Override
				protected final void onPreExecute() {
					A_Loading.showLoading(hallActivity);
				}
				
				@Override
				protected final Object doInBackground(final Object... args) {
					// In single mode no request is sent, and award keeps its earlier value, which
					// is null on a fresh listener and leads to the error toast.
					if (!GameInitData.single)
						award = (AwardInfo)SendAndRecvData.sendAndRecvAction("mail_award", tag.emailID, AwardInfo.class);
					return null;
				}
				
				@Override
				protected final void onPostExecute(final Object result) {
					super.onPostExecute(result);
					A_Loading.dismissLoading();
					
					// Three outcomes: a reward with gold or coupons is credited and shown; a reply
					// with neither counts as an expired mail; no reply at all shows an error
					// toast.
					if (award != null && (award.gold > 0 || award.coupon > 0)) {
						UserAccount account = GameDataManager.loginResultInfo.pi;
						account.gold += award.gold;
						account.coupon += award.coupon;
						handler.sendEmptyMessage(80);
						
						// Removal uses the position captured at bind time; notifyDataSetChanged
						// rebinds the visible rows so their tags take the shifted positions.
						dataList.remove(tag.position);
						notifyDataSetChanged();
						
						if (dataList != null) {
							if (dataList.size() == 0) {
								if (handler != null)
									handler.sendEmptyMessage(360);
							} else {
								awardNum.setText(mcontext.getString(R.string.mail_award_num, dataList.size()));
							}
						}
						
						// The dialog is shown after the list and count label are updated, so it
						// opens over the refreshed list.
						new AwardDialog(mcontext, R.style.MyDialog, award, hallActivity).show();
					} else if (award != null) {
						// The mail is still removed from the list, as in the credited case, but
						// nothing is added to the account.
						dataList.remove(tag.position);
						notifyDataSetChanged();
						
						if (dataList != null) {
							if (dataList.size() == 0) {
								if (handler != null)
									handler.sendEmptyMessage(360);
							} else {
								awardNum.setText(mcontext.getString(R.string.mail_award_num, dataList.size()));
							}
						}
						
						DialogAndToastUtil.showCommonEnsureDialog(hallActivity, hallActivity.getString(R.string.overdue_mails));
					} else {
						DialogAndToastUtil.showToast(hallActivity, hallActivity.getString(R.string.slots_getinfo_err), Toast.LENGTH_SHORT);
					}
				}
			}.execute();
		}
	}
}
