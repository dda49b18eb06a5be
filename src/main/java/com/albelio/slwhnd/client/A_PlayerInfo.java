/*
 * Player profile screen that shows account and nickname from GameDataManager.loginResultInfo and
 * offers setting sex, renaming, changing the password, binding a phone and picking a head image.
 * Each server call runs through SendAndRecvData in an AsyncTask and reports back with toasts on
 * the main thread. The DialogInterface onClick handles the sex choice list; the View onClick
 * handles the two buttons of the phone-binding dialog. Renaming first fetches a token into the
 * static nameToken, which then decides between a rename dialog and a recharge prompt.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.common.util.GameIntent;
import com.albelio.d.Util;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.HeadToken;
import com.albelio.slwhnd.client.data.GameDataManager;

import java.util.HashMap;

/**
 * 玩家信息界面
 * 
 */
public class A_PlayerInfo extends A_BaseActivity implements android.content.DialogInterface.OnClickListener,View.OnClickListener {

	/**
	 * Labels for the sex chooser; index 0 is man and index 1 is woman, matching the value sent as
	 * which + 1.
	 */
	private String[] sexOptions;
	/**
	 * Phone-binding dialog, kept so that a successful bind can dismiss it.
	 */
	private AlertDialog alertDialog;
	public Context context;
	Activity activity = this;
	
	/*绑定手机需要的内容*/
	private EditText phoneET;
	private EditText smsCodeET;
	private Button getSmsCodeBtn;
	private Button sendSmsBtn;
	private String phoneNumber;
	private Button button;
	private EditText editText;
	
	AlertDialog payDialog;
	public static View gameChargeView;

	/**
	 * Result of the last guest_token request; being static, it outlives this instance, and it is
	 * null when that request failed.
	 */
	protected static HeadToken nameToken;

	/**
	 * Created with the activity on the main thread, so its messages run there. what 250 shows obj
	 * as a short toast, and what 260 sets obj as the hall's head image bitmap. It is handed to
	 * A_Hall.saveHeadImage.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 250:	
				DialogAndToastUtil.showToast(context, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			case 260:
				A_Hall.headImage.setImageBitmap((Bitmap) msg.obj);
				break; 
			default:
				break;
			}
		}
	};

	/*
	 * 显示玩家账号与昵称
	 * */
	public final void initView() {
		((TextView) findViewById(R.id.id_value)).setText(
				String.valueOf(GameDataManager.loginResultInfo.pi.account));
		((TextView) findViewById(R.id.name_value))
				.setText(GameDataManager.loginResultInfo.pi.name);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the chosen row of sexOptions, so row 0 sends 1 and row 1 sends 2.
		Integer sex = which + 1; // 1为男，2为女
		new AsyncTask<Object, Integer, CommonResult>() {
			protected CommonResult doInBackground(Object... params) {
		return (CommonResult) SendAndRecvData.sendAndRecvAction("sex", "" + sex, CommonResult.class);
			}
			protected void onPostExecute(CommonResult cr) {
		if (cr == null) {
			DialogAndToastUtil.showToast(A_PlayerInfo.this, getString(R.string.SetFail), Toast.LENGTH_SHORT);
		} else {
			DialogAndToastUtil.showToast(A_PlayerInfo.this, cr.msg, Toast.LENGTH_SHORT);
			if (cr.actionRe == CommonResult.RE_OK) {
				// The local profile changes only on RE_OK; the dialog is dismissed in every case.
				GameDataManager.loginResultInfo.pi.sex = (byte) (which + 1);
				initView();
			}
		}
		dialog.dismiss();
			}
		}.execute();
	}

	/*
	 * 返回方法
	 */
	public void back(View v) {
		finish();
	}

	/*
	 * 修改密码
	 */
	public void modifyPassword(View v) {
		Intent intent = new Intent();
		intent.setClass(this, A_ModifyPassword.class);
		startActivity(intent);
	}

	/*
	 * 修改名字
	 */
	public void modifyName(View v) {
		fetchNameToken();
	}
	
	public void fetchNameToken() {
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// Pairs with showLoading in onPreExecute, so the spinner hides whether or not the
				// request worked.
				A_Loading.dismissLoading();
				if (nameToken != null) {
					if (nameToken.actionRe == CommonResult.RE_OK) {
						showModifyNameDialog();
					} else {
						showNameChargeDialog();
					}
				} else {
					DialogAndToastUtil.showToast(activity,
							"请求失败！", Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onPreExecute() {
				A_Loading.showLoading(activity);
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Written on the background thread and read in onPostExecute, which runs only
				// after doInBackground completes.
				nameToken = (HeadToken) SendAndRecvData.sendAndRecvAction("guest_token",
						null, HeadToken.class);
				return null;
			}

		}.execute();
	}

	/**
	 * Called only after nameToken has been checked non-null with RE_OK. A gold value of 0 shows
	 * the free-first-change notice, and any other value is stated as the cost, e.g. 20 gold.
	 * Either way the confirm button opens A_MoreModifyName.
	 */
	public void showModifyNameDialog() {

		if (nameToken.gold == 0) {
			Builder builder = DialogAndToastUtil.getDialogBuilder(
					activity, "温馨提示", "第一次修改免费！\n昵称涉非法将封号！");
			builder.setCancelable(false);
			builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 跳转到修改名字界面
					Intent nameIntent = new Intent();
					nameIntent.setClass(activity,
							A_MoreModifyName.class);
					startActivity(nameIntent);
				}
			});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			Builder builder = DialogAndToastUtil.getDialogBuilder(
					activity, "温馨提示", "本次消耗" + nameToken.gold + "金豆！\n昵称涉非法将封号！");
			builder.setCancelable(false);
			builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 跳转到修改名字界面
					Intent nameIntent = new Intent();
					nameIntent.setClass(activity,
							A_MoreModifyName.class);
					startActivity(nameIntent);
				}
			});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * Shown when the token is refused; its message text comes from the server's response.
	 */
	protected void showNameChargeDialog() {
		Builder builder = DialogAndToastUtil.getDialogBuilder(activity,
				"温馨提示", nameToken.msg);
		builder.setCancelable(false);
		builder.setPositiveButton("返回充值",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
						// The flag is set only while the hall is active, so the hall can act on it
						// after this screen closes.
						if (A_Hall.hallActive) {
							A_Hall.needReselectCharge = true;
						}
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/*
	 * 选择性别
	 */
	public void selSex(View v) {
		Builder builder = new Builder(this);
		builder.setTitle(R.string.ChooseSex);
		// Row 0 is preselected. This activity is the listener, so a tap goes straight to
		// onClick(DialogInterface, int) without a confirm button.
		builder.setSingleChoiceItems(sexOptions,0,this);
		builder.show();
	}
	
	/**
	 * Each call inflates a new layout and rebinds the fields, so the View onClick compares against
	 * the buttons of the latest dialog.
	 */
	public void bing_phone(View v) {
		 LinearLayout phoneLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.bind_phone, null);
		 phoneET = (EditText) phoneLayout.findViewById(R.id.phone_txt);
		 smsCodeET = (EditText) phoneLayout.findViewById(R.id.sms_code_txt);
		 getSmsCodeBtn = (Button) phoneLayout.findViewById(R.id.getSmsCodeBtn);
		 getSmsCodeBtn.setOnClickListener(this);
		 sendSmsBtn = (Button) phoneLayout.findViewById(R.id.sendSmsCodeBtn);
		 sendSmsBtn.setOnClickListener(this);
		 alertDialog = new AlertDialog.Builder(this).setTitle(R.string.BindPhone).setView(phoneLayout).show();
		 // A phone number is saved when a code is requested and cleared after a bind, so a saved
		 // one means a code may be pending: it is filled in and the submit button enabled.
		 if (GameSettings.bindPhone != null) {
			 phoneET.setText(GameSettings.bindPhone);
			 sendSmsBtn.setEnabled(true);
		 }
	}


	/*
	 * 选择头像图片
	 */
	public void showSelAndCrop(View v) {
		// Request code 2 is the value onActivityResult matches.
		startActivityForResult(GameIntent.getPickImagesIntent(), 2);
	}


	/*
	 * 选择图片回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {// 如果结果返回的不是OK就直接返回
			return;
		}
		switch (requestCode) {
		case 2:
			// The helper gets this screen's handler, which accepts the toast and head-image
			// messages.
			A_Hall.saveHeadImage(data.getData(), this, handler);
			break;

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.more_info);
		// Built before any dialog can use it; the order of the two labels fixes the sex codes.
		sexOptions = new String[] {getString(R.string.Man),getString(R.string.Woman)};
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the name so a change made in A_MoreModifyName shows on return.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	@Override
	public void onClick(View v) {
		if (v == getSmsCodeBtn) {
			String phoneStr = phoneET.getText().toString();
			// An invalid number stops here with a toast; nothing is saved or sent.
			if (!Util.isPhoneNumber(phoneStr)) {
				DialogAndToastUtil.showToast(this, this.getString(R.string.PhoneInputFail), Toast.LENGTH_SHORT);
				return;
			}
			phoneNumber = phoneET.getText().toString();
			// Saved before the request, so reopening the dialog restores the number.
			GameSettings.bindPhone = phoneNumber;
			GameSettings.savePreference(this);
			new AsyncTask<Object, Integer, CommonResult>() {
				protected CommonResult doInBackground(Object... params) {
			return (CommonResult) SendAndRecvData.sendAndRecvAction("get_vertify_sms",
					phoneNumber, CommonResult.class);
				}
				protected void onPostExecute(CommonResult cr) {
			if (cr == null) {
				DialogAndToastUtil.showToast(A_PlayerInfo.this, getString(R.string.GetCodeFail), Toast.LENGTH_SHORT);
			} else {
				if (cr.actionRe == CommonResult.RE_OK) {
					// The submit button is enabled only after the server accepts the code request.
					sendSmsBtn.setEnabled(true);
				} else {
					DialogAndToastUtil.showToast(A_PlayerInfo.this, cr.msg, Toast.LENGTH_SHORT);
				}
			}
				}
			}.execute();
		} else if (v == this.sendSmsBtn) {
			phoneNumber = phoneET.getText().toString();
			String sms = smsCodeET.getText().toString();
			// Phone and code travel together as the bind_phone argument.
			HashMap<String, String> map = new HashMap<String, String>(2);
			map.put("phone", phoneNumber);
			map.put("code", sms);
			new AsyncTask<Object, Integer, CommonResult>() {
				protected CommonResult doInBackground(Object... params) {
			return (CommonResult) SendAndRecvData.sendAndRecvAction("bind_phone", map, CommonResult.class);
				}
				protected void onPostExecute(CommonResult cr) {
			if (cr != null) {
				if (cr.actionRe == CommonResult.RE_OK) {
					alertDialog.dismiss();
					initView();
					// Clearing the saved number means the next dialog opens without a prefilled
					// number.
					GameSettings.bindPhone = null;
					GameSettings.savePreference(A_PlayerInfo.this);
					DialogAndToastUtil.showToast(A_PlayerInfo.this, cr.msg, Toast.LENGTH_SHORT);
				} else {
					DialogAndToastUtil.showToast(A_PlayerInfo.this, cr.msg, Toast.LENGTH_SHORT);
				}
			} else {
				DialogAndToastUtil.showToast(A_PlayerInfo.this, getString(R.string.PhoneVerifyFail), Toast.LENGTH_SHORT);
			}
				}
			}.execute();
		}
	}
}
