/*
 * Shows one daily credits reward with its gold and coupon amounts and a claim button. The button's
 * look depends on state: 0 is a grey disabled image, 1 is clickable, and 2 is the same disabled
 * image a finished claim sets. Clicking it starts an AsyncTask that, unless GameInitData.single is
 * set, requests mission_award for the given index, and the dialog closes at once. When the reply
 * arrives, the claim button and creditsBn switch to the received look and bit index is set in
 * GameDataManager.missionInfo.state. A positive reward is also added to the user's gold and
 * coupon, signalled to the handler with message 80, and shown in an AwardDialog.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.slwhnd.client.active.info.CreditsInfo;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;

public class CreditsRewardDialog extends Dialog {

	Button creditsBn;
	Context context = null;
	Activity hallActivity;
	ImageView reward_state;
	TextView credits_txt;
	TextView reward_title;
	TextView reward_txt1;
	TextView reward_txt2;
	ImageView reward_img1;
	ImageView reward_img2;
	
	CreditsInfo reward= null;
	short state;
	int index = 0;
	Handler handler;
	/**
	 * Leaves reward, handler, buttons and activity unset, and initView reads reward, so those
	 * fields must be set before this dialog is shown.
	 */
	public CreditsRewardDialog(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * state chooses the claim image and enabled flag. index is sent to the server and used as the
	 * bit to set in the mission state. handler receives message 80 after balances change.
	 */
	public CreditsRewardDialog(Context context, int theme, CreditsInfo info, short state, int index, Handler handler, Button creditsButton, Activity activity) {
		super(context, theme);
		this.context = context;
		reward = info;
		this.state = state;
		this.index = index;
		this.handler = handler;
		creditsBn = creditsButton;
		hallActivity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = LayoutInflater.from(context).inflate(R.layout.credits_reward_dialog, null);
		
		Display display = getWindow().getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();  
		
		// 80% of the display width with integer math, e.g. 720 * 80 / 100 = 576 px.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, layoutParams);
		initView();
	}
	
	private void initView() {
		reward_title = (TextView)findViewById(R.id.reward_title);
		reward_title.setText(R.string.mis_everyday_reward);
		credits_txt = (TextView)findViewById(R.id.credits_txt);
		// mis_credits is a format string filled with reward.credits.
		String str = context.getString(R.string.mis_credits, reward.credits);
		credits_txt.setText(str);
		reward_txt1 = (TextView)findViewById(R.id.reward_txt1);
		View reward_lay1 = findViewById(R.id.reward_lay1);
		
		if(reward.gold > 0){

			if (reward.gold % 10000 == 0) {
				str = (reward.gold/10000) + "万";
			}else {
				str = reward.gold + "";
			}
			reward_txt1.setText(str);
			reward_lay1.setVisibility(View.VISIBLE);
		}
		else
		{
			reward_lay1.setVisibility(View.GONE);
		}
		reward_txt2 = (TextView)findViewById(R.id.reward_txt2);
		View reward_lay2 = findViewById(R.id.reward_lay2);
		if(reward.coupon > 0){
			reward_txt2.setText(reward.coupon + "");
			reward_lay2.setVisibility(View.VISIBLE);
		}
		else
			reward_lay2.setVisibility(View.GONE);
		
		ImageView reward_close = (ImageView) findViewById(R.id.reward_close);
		reward_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		reward_state = (ImageView)findViewById(R.id.reward_state);
		// Any other state keeps the layout's default image and enabled flag. The listener is
		// attached in every case, but a disabled view does not deliver clicks.
		if (state == 0) {
			reward_state.setImageResource(R.drawable.collect_prize_grey);
			reward_state.setEnabled(false);
		}
		else if(state == 1){
			reward_state.setImageResource(R.drawable.sign_in_state_selector);
			reward_state.setEnabled(true);
		}
		else if(state == 2){
			reward_state.setImageResource(R.drawable.collect_prize);
			reward_state.setEnabled(false);
		}
		reward_state.setOnClickListener(new AwardListener(index));
	}
	
	private class AwardListener implements View.OnClickListener{

		/**
		 * Written by doInBackground and read by onPostExecute, which AsyncTask runs on the UI
		 * thread after the background step finishes. The field persists across clicks on the same
		 * listener.
		 */
		AwardInfo info;
		int mPosition = 0;
		public AwardListener(int inPosition) {
			mPosition = inPosition;
		}
		
		@Override
		public void onClick(final View view) {
			// While A_Loading reports a load in progress for the current time, the click is
			// ignored, so no second request starts.
			if(A_Loading.isLoading(System.currentTimeMillis()))
				return;

			AsyncTask<Object, Integer, Object> mission = new AsyncTask<Object, Integer, Object>(){
				
				protected final Object doInBackground(Object... params){
					if(GameInitData.single){

					}else{
						// Sends mission_award with the reward index and parses the reply as an
						// AwardInfo; a null reply leads to the error toast below.
						info = (AwardInfo)SendAndRecvData.sendAndRecvAction("mission_award", mPosition, AwardInfo.class);
					}
					return null;
				}
				
				@Override
				protected final void onPostExecute(Object result) {
					super.onPostExecute(result);
					A_Loading.dismissLoading();
					if (info != null) {
						// A reply with no gold and no coupon still sets the claimed bit and look,
						// but shows slots_getinfo_err in a confirm dialog instead of an award.
						if(info.gold <= 0 && info.coupon <= 0){
							view.setEnabled(false);
							((ImageView) view).setImageResource(R.drawable.collect_prize);
							creditsBn.setBackgroundResource(R.drawable.reward_receive);
							creditsBn.setTextColor(context.getResources().getColor(R.color.mission_reward_receive));
							
							state = 1;
							// Builds the mask 1 << mPosition, e.g. index 3 gives 8, and ORs it
							// into the shared mission state. The dialog's own state field is
							// overwritten with this mask. Indexes above 15 shift the bit out of
							// the short and set nothing.
							state = (short) (state << mPosition);
							GameDataManager.missionInfo.state |= state;
							DialogAndToastUtil.showCommonEnsureDialog(hallActivity, hallActivity.getString(R.string.slots_getinfo_err));
						}
						else{
							// Adds the reward to the cached user account before sending message
							// 80, so the handler sees the new totals.
							UserAccount user = GameDataManager.loginResultInfo.pi;
							user.gold += info.gold;
							user.coupon += info.coupon;
							handler.sendEmptyMessage(80);
							new AwardDialog(context, R.style.MyDialog, info, hallActivity).show();
							view.setEnabled(false);
							((ImageView) view).setImageResource(R.drawable.collect_prize);
							creditsBn.setBackgroundResource(R.drawable.reward_receive);
							creditsBn.setTextColor(context.getResources().getColor(R.color.mission_reward_receive));
							
							state = 1;
							state = (short) (state << mPosition);
							GameDataManager.missionInfo.state |= state;
						}
					}else { 
						DialogAndToastUtil.showToast(hallActivity, hallActivity.getString(R.string.slots_getinfo_err),
								 Toast.LENGTH_SHORT);
					}
				}
				
				@Override
				protected final void onPreExecute(){
					// Shows the loading indicator before the request; onPostExecute dismisses it
					// whatever the reply.
					A_Loading.showLoading(context);
				}
			};  
			mission.execute();
			// The dialog closes right after the task starts. onPostExecute still updates the claim
			// view and creditsBn when the reply comes back.
			cancel();
		}
	}
}
