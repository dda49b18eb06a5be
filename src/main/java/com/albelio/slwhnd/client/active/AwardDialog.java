/*
 * Shows a dialog listing the rewards in an AwardInfo, one row per reward type. onCreate inflates
 * the layout from the passed activity and sizes it to 70% of the screen width. initView then sets
 * the title and makes the close icon call cancel. It also shows or hides each row depending on
 * whether its amount is positive.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.util.LogCxx;

/**
 * <strong>Description: 奖励弹出框，显示奖励
 */
public class AwardDialog extends Dialog {
	Dialog dialog = null;
	AwardInfo info = null;
	Context mContext = null;
	Activity hallActivity = null;
	/**
	 * award must be non-null and activity must be live, because onCreate reads the activity's
	 * window manager and initView reads award's fields.
	 */
	public AwardDialog(Context context, int theme, AwardInfo award, Activity activity) {
		super(context, theme);
		info = award;
		hallActivity = activity;
	}

	/**
	 * @category 加载layout中的控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(hallActivity).inflate(R.layout.reward_dialog, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		hallActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;  
		
		// Width is 70% of the screen in pixels with integer math, e.g. 1080 * 70 / 100 = 756;
		// height wraps the content.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width * 70 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view,layoutParams);
		initView();
	}
	
	private void initView(){
		TextView title = (TextView) findViewById(R.id.reward_title);
		title.setText(R.string.mis_reward_titel);
		ImageView close = (ImageView) findViewById(R.id.reward_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		View reward1 = findViewById(R.id.reward1);
		// A zero or negative amount hides the whole row rather than showing 0.
		if(info.gold > 0)
		{
			ImageView reward_img1 = (ImageView) findViewById(R.id.reward_img1);
			reward_img1.setImageResource(R.drawable.sign_gold_bean);
			TextView reward_txt1 = (TextView) findViewById(R.id.reward_txt1);
			String bean = "";
			// Whole multiples of 10000 use the 万 suffix, e.g. 50000 shows as 5万, while 12500 shows
			// as 12500.
			if (info.gold % 10000 == 0) {
				bean = (info.gold / 10000) + "万";
			}else {
				bean += info.gold;
			}
			reward_txt1.setText(bean);
			reward1.setVisibility(View.VISIBLE);
		}
		else
			reward1.setVisibility(View.GONE);
		
		View reward2 = findViewById(R.id.reward2);
		LogCxx.i("info.coupon = " + info.coupon);
		if(info.coupon > 0)
		{
			ImageView reward_img2 = (ImageView) findViewById(R.id.reward_img2);
			reward_img2.setImageResource(R.drawable.sign_coupon);
			TextView reward_txt2 = (TextView) findViewById(R.id.reward_txt2);
			reward_txt2.setText(info.coupon + "");
			reward2.setVisibility(View.VISIBLE);
		}
		else
			reward2.setVisibility(View.GONE);
		
		View reward3 = findViewById(R.id.reward3);
		int jewel = 0;
		if(jewel > 0)
		{
			ImageView reward_img3 = (ImageView) findViewById(R.id.reward_img3);
			reward_img3.setImageResource(R.drawable.sign_gold_bean);
			TextView reward_txt3 = (TextView) findViewById(R.id.reward_txt3);
			reward_txt3.setText(jewel + "");
			reward3.setVisibility(View.VISIBLE);
		}
		else
			reward3.setVisibility(View.GONE);
	}
}
