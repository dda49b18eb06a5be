/*
 * Runs the offer-wall screen: it opens the Adcocoa and AppConnect (cn.waps) offer walls when the
 * hall login result enables each, keeps their point balances in static fields, and lets the player
 * trade points for gold and coupon rewards at credit thresholds. SDK callbacks write the balances
 * and post message codes to mHandler, which refreshes the point total, the gold label and the
 * progress bar on the main thread. Each threshold gets a button on the bar that opens a reward
 * dialog. Its claim button sends the point split to the server in a background task and, only when
 * a reward comes back, raises the completed count and spends the points.
 */
package com.albelio.slwhnd.client.adwall;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.AppListener;
import cn.waps.UpdatePointsNotifier;

import com.adcocoa.sdk.offerwalllibrary.AdcocoaOfferWall;
import com.adcocoa.sdk.offerwalllibrary.AdcocoaOfferWallListener;
import com.adcocoa.sdk.offerwalllibrary.entity.Point;
import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.A_Hall;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.active.AwardDialog;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.slwhnd.client.active.info.CreditsInfo;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.util.LogCxx;

import java.util.List;

/**
 * Implements UpdatePointsNotifier so that AppConnect query, spend and award calls report the new
 * balance back to getUpdatePoints.
 */
public class AdwallActivity extends Activity implements
		UpdatePointsNotifier {

	private String tag = "AdwallActivity";
	private LinearLayout layout = null;

	private static String wanpu_APP_ID = "YOUR_WANPU_APP_ID";
	private static String wanpu_APP_PID = "default";
	/**
	 * Cached Adcocoa balance, written only by SDK success callbacks and zeroed in onDestroy; being
	 * static, it outlives a single activity instance until that reset.
	 */
	private static int tianyu_point = 0;
	/**
	 * Cached AppConnect balance, written by getUpdatePoints and zeroed in onDestroy.
	 */
	private static int wanpu_point = 0;

	/**
	 * Sum of the two cached balances, recomputed by updatePoints and usePoints rather than kept in
	 * step on every change.
	 */
	private static int total_point = 0;
	
	private static int remain_point = 0;

	Activity adActivity;
	/**
	 * The reward dialog currently shown, if any; replaced on each threshold click and cancelled
	 * once a claim starts.
	 */
	Dialog dialog;
	private int screenW;

	private ProgressBar progressbar;

	public static AdCommitResult commitResult = null;

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views, whichever thread the SDK callback posted from. In cases 1–3 and 80, updatePoints runs
	 * before updateProgressBarAward because the bar reads the total_point it recomputes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 2:
			case 3:
				updatePoints();
				updateProgressBarAward();
				break;
			case 4:
				updateGoldInfo();
				break;
			case 5:
				updatePoints();
				updateGoldInfo();
				break;
			// Code 80 is posted after a reward claim completes, refreshing gold, points and the
			// bar together.
			case 80:
				updateGoldInfo();
				updatePoints();
				updateProgressBarAward();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tag, "onCreate");
		LogCxx.i("AdwallActivity-->onCreate");
		setContentView(R.layout.adwall_activity);

		layout = (LinearLayout) findViewById(R.id.adwall_layout);

		adActivity = this;

		// Publishes this handler so networking code can post the same message codes; onDestroy
		// clears it again.
		SendAndRecvData.adWallSendAndRecvHandler = mHandler;

		// The SDKs are set up before initViews and queryAllPoints, since both the click handlers
		// and the point queries call into them.
		if (A_Hall.adwallLoginResult.tianyu == 1) {
			initAdcocoaOfferWall();
		}
		if(A_Hall.adwallLoginResult.wanpu == 1){
			initWanPu();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels is the basis for placing the threshold buttons along the bar.
		screenW = dm.widthPixels;

		initViews();
		// Balances start at zero here, so the first bar drawn shows no progress until the query
		// callbacks post codes 2 and 3 and redraw it.
		queryAllPoints();
		updateProgressBarAward();
	}

	public void updateGoldInfo() {
		LogCxx.i("更新金豆数-->updateGoldInfo");
		TextView cur_score = (TextView) layout
				.findViewById(R.id.awall_gold_txt);

		// Without login info the gold label keeps whatever text the layout gave it.
		if (GameDataManager.loginResultInfo != null
				&& GameDataManager.loginResultInfo.pi != null) {
			cur_score.setText(getString(R.string.str_awall_gold)
					+ GameDataManager.loginResultInfo.pi.gold);
		}

	}

	protected void initViews() {
		ImageView btn_awall_close = (ImageView) layout
				.findViewById(R.id.awall_close);
		btn_awall_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				awallClose();
			}

		});

		// Each offer-wall row is shown and wired only when its flag in the login result is 1, and
		// hidden with GONE otherwise so it takes no space.
		View tianyu_awall_layout = layout.findViewById(R.id.tianyu_awall_layout);
		if (A_Hall.adwallLoginResult.tianyu == 1) {
			tianyu_awall_layout.setVisibility(View.VISIBLE);
			ImageView btn_tianyu_awall_task = (ImageView) layout
					.findViewById(R.id.btn_tianyu_awall_task);
			btn_tianyu_awall_task.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startTianyuAdwall();
				}
			});
		} else {
			tianyu_awall_layout.setVisibility(View.GONE);
		}

		View wanpu_awall_layout = layout.findViewById(R.id.wanpu_awall_layout);
		if (A_Hall.adwallLoginResult.wanpu == 1) {
			wanpu_awall_layout.setVisibility(View.VISIBLE);
			ImageView btn_wanpu_awall_task = (ImageView) layout
					.findViewById(R.id.btn_wanpu_awall_task);
			btn_wanpu_awall_task.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startWanpuAdwall();
				}
			});
		} else {
			wanpu_awall_layout.setVisibility(View.GONE);
		}

		updatePoints();
		updateGoldInfo();
	}

	public void updatePoints() {
		LogCxx.i("updatePoints---更新总积分数");
		TextView remain_score = (TextView) layout
				.findViewById(R.id.awall_score_txt);

		LogCxx.i("tianyu_point = " + tianyu_point+"\n");
		LogCxx.i("wanpu_point = " + wanpu_point+"\n");
		// The total is a plain sum, so a disabled wall contributes its cached value, which stays 0
		// unless a callback for it has run.
		total_point = tianyu_point + wanpu_point;
		LogCxx.i("total_point = " + total_point+"\n");
		remain_score.setText(getString(R.string.str_awall_free_point_num)
				+ String.valueOf(total_point));
	}

	/**
	 * Spends Tianyu points first and takes any remainder from Wanpu. The returned split is what
	 * the server is told. For example, 50 credits with tianyu 30 and wanpu 40 gives tianyu 30 and
	 * wanpu 20. Without spend it only works out the split. Cached balances change only when the
	 * SDK callbacks arrive, so the sum on the last line still uses the pre-spend values.
	 */
	public AdUsePoint usePoints(int credits, boolean spend) {
		AdUsePoint result = new AdUsePoint();
		int points = credits;
		// limei is always reported as 0; only the two walls with cached balances take part in the
		// split.
		result.limei = 0;
		if (A_Hall.adwallLoginResult.tianyu == 1 && tianyu_point > 0
				&& points > 0) {
			if (tianyu_point >= points) {
				if (spend) {
					useTianyuPoint(points);
				}
				result.tianyu = points;
				points = 0;
			} else {
				if (spend) {
					useTianyuPoint(tianyu_point);
				}
				result.tianyu = tianyu_point;
				points -= tianyu_point;
			}
		} else {
			result.tianyu = 0;
		}
		// points now holds what Adcocoa did not cover. If the second wall cannot cover it either,
		// the split sums to less than credits: 50 credits with tianyu 10 and wanpu 20 give tianyu
		// 10 and wanpu 20, 30 in all.
		if (A_Hall.adwallLoginResult.wanpu == 1 && wanpu_point > 0
				&& points > 0) {
			if (wanpu_point >= points) {
				if (spend) {
					useWanpuPoint(points);
				}
				result.wanpu = points;
			} else {
				if (spend) {
					useWanpuPoint(wanpu_point);
				}
				result.wanpu = wanpu_point;
			}
		} else {
			result.wanpu = 0;
		}

		total_point = tianyu_point + wanpu_point;
		return result;
	}

	/**
	 * Spends each enabled wall's whole cached balance; the new balances arrive later through the
	 * SDK callbacks.
	 */
	public void useAllPoints() {
		if (A_Hall.adwallLoginResult.tianyu == 1) {
			useTianyuPoint();
		}
		if (A_Hall.adwallLoginResult.wanpu == 1) {
			useWanpuPoint();
		}
	}

	public void queryAllPoints() {
		if (A_Hall.adwallLoginResult.tianyu == 1) {
			queryTianyuPoint();
		}
		if (A_Hall.adwallLoginResult.wanpu == 1) {
			queryWanpuPoint();
		}
	}

	/**
	 * Releases the SDKs of the enabled walls before finishing; onDestroy releases them again under
	 * the same flags.
	 */
	protected void awallClose() {
		if (A_Hall.adwallLoginResult.tianyu == 1) {
			AdcocoaOfferWall.destroy(this);
		}
		if(A_Hall.adwallLoginResult.wanpu == 1){
			AppConnect.getInstance(this).close();	// 释放资源
		}
		
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(tag, "onDestroy");
		// Dropping the static reference stops networking code from posting to this destroyed
		// instance's handler.
		if (SendAndRecvData.adWallSendAndRecvHandler != null) {
			SendAndRecvData.adWallSendAndRecvHandler = null;
		}
		if (A_Hall.adwallLoginResult.tianyu == 1) {
			AdcocoaOfferWall.destroy(this);
		}
		if(A_Hall.adwallLoginResult.wanpu == 1){
			AppConnect.getInstance(this).close();	// 释放资源
		}
		
		// Resetting the static balances makes the next instance start from zero until its own
		// queries answer.
		total_point = 0;
		tianyu_point = 0;
		wanpu_point = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(tag, "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(tag, "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(tag, "onResume");
		
		// Runs on every return to the screen, so points earned inside an offer wall are fetched
		// again once the user comes back.
		queryAllPoints();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(tag, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(tag, "onStop");
	}

	protected void initAdcocoaOfferWall() {
		AdcocoaOfferWall.init(this);

		// The offer wall is keyed by the player id as a string, or by an empty id when login info
		// is missing.
		String accountID = "";
		if (GameDataManager.loginResultInfo != null
				&& GameDataManager.loginResultInfo.pi != null) {
			accountID = GameDataManager.loginResultInfo.pi.id + "";
		}

		AdcocoaOfferWall.setUserId(accountID);
		// Both listeners only log; closing the wall or activating an app does not refresh the
		// balance here, which is left to the query in onResume.
		AdcocoaOfferWall
				.setOnCloseListener(new AdcocoaOfferWallListener<Void>() {

					@Override
					public void onSucceed(Void result) {
						LogCxx.i("天域积分墙关闭了");

					}

					@Override
					public void onError(int code, String message) {

					}
				});
		AdcocoaOfferWall
				.setOnActivatedListener(new AdcocoaOfferWallListener<Point>() {

					@Override
					public void onSucceed(Point result) {
						LogCxx.i("天域应用激活了,当前剩余积分点 =" + result.balance);
					}

					@Override
					public void onError(int code, String message) {

					}
				});
	}

	public void startTianyuAdwall() {
		LogCxx.i("startTianyuAdwall启动天域联众积分墙");
		AdcocoaOfferWall.open(this, new AdcocoaOfferWallListener<Void>() {
			@Override
			public void onSucceed(Void result) {
				LogCxx.i("打开积分墙成功");
			}

			@Override
			public void onError(int code, String message) {
				LogCxx.i("打开积分墙失败 -->" + code + " --> " + message);

			}
		});
	}

	public void queryTianyuPoint() {
		AdcocoaOfferWall.getPoint(new AdcocoaOfferWallListener<Point>() {
			@Override
			public void onSucceed(Point point) {
				LogCxx.i("天域获取成功了！" + "\n" + " 余额：" + point.balance + "\n"
						+ " 总共获得积分：" + point.total + "\n" + " 总共使用积分：" + point.used);

				// The balance, not the lifetime total or used count, is what the split and the
				// display rely on.
				tianyu_point = point.balance;
				LogCxx.i("天域查询当前积分点： " + tianyu_point);
				Message message = new Message();
				message.what = 2;
				message.obj = null;
				mHandler.sendMessage(message);

			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				LogCxx.i("天域获取积分错误啦！ --> " + errorCode + " --> "
						+ errorMessage);
			}
		});
	}

	/**
	 * Spends the entire cached balance in one call and does nothing when it is 0 or less; the
	 * callback stores the returned balance and posts code 2 to redraw.
	 */
	public void useTianyuPoint() {
		LogCxx.i("useTianyuPoint---tianyu_point=" + tianyu_point);
		if (tianyu_point > 0) {
			AdcocoaOfferWall.usePoint(tianyu_point, "我就是用了，咋滴！",
					new AdcocoaOfferWallListener<Point>() {

						@Override
						public void onSucceed(Point point) {
							LogCxx.i("天域获取成功了！" + "\n" + " 余额：" + point.balance
									+ "\n" + " 总共获得积分：" + point.total + "\n"
									+ " 总共使用积分：" + point.used);
							tianyu_point = point.balance;

							Message message = new Message();
							message.what = 2;
							message.obj = null;
							mHandler.sendMessage(message);
						}

						@Override
						public void onError(int errorCode, String errorMessage) {
							LogCxx.i("使用积分错误啦！ --> " + errorCode + " --> "
									+ errorMessage);
						}
					});
		}
	}

	public void useTianyuPoint(int points) {
		LogCxx.i("useTianyuPoint---tianyu_point=" + tianyu_point + " , points = " +points);
		// The spend is made only when the cached balance covers the request; otherwise nothing is
		// sent and no error is reported, so the server may have been told of points that were not
		// taken.
		if (tianyu_point > 0 && points > 0 && tianyu_point >= points) {
			AdcocoaOfferWall.usePoint(points, "我就是用了，咋滴！",
					new AdcocoaOfferWallListener<Point>() {

						@Override
						public void onSucceed(Point point) {
							LogCxx.i("天域获取成功了！tianyu points " + "余额：" + point.balance
									+ ", " + "总共获得积分：" + point.total + ", "
									+ "总共使用积分：" + point.used);
							tianyu_point = point.balance;

							mHandler.sendEmptyMessage(2);
						}

						@Override
						public void onError(int errorCode, String errorMessage) {
							LogCxx.i("使用积分错误啦！ --> " + errorCode + " --> "
									+ errorMessage);
						}
					});
		}
	}

	public void initWanPu() {
		// The three-argument call comes first and registers the app; every later AppConnect call
		// reuses that instance through getInstance(this).
		AppConnect.getInstance(wanpu_APP_ID, wanpu_APP_PID, this);
		AppConnect.getInstance(this).setOffersCloseListener(new AppListener() {
			@Override
			public void onOffersClose() {
				LogCxx.i("万普积分墙被关闭 ");
			}
		});

	}

	public void startWanpuAdwall() {
		LogCxx.i("startWanpuAdwall启动万普积分墙");
		AppConnect.getInstance(this).showOffers(this); // 打开万普积分墙

	}

	public void queryWanpuPoint() {
		// 查询完成后回调 getUpdatePoints / getUpdatePointsFailed
		AppConnect.getInstance(this).getPoints(this);
	}

	/**
	 * Like useTianyuPoint, spends the whole cached balance; the new balance comes back through
	 * getUpdatePoints.
	 */
	public void useWanpuPoint() {
		LogCxx.i("useWanpuPoint---wanpu_point=" + wanpu_point);
		if (wanpu_point > 0) {
			AppConnect.getInstance(this).spendPoints(wanpu_point, this);// 扣除指定数量积分
		}
	}
	
	public void useWanpuPoint(int points) {
		LogCxx.i("useWanpuPoint---wanpu_point=" + wanpu_point +" , points = " +points);
		// Same guard as the Adcocoa version: a request larger than the cached balance is dropped
		// without a call.
		if (wanpu_point > 0 && points > 0 && wanpu_point >= points) {
			AppConnect.getInstance(this).spendPoints(points, this);// 扣除指定数量积分
		}
	}

	public void awardWanpuPoint() {
		// The awarded balance reaches wanpu_point through getUpdatePoints, like queries and
		// spends.
		AppConnect.getInstance(this).awardPoints(10, this);// 增加用户积分
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		LogCxx.i("万普当前总积分：= " + pointTotal);
		// AppConnect reports the full current balance, so it replaces the cached value rather than
		// being added to it.
		wanpu_point = pointTotal;

		Message message = new Message();
		message.what = 3;
		message.obj = null;
		mHandler.sendMessage(message);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		// On failure the cached balance keeps its previous value and no refresh is posted.
		LogCxx.i("万普请求失败error ：" + error);

	}

	/**
	 * 获取收集金豆状态 0:不能收取金豆 1:可以收取金豆
	 */
	private short queryCreditsState(int index) {
		// A threshold is claimable only when its credits fit both the points held and the room
		// left before the server maximum. With remain_point 80 and total_point 50, credits 60
		// gives 0 and credits 50 gives 1.
		short result = 0;

		int credits = A_Hall.adwallLoginResult.award.get(index).credits;
		if (credits <= Math.min(remain_point, total_point)) {
			result = 1;
		}
		
		LogCxx.i("queryCreditsState credits = " +credits + " , i = " +index + " , "
				+ "total_point = " + total_point);

		return result;
	}

	/**
	 * 更新积分奖励进度条
	 */
	private void updateProgressBarAward() {
		List<CreditsInfo> award = A_Hall.adwallLoginResult.award;

		// The list must be non-empty when present, and its last entry sets the bar's maximum, so
		// thresholds are expected to end with the largest.
		if (award != null) {
			progressbar = (ProgressBar) layout
					.findViewById(R.id.adwall_progress_bar);
			short maxCredits = award.get(award.size() - 1).credits;
			
			// 后台返回的积分数减去玩家已经完成积分数
			remain_point = A_Hall.adwallLoginResult.max - A_Hall.adwallLoginResult.cur;
					
			progressbar.setMax(maxCredits);

			// 设置当前进度
			progressbar.setProgress(Math.min(
					(Math.min(remain_point, total_point)), maxCredits));
			
			LogCxx.i("remain_point = " + remain_point + ", total_point = " 
					+ total_point + " , maxCredits = " +maxCredits);

			RelativeLayout progresslayout = (RelativeLayout) layout
					.findViewById(R.id.adwall_button_lay);
			RelativeLayout creditsLay = (RelativeLayout) layout
					.findViewById(R.id.adwall_credits_lay);

			int padding = getResources().getDimensionPixelSize(
					R.dimen.mission_margin);
			int progressLeft = getResources().getDimensionPixelSize(
					R.dimen.mission_progress_left);
			int progressRight = getResources().getDimensionPixelSize(
					R.dimen.mission_progress_right);
			// Clearing first is needed because this runs on every refresh message; without it
			// buttons and labels would pile up on each redraw.
			progresslayout.removeAllViews();
			creditsLay.removeAllViews();
			for (int i = 0; i < award.size(); i++) {
				int size = getResources().getDimensionPixelSize(
						R.dimen.reward_button_size);
				int widthSize = getResources().getDimensionPixelSize(
						R.dimen.award_credits_width_size);
				int heightSize = getResources().getDimensionPixelSize(
						R.dimen.award_credits_height_size);
				// Maps credits onto the track between the side paddings and centres the button on
				// that point. For example, with screenW 1080, padding 20, progressLeft 40,
				// progressRight 40, size 60, credits 50 and maxCredits 100, the track is 960, so
				// 50*960/100 + 40 - 30 = 490.
				int marginLeft = award.get(i).credits
						* (screenW - padding * 2 - progressLeft - progressRight)
						/ maxCredits + progressLeft - size / 2;
				// Centres the label on its button: widthSize 100 and size 60 move it 20 pixels
				// left of the button.
				int creditsLeft = marginLeft - (widthSize - size) / 2;
				// The last button is pinned to the right end of the track, and its label is
				// shifted so both right edges line up: screenW 1080, padding 20 and size 80 give
				// marginLeft 960, and widthSize 100 gives creditsLeft 940.
				if (i == (award.size() - 1)) {
					size = getResources().getDimensionPixelSize(
							R.dimen.reward_last_button_size);// 最后一个按钮大小改变
					marginLeft = screenW - padding * 2 - size;
					creditsLeft = marginLeft - (widthSize - size);
				}
				short state = queryCreditsState(i);
				Button btn = new Button(this);
				TextView credits_text = new TextView(this);

				if (state == 0) {
					btn.setBackgroundResource(R.drawable.mission_reward_un_selector);
				} else if (state == 1) {
					btn.setBackgroundResource(R.drawable.mission_reward_selector);
				} else {
					btn.setBackgroundResource(R.drawable.reward_receive);
				}
				btn.setGravity(Gravity.CENTER);
				btn.setPadding(0, 0, 0, 0);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						size, size);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.setMargins(marginLeft, 0, 0, 0);
				btn.setOnClickListener(new ProgressButOnClickListener(i,
						award.get(i), state));

				progresslayout.addView(btn, lp);

				credits_text.setText(award.get(i).credits + "积分");
				credits_text.setTextColor(getResources().getColor(
						R.color.mission_reward_highlight));

				RelativeLayout.LayoutParams lpCr = new RelativeLayout.LayoutParams(
						widthSize, heightSize);
				lpCr.addRule(RelativeLayout.CENTER_VERTICAL);
				lpCr.setMargins(creditsLeft, 0, 0, 0);
				creditsLay.addView(credits_text, lpCr);
			}
		}

	}

	/**
	 * Holds one threshold's index and entry and builds a fresh reward dialog for it on each click.
	 */
	public class ProgressButOnClickListener implements OnClickListener {
		public short state;
		// 按钮奖励编号，初始为0
		private int index = 0;

		CreditsInfo reward = null;

		ImageView reward_state;

		TextView reward_title;
		TextView reward_txt1;
		TextView reward_txt2;

		TextView credits_txt;
		ImageView reward_img1;
		ImageView reward_img2;

		public ProgressButOnClickListener(int index, CreditsInfo _reward, short _state) {
			this.index = index;
			reward = _reward;
		}

		@Override
		public void onClick(View v) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			// The state is read again at click time because balances may have changed since the
			// buttons were drawn.
			state = queryCreditsState(index);
			dialog = new Dialog(adActivity, R.style.MyDialog);
			dialog.setContentView(R.layout.credits_reward_dialog);
			dialog.setCancelable(true); // 设置点取消关闭对话框
			reward_title = (TextView) dialog.findViewById(R.id.reward_title);
			reward_title.setText(R.string.mis_everyday_reward);

			credits_txt = (TextView) dialog.findViewById(R.id.credits_txt);
			credits_txt.setText(getString(R.string.adwall_credits, reward.credits));

			reward_txt1 = (TextView) dialog.findViewById(R.id.reward_txt1);
			View reward_lay1 = dialog.findViewById(R.id.reward_lay1);
			if (reward.gold > 0) {
				String str;
				// Gold in whole ten-thousands is shown as the quotient with a unit suffix, so
				// 30000 shows as 3 plus the suffix while 25000 is shown in full.
				if (reward.gold % 10000 == 0) {
					str = (reward.gold / 10000) + "万";
				} else {
					str = "" + reward.gold;
				}
				reward_txt1.setText(str);
				reward_lay1.setVisibility(View.VISIBLE);
			} else {
				reward_lay1.setVisibility(View.GONE);
			}

			reward_txt2 = (TextView) dialog.findViewById(R.id.reward_txt2);
			View reward_lay2 = dialog.findViewById(R.id.reward_lay2);
			if (reward.coupon > 0) {
				reward_txt2.setText("" + reward.coupon);
				reward_lay2.setVisibility(View.VISIBLE);
			} else {
				reward_lay2.setVisibility(View.GONE);
			}

			ImageView reward_close = (ImageView) dialog
					.findViewById(R.id.reward_close);
			reward_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			reward_state = (ImageView) dialog.findViewById(R.id.reward_state);
			// An unclaimable reward hides and disables the claim button, so AwardListener is only
			// reachable for state 1.
			if (state == 0) {
				reward_state.setImageResource(R.drawable.collect_prize_grey);
				reward_state.setEnabled(false);
				reward_state.setVisibility(View.GONE);
			} else if (state == 1) {
				reward_state.setImageResource(R.drawable.sign_in_state_selector);
				reward_state.setEnabled(true);
				reward_state.setVisibility(View.VISIBLE);
			}

			// The award index travels on the view's tag, which is how AwardListener knows which
			// threshold to claim.
			reward_state.setTag(index);
			reward_state.setOnClickListener(new AwardListener());

			dialog.show();
		}
	}

	/**
	 * Submits one claim: it works out the split, asks the server for the reward off the main
	 * thread, and applies the result afterwards on the main thread.
	 */
	private class AwardListener implements OnClickListener {
		/**
		 * Written in doInBackground and read in onPostExecute after it finishes; it stays null
		 * when no request is made or the server gives nothing back.
		 */
		AwardInfo info;

		public AwardListener() {

		}

		@Override
		public void onClick(View v) {
			// A claim starts only when A_Loading.isLoading is false for the current time, so a
			// click while the loading indicator is up does nothing.
			if (!A_Loading.isLoading(System.currentTimeMillis())) {
				final int tag = (Integer) v.getTag();
				new AsyncTask<Object, Integer, Object>() {
					@Override
					protected final Object doInBackground(Object... params) {
						// When GameInitData.single is set no request is made, info stays null, and
						// the user sees the error toast.
						if (!GameInitData.single) {
							short credits = A_Hall.adwallLoginResult.award
									.get(tag).credits;
							// The split is worked out here; the counter is raised and the points are
							// spent only once the server grants the reward. The blocking network call
							// runs here, off the main thread.
							AdUsePoint point = usePoints(credits, false);

							AdCommitData commitData = new AdCommitData();
							commitData.num = tag;
							commitData.limei_point = point.limei;
							commitData.tianyu_point = point.tianyu;
							commitData.wanpu_point = point.wanpu;

							info = (AwardInfo) SendAndRecvData.sendAndRecvAction(
									"adwall_gold", commitData,
									AwardInfo.class);
						}
						return null;
					}

					@Override
					protected final void onPostExecute(Object result) {
						super.onPostExecute(result);
						A_Loading.dismissLoading();

						if (info != null) {
							// 更新金豆与奖券
							if (info.gold > 0 || info.coupon > 0) {
								short credits = A_Hall.adwallLoginResult.award.get(tag).credits;
								// Raising the completed count lowers remain_point on the next bar
								// refresh, so the same threshold cannot stay claimable from the
								// same room.
								A_Hall.adwallLoginResult.cur += credits;
								// Points are actually spent only now, after the server granted the
								// reward; the SDK callbacks then post codes 2 and 3 with the new
								// balances.
								usePoints(credits, true);
								// Gold and coupons are added to the cached account directly, with
								// no reload from the server.
								UserAccount account = GameDataManager.loginResultInfo.pi;
								account.gold += info.gold;
								account.coupon += info.coupon;
								new AwardDialog(
										AdwallActivity.this, R.style.MyDialog,
										info, adActivity).show();
							} else {
								DialogAndToastUtil.showCommonEnsureDialog(
										adActivity,
										getString(R.string.slots_getinfo_err));
							}
							
							// Sent whether or not a reward was granted, so the gold, points and
							// bar are redrawn after every server reply.
							Message message = new Message();
							message.what = 80;
							message.obj = tag;
							mHandler.sendMessage(message);
							
						} else {
							DialogAndToastUtil.showToast(adActivity,
									getString(R.string.slots_getinfo_err), Toast.LENGTH_SHORT);
						}
					}

					@Override
					protected final void onPreExecute() {
						A_Loading.showLoading(adActivity);
					}
				}.execute();

				// The reward dialog closes as soon as the claim is started, without waiting for
				// the server reply.
				if (dialog != null) {
					dialog.cancel();
				}
			}
		}
	}
}
