/*
 * Shows the player's slot-machine prizes in a grid and runs the two ways of redeeming one. For
 * card or QQ-coin prizes, a choice dialog offers either gold beans through ExchangeGoldTask, or a
 * contact form. Every other type goes straight to the form. The form leads to a confirmation
 * dialog, then to a "slots_commit" request. On success, the request closes the dialogs, rebuilds
 * SlotsExchangePrizeMgr from the reversed SlotsPrizeRecordMgr records and refreshes the adapter.
 * Dialogs, views, server replies and the current activity are held in static fields.
 * ExchangeGoldTask and ExchangeGoldSuccessListener also read and write these fields, and onDestroy
 * dismisses every dialog that is still open.
 */
package com.albelio.slwhnd.client.slots;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.d.Util;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.util.LogCxx;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 领取 老虎机奖品 ，显示所有已兑换的奖品列表
 * 
 */
public class SlotsExchangeActivity extends Activity {

	public static AlertDialog commitExchangeInfoDialog;//提交兑奖信息对话框
	
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_MSG_INIT:

				break;
			case HANDLE_MSG_IDLE:

				break;
			}
		}
	};

	private static final int HANDLE_MSG_INIT = 0;
	private static final int HANDLE_MSG_IDLE = 1;

	/**
	 * Set in onCreate. The static methods, ExchangeGoldTask and the dialogs all use it as their
	 * Context, so it must be set before any of them run.
	 */
	static SlotsExchangeActivity instance;

	public static SlotsExchangeActivity getInst() {
		return instance;
	}

	/**
	 * Needs setContentView to have run already, because it looks its views up in
	 * slots_exchange_prize.
	 */
	void initViews() {

		gView = (GridView) findViewById(R.id.gridview_exchange_prize);
		if (gView != null) {
			LogCxx.i("showExchangePrizeDialog ---gView != null");
			gView.setAdapter(new SlotsExchangePrizeViewAdapter(instance));
		} else {
			LogCxx.i("showExchangePrizeDialog ---gView == null");
		}

		ImageView btn = (ImageView) findViewById(R.id.btn_exchange_close);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		// The no-prize label is updated only once here. It is shown when the prize count is zero
		// or less and hidden otherwise, and it is skipped entirely when the manager instance is
		// null.
		if (SlotsExchangePrizeMgr.getInst() != null) {

			int prizeCount = SlotsExchangePrizeMgr.getInst().getSize();

			TextView no_prize = (TextView) findViewById(R.id.exchange_no_prize);
			if (prizeCount > 0) {
				no_prize.setVisibility(View.GONE);
			} else {

				no_prize.setVisibility(View.VISIBLE);
			}

		}
		
		ImageView btn_prize_help=(ImageView)findViewById(R.id.slots_prize_help);
		btn_prize_help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showExchangeHelpDialog();
			}
		});
	}

	void close() {
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.slots_exchange_prize);

		// instance is assigned before initExchangePrizeMgr and initViews, because initViews passes
		// it to the adapter constructor.
		instance = this;
		
		initExchangePrizeMgr();

		initViews();
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs first. Then each dialog that is still open is dismissed and its
		// static field is cleared, so no later call finds a dialog from a destroyed activity.
		mHandler.removeMessages(HANDLE_MSG_IDLE);
		super.onDestroy();
		
		//关闭相关对话框
		if(writeInfoDialog!=null){
			writeInfoDialog.dismiss();
			writeInfoDialog=null;
		}
		
		if(commitExchangeInfoDialog!=null){
			commitExchangeInfoDialog.dismiss();
			commitExchangeInfoDialog=null;
		}
		
		if(exchangeDialog!=null){
			exchangeDialog.dismiss();
			exchangeDialog=null;
		}
		
		if(exchangeSuccessDialog!=null){
			exchangeSuccessDialog.dismiss();
			exchangeSuccessDialog=null;
		}
		
		if(exchangeHelpDialog!=null){
			exchangeHelpDialog.dismiss();
			exchangeHelpDialog=null;
		}
	}

	/**
	 * Back closes the activity through finish() and reports the key as handled. Every other key
	 * goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			close();
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onUpdate() {
	}

	/*********************************************************
	 ***************兑奖 以及显示兑奖信息 - start***************
	 ********************************************************/
	public static View exchangeDialogView;
	/**
	 * Holds the choice dialog between beans and a card or QQ coins. It is closed by the gold
	 * success listener, by a successful commit and by onDestroy.
	 */
	public static AlertDialog exchangeDialog;
	
	public static AlertDialog exchangeHelpDialog;//兑奖帮助对话框

	public static GridView gView; // 兑换奖品 列表视图
	public static AlertDialog writeInfoDialog; //填写兑奖信息对话框
	
	//兑奖信息的View
	public static View slotsWriteExchangeInfoView;
	/**
	 * Inflated again on each call to commitWriteInfoDialog, so it always holds the values of the
	 * latest confirmation.
	 */
	public static View slotsCommitExchangeInfoView;
	
	public static SlotsExGold commitGoldResult;//提交兑换金豆后，服务器返回金豆结果
	public static CommonResult commitInfoResult;//提交兑奖信息后，服务器返回结果
	
	public static AlertDialog exchangeSuccessDialog;//兑换成功
	
	/**
	 * 兑换对话框
	 * 
	 * @param type
	 *            兑换类型 1:话费充值卡 4:QQ币
	 */
	public void exchangeDialog(int type, long beanNum, final String keycode,
			String name_desc) {

		// Only types 1 and 4 get the choice dialog. For example, a prize of type 2 goes straight
		// to writeExchangeInfoDialog with its keycode.
		LogCxx.i("exchangeDialog--- type=" + type);
		LogCxx.i("exchangeDialog--- beanNum=" + beanNum);
		LogCxx.i("exchangeDialog--- keycode=" + keycode);
		LogCxx.i("exchangeDialog--- name_desc=" + name_desc);

		//如果不是话费和QQ币不显示兑换金豆
		if (type == 1 || type == 4) {

			// Any dialog that is already open is dismissed and a new one is inflated. This keeps
			// at most one choice dialog on screen and ties its buttons to the current keycode and
			// beanNum.
			if (exchangeDialog != null) {
				exchangeDialog.dismiss();
				exchangeDialog = null;
			}

			if (exchangeDialog == null) {
				exchangeDialogView = LayoutInflater.from(instance).inflate(
						R.layout.slots_exchange_dialog, null);

				exchangeDialog = new AlertDialog.Builder(instance).setView(
						exchangeDialogView).setCancelable(true).show();

				Button btn_close = (Button) exchangeDialogView
						.findViewById(R.id.exchange_dialog_close);
				btn_close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (exchangeDialog != null) {
							exchangeDialog.dismiss();
						}

					}
				});

				TextView beanTxt = (TextView) exchangeDialogView
						.findViewById(R.id.slots_exchange_bean_txt);

				// Shown in units of ten thousand, with the remainder dropped, so 150000 beans
				// appear as 15万.
				beanTxt.setText(beanNum / 10000 + "万");

				ImageView btn_exchange_bean = (ImageView) exchangeDialogView
						.findViewById(R.id.slots_exchange_bean);
				btn_exchange_bean.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LogCxx.i("兑换金豆");
						// beanNum is captured here only for the success message. The request sends
						// the keycode alone.
						commitExchangeBean(keycode, beanNum);
					}
				});

				ImageView img_exchange_card = (ImageView) exchangeDialogView
						.findViewById(R.id.slots_exchange_card_img);

				// The same type value picks both the card image and the button selector, so the
				// two always match.
				if (type == 1) {// 话费 充值卡
					img_exchange_card
							.setBackgroundResource(R.drawable.slots_huafei_card);
				} else if (type == 4) {// QQ币
					img_exchange_card
							.setBackgroundResource(R.drawable.slots_qq_coin);
				}
				
				TextView hfTxt = (TextView) exchangeDialogView
						.findViewById(R.id.slots_exchange_huafei_txt);
				hfTxt.setText("" + name_desc);
				ImageView btn_exchange_hf = (ImageView) exchangeDialogView
						.findViewById(R.id.slots_exchange_huafei);
				
				if (type == 1) {// 话费 充值卡
					btn_exchange_hf
							.setBackgroundResource(R.drawable.slots_exchange_hf_selector);
				} else if (type == 4) {// QQ币
					btn_exchange_hf
							.setBackgroundResource(R.drawable.slots_exchange_qq_selector);

				}
				
				
				btn_exchange_hf.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LogCxx.i("兑换话费，需要填写信息");
						// This path leaves the choice dialog open beneath the form. It is closed
						// only after a successful commit.
						writeExchangeInfoDialog(keycode);
					}
				});

			}
		} else {
			writeExchangeInfoDialog(keycode);
		}
	}

	
	/**
	 * 弹出填写兑奖信息
	 */
	public void writeExchangeInfoDialog(final String keycode) {

		// A null keycode stops here with a toast, before any dialog is built.
		LogCxx.i("writeExchangeInfoDialog--keycode="+keycode);
		
		if (keycode == null) {
			DialogAndToastUtil.showToast(instance, "该奖品不存在", Toast.LENGTH_SHORT);
			return;
		}

		// Dismissing and inflating again gives a form with empty fields each time the method is
		// called.
		if (writeInfoDialog != null) {
			writeInfoDialog.dismiss();
			writeInfoDialog=null;
		}
		
		if (writeInfoDialog == null) {

			slotsWriteExchangeInfoView = LayoutInflater.from(instance).inflate(
					R.layout.slots_write_exchange_info, null);

			// 自定义Dialog
			writeInfoDialog = new AlertDialog.Builder(instance).setView(
					slotsWriteExchangeInfoView).setCancelable(true).show();

			Button btn_close = (Button) slotsWriteExchangeInfoView
					.findViewById(R.id.exchange_close);
			btn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (writeInfoDialog != null) {
						writeInfoDialog.dismiss();
					}
				}
			});

			ImageView btn_modify = (ImageView) slotsWriteExchangeInfoView
					.findViewById(R.id.slots_exchange_rewrite);
			btn_modify.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Calling the method again replaces the form with a new, empty one, which
					// clears every field.
					writeExchangeInfoDialog(keycode);
				}
			});

			ImageView btn_commit = (ImageView) slotsWriteExchangeInfoView
					.findViewById(R.id.slots_exchange_commit);
			btn_commit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The five fields are read only when commit is pressed, so the values
					// submitted are what is on screen at that moment.
					EditText txt = (EditText) slotsWriteExchangeInfoView
							.findViewById(R.id.slots_contacts_txt);
					String str_contacts = txt.getText().toString();
					txt = (EditText) slotsWriteExchangeInfoView
							.findViewById(R.id.slots_phone_txt);
					String str_phoneNum = txt.getText().toString();
					txt = (EditText) slotsWriteExchangeInfoView
							.findViewById(R.id.slots_qq_txt);
					String str_qq = txt.getText().toString();
					txt = (EditText) slotsWriteExchangeInfoView
							.findViewById(R.id.slots_address_txt);
					String str_addr = txt.getText().toString();
					txt = (EditText) slotsWriteExchangeInfoView
							.findViewById(R.id.slots_email_txt);
					String str_email = txt.getText().toString();

					if (str_contacts == null || str_phoneNum == null
							|| str_qq == null || str_addr == null
							|| str_email == null) {
						LogCxx.i("填写信息有空");
						return;
					}

					// The checks run in order: contact, then phone, then QQ. Only the first empty
					// one is reported. Address and email may be empty and still pass through to
					// commitWriteInfoDialog.
					LogCxx.i("调用 commitWriteInfoDialog");
					// 提交填写信息
					if (str_contacts.length() == 0) {

						DialogAndToastUtil.showToast(instance,
								getString(R.string.slots_no_contacts_info), Toast.LENGTH_SHORT);

					} else if (str_phoneNum.length() == 0) {

						DialogAndToastUtil.showToast(instance,
								getString(R.string.slots_no_phone_info), Toast.LENGTH_SHORT);

					} else if (str_qq.length() == 0) {

						DialogAndToastUtil.showToast(instance,
								getString(R.string.slots_no_qq_info), Toast.LENGTH_SHORT);
					} else {

						commitWriteInfoDialog(str_contacts, str_phoneNum,
								str_qq, str_addr, str_email, keycode);
					}

				}
			});
		}else {
			writeInfoDialog.show();
		}
	}

	/**
	 * 提交填写的信息
	 */
	public static void commitWriteInfoDialog(final String contacts,final String phoneNum,final String qqNum,final String addr,final String email,final String keycode) {

		// Checks the phone number and then shows a read-only confirmation of the entered values.
		// Only the yes button leads on to commitInfo.
		LogCxx.i("commitWriteInfoDialog--contacts="+contacts);
		LogCxx.i("commitWriteInfoDialog--phoneNum="+phoneNum);
		LogCxx.i("commitWriteInfoDialog--qqNum="+qqNum);
		LogCxx.i("commitWriteInfoDialog--addr="+addr);
		LogCxx.i("commitWriteInfoDialog--email="+email);
		LogCxx.i("commitWriteInfoDialog--keycode="+keycode);
		
		if (keycode == null) {
			DialogAndToastUtil.showToast(instance, "该奖品不存在", Toast.LENGTH_SHORT);
			return;
		}

		// 手机号码格式不正确
		if (!phoneNum
				.startsWith("+861")
				&& !phoneNum
				.startsWith("1")) {

			// Reached when the number starts with neither "+861" nor "1". For example, "0123" is
			// rejected here.
			DialogAndToastUtil.showToast(instance, "手机号码不合法，请重新输入正确的号码！", Toast.LENGTH_SHORT);

		} else if (phoneNum
				.startsWith("+861")
				&& phoneNum.length() != 14) {

			// A "+861" number must be exactly 14 characters, meaning the prefix plus ten more
			// digits.
			DialogAndToastUtil.showToast(instance, "手机号码不合法，请重新输入正确的号码！", Toast.LENGTH_SHORT);

		} else if (phoneNum.startsWith("1")
				&& phoneNum.length() != 11) {
			// A number starting with "1" must be exactly 11 characters. A number of 12 characters
			// is rejected here.
			DialogAndToastUtil.showToast(instance, "手机号码不合法，请重新输入正确的号码！", Toast.LENGTH_SHORT);
		} else {
			
			// As with the other dialogs, any confirmation dialog that is still open is replaced,
			// so its buttons use the latest values.
			if (commitExchangeInfoDialog != null) {
				commitExchangeInfoDialog.dismiss();
				commitExchangeInfoDialog=null;
			}
			
			if(commitExchangeInfoDialog==null){
			slotsCommitExchangeInfoView = LayoutInflater.from(instance)
					.inflate(R.layout.slots_commit_exchange_info,
							null);

			commitExchangeInfoDialog = new AlertDialog.Builder(
					instance).setView(
					slotsCommitExchangeInfoView).show();

			Button btn_close = (Button) slotsCommitExchangeInfoView
					.findViewById(R.id.commit_exchange_close);
			btn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commitExchangeInfoDialog != null) {
						// Close cancels only the confirmation dialog, so the form stays open
						// behind it.
						commitExchangeInfoDialog.cancel();
					}
				}
			});

			ImageView btn_modify = (ImageView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_exchange_modify);
			btn_modify.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commitExchangeInfoDialog != null) {
						// Modify dismisses the confirmation only, which returns the user to the
						// form with their entries unchanged.
						commitExchangeInfoDialog.dismiss();
					}
				}
			});
			
			ImageView btn_yes = (ImageView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_exchange_commit_yes);
			btn_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogCxx.i("提交给服务器");
					commitInfo(contacts, phoneNum, qqNum, addr, email,keycode);
				}
			});

			TextView contacts_txt=(TextView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_commit_contacts_txt);
			// Each label is filled only when both the view and the value are non-null, so a
			// missing view or a null value leaves that label as the layout defines it.
			if(contacts_txt!=null&&contacts!=null){
				contacts_txt.setText(contacts);
			}
			
			TextView phone_txt=(TextView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_commit_phone_txt);
			if(phone_txt!=null&&phoneNum!=null){
				phone_txt.setText(phoneNum);
			}
			
			TextView qq_txt=(TextView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_commit_qq_txt);
			if(qq_txt!=null&&qqNum!=null){
				qq_txt.setText(qqNum);
			}
			
			TextView addr_txt=(TextView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_commit_address_txt);
			if(addr_txt!=null&&addr!=null){
				addr_txt.setText(addr);
			}
			
			TextView email_txt=(TextView) slotsCommitExchangeInfoView
					.findViewById(R.id.slots_commit_email_txt);
			if(email_txt!=null&&email!=null){
				email_txt.setText(email);
			}
			
			}else {
				commitExchangeInfoDialog.show();
			}
		}
	}

	/**
	 * Sends the contact details for one prize as a "slots_commit" request. The server reply is
	 * passed back through the static commitInfoResult, in the same way as the gold exchange.
	 */
	public static void commitInfo(String contacts, String phoneNum,
			String qqNum, String addr, String email,final String code) {

		// Contact, phone and QQ are required, while address and email may be null. Either failure
		// stops the method before the loading view is shown.
		if (contacts == null || phoneNum == null
				|| qqNum == null) {
			DialogAndToastUtil.showToast(instance, "信息不完整！", Toast.LENGTH_SHORT);
			return;
		}
		if (code == null) {
			DialogAndToastUtil.showToast(instance, "该奖品不存在", Toast.LENGTH_SHORT);
			return;
		}
		
		// The request object is built on the calling thread before the task starts, so the
		// background step only reads it.
		final SlotsCommit commitData = new SlotsCommit();
		commitData.contacts = contacts;
		commitData.phone = phoneNum;
		commitData.qq = qqNum;
		commitData.addr = addr;
		commitData.email = email;
		commitData.code=code;
		new AsyncTask<Object, Integer, Object>() {// 启动一个新线程

					@Override
					protected void onPreExecute() {
						A_Loading.showLoading(instance);
					}

					@Override
					protected Object doInBackground(Object... params) {
						// Runs on a worker thread. The assignment replaces the previous reply, so
						// a null value here means this request got no reply.
						commitInfoResult = (CommonResult) SendAndRecvData
								.sendAndRecvAction(
										"slots_commit",
										commitData, CommonResult.class);

						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);

						A_Loading.dismissLoading();

						if (commitInfoResult != null) {
							// Only CommonResult.RE_OK counts as success. Any other actionRe value,
							// or a null reply, shows the failure toast.
							if(commitInfoResult.actionRe==CommonResult.RE_OK){
								DialogAndToastUtil.showToast(instance,
										"信息提交成功", Toast.LENGTH_SHORT);
								//关闭相关对话框
								if(commitExchangeInfoDialog!=null){
									commitExchangeInfoDialog.dismiss();
									commitExchangeInfoDialog=null;
								}
								
								if(writeInfoDialog!=null){
									writeInfoDialog.dismiss();
									writeInfoDialog=null;
								}
								
								if(exchangeDialog!=null){
									exchangeDialog.dismiss();
									exchangeDialog=null;
								}
								
								// The record is marked with state argument 2, where the gold path
								// uses 1. The prize list is then rebuilt from the records before
								// the adapter refreshes.
								SlotsPrizeRecordMgr.getInst().getUpdateList(code, 2);
								
								initExchangePrizeMgr();
								SlotsExchangePrizeViewAdapter.getInst().refresh();
								
								// This is the same handler message that
								// ExchangeGoldSuccessListener sends after a gold exchange.
								Message message=new Message();
			               		message.what=5;
			               		message.obj=GameDataManager.loginResultInfo.password;
			           			SendAndRecvData.slotsSendAndRecvHandler.sendMessage(message);
							}else {//服务器返回提交失败
								DialogAndToastUtil.showToast(instance,
										"信息提交失败", Toast.LENGTH_SHORT);
							}
						} else {
							DialogAndToastUtil.showToast(instance, "信息提交失败",
									Toast.LENGTH_SHORT);
						}
					}

				}.execute();
	}

	
	/**
	 * 初始化所有奖品列表
	 */
	public static void initExchangePrizeMgr(){
		
		// Fills SlotsExchangePrizeMgr with one SlotsExchangePrizeItem per record, copying bean
		// count, type, state, id, keycode and description.
		LogCxx.i("initExchangePrizeMgr");
		
		// With no record manager, the method returns before clearing, so the existing prize list
		// is kept unchanged.
		if(SlotsPrizeRecordMgr.getInst()==null){
			LogCxx.i("initExchangePrizeMgr--001");
			return;
		}
		
		// The list is cleared first so that a rebuild does not append duplicates of the earlier
		// entries.
		if (SlotsExchangePrizeMgr.getInst() != null) {// 先统一清空奖品列表
			SlotsExchangePrizeMgr.getInst().clear();
		}
		
		SlotsRecordItem pitem;
		
		SlotsPrizeRecordMgr.getInst();
		// The grid shows records in the order that reverse() returns. A null result leaves the
		// list empty after the clear above.
		ArrayList<SlotsRecordItem> records = SlotsPrizeRecordMgr.reverse();
		if(records!=null){
			
			Iterator<SlotsRecordItem> it = records.iterator();
			int i = 0;
			while (it.hasNext()) {
				pitem = it.next();

				SlotsExchangePrizeItem prizeItem = new SlotsExchangePrizeItem();
				prizeItem.bean = pitem.bean;// 中奖金豆数
				prizeItem.type = pitem.type;// 兑换类型
				prizeItem.exchange_state=pitem.state;
				
				prizeItem.prizeID = pitem.id;// 奖品ID
				prizeItem.keycode = pitem.code;// 奖品序列号
				prizeItem.name_des = pitem.name_des;
				
				LogCxx.i("初始化兑奖列表 prizeItem["+i+"] :bean="+pitem.bean+", code="+pitem.code+", name_des="+pitem.name_des+", type="+pitem.type+", state="+pitem.state+", id="+pitem.id);
				
				SlotsExchangePrizeMgr.getInst().add(
						prizeItem);
				i++;
			}
	   }
	}
	
	/**
	 * 提交兑换金豆
	 * @param beanNum 金豆数目
	 */
	public static void commitExchangeBean(final String keyCode,final long beanNum) {

		LogCxx.i("commitExchangeBean 请求兑换金豆");

		// A null keycode shows a toast and no request is started.
		if (keyCode == null) {
			DialogAndToastUtil.showToast(instance, "该奖品不存在", Toast.LENGTH_SHORT);
			return;
		}

		// Each call starts a new task. Every task writes the same static commitGoldResult.
		new ExchangeGoldTask(keyCode, beanNum).execute();

	}

	/**
	 * 显示兑奖帮助对话框
	 */
	private void showExchangeHelpDialog(){
		  	
		// The help dialog is rebuilt on every call, so its WebView starts from prizeUrl again each
		// time.
		if (exchangeHelpDialog != null) {
			exchangeHelpDialog.dismiss();
			exchangeHelpDialog = null;
		}
		
		if(exchangeHelpDialog == null){

			View exchangeHelpView = getLayoutInflater().inflate(
					R.layout.slots_exchange_help, null);
			
			exchangeHelpDialog = new AlertDialog.Builder(this)
					.setView(exchangeHelpView)
					.setNegativeButton(R.string.Ensure, null)
					.show();
			WebView vipWebView = (WebView)exchangeHelpView.findViewById(R.id.exchange_prize_help_webView);
			vipWebView.getSettings().setJavaScriptEnabled(true);
			vipWebView.setWebViewClient(new WebViewClient(){
				
			    @Override
			    public void onPageFinished(WebView view, String url) {
			        super.onPageFinished(view, url);
			    }
			    

			    // Every link the page follows is reloaded in this view with the player's pid
			    // appended, and returning true stops the default handling.
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			        view.loadUrl(Util.appendParam(url, "pid=" + GameDataManager.loginResultInfo.pid));
			        return true;
			    }

				});
			// Without cjInfo or a prizeUrl, nothing is loaded and the dialog shows an empty view.
			// The first URL is loaded as given, without the pid parameter.
			if (GameDataManager.cjInfo != null&&GameDataManager.cjInfo.prizeUrl != null)
				vipWebView.loadUrl(GameDataManager.cjInfo.prizeUrl);
			vipWebView.setVisibility(View.VISIBLE);
			
			
		}else {
			exchangeHelpDialog.show();
		}
	}
	/*********************************************************
	 ***************兑奖 以及显示兑奖信息 -  end ***************
	 ********************************************************/
}
