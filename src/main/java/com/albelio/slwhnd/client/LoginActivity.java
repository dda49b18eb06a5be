/*
 * Runs the game's account screen. On start it loads settings and a stored account, or asks the
 * server for one, then shows one of three panels (login, register, modify) inside a cover view.
 * Each network action (fetch account, login, register, quick register, modify, forget password)
 * runs in an AsyncTask. The task posts JSON to GameInitData.serverUrl + "acc" with an action name,
 * keeps the parsed reply in a static field and acts on it in onPostExecute. Panel changes,
 * entering the hall and the update download are routed through the handler's message codes. Static
 * fields (instance, the file services, quickRegistered, the result slots) are shared between the
 * activity and these tasks.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.pref.GamePreference;
import com.albelio.common.info.LoginInfo;
import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.common.util.DownloadFile;
import com.albelio.common.util.GameIntent;
import com.albelio.d.HttpCommunication;
import com.albelio.d.JsonAndObjTransfer;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.ActionBean;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.aa.MessageInfo;
import com.albelio.slwhnd.client.account.AccountData;
import com.albelio.slwhnd.client.account.AccountFileService;
import com.albelio.slwhnd.client.account.AccountInfo;
import com.albelio.slwhnd.client.account.LoginCommit;
import com.albelio.slwhnd.client.account.RegisterCommit;
import com.albelio.slwhnd.client.btnState.BtnState;
import com.albelio.slwhnd.client.btnState.BtnStateFileService;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.util.LogCxx;

import java.io.IOException;
import java.util.HashMap;

public class LoginActivity extends Activity {
	public static CommonResult lastResult;
	public FrameLayout rootLayout;
	/**
	 * Static so the background tasks reach the same account store; created in onCreate from
	 * instance, so it is null before the first onCreate.
	 */
	public static AccountFileService accountFileService;
	public static BtnStateFileService btnStateFileService;
	/**
	 * The last created activity; used as the context for toasts and loading views inside the async
	 * callbacks.
	 */
	private static LoginActivity instance;

	/**
	 * Cover layout holding all three panels; null until addCoverView runs in onCreate.
	 */
	public View coverView;
	/**
	 * Created with the activity on the main thread, so messages are handled there. Codes: 2 hides
	 * the loading view, 3 hides it and opens the hall, 4 shows the modify panel, 5 shows the login
	 * panel, 40 starts the update download.
	 */
	public Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				A_Loading.dismissLoading();
				break;
			case 3:
				A_Loading.dismissLoading();
				gotoHall();
				break;
			case 4:
				showModifyLayout();
				break;
			case 5:
				showLoginLayout();
				break;
			case 40: {
				// Reads the URL from the last login reply, so code 40 only works after login has
				// set loginResultInfo with a version block.
				new DownloadFile(LoginActivity.this)
						.downloadFile(GameDataManager.loginResultInfo.vi.downUrl);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Adds a home-screen shortcut with the app name and icon; the only call is the run-count check
	 * in onCreate.
	 */
	public void createShortcut() {
		GameIntent.addShortcut(this, getString(R.string.app_name),
				R.drawable.icon128);
	}

	/**
	 * Must run after rootLayout is found; every panel method later looks up its views in
	 * coverView.
	 */
	public void addCoverView() {
		coverView = getLayoutInflater().inflate(R.layout.cover, null);
		rootLayout.addView(coverView);
	}

	/**
	 * Shown from login's onPostExecute when the running versionCode is at or below
	 * needUpdateVersionCode.
	 */
	public final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = getString(R.string.InstallNew) + ":"
				+ GameDataManager.loginResultInfo.vi.curShowVersion;
		if (GameDataManager.loginResultInfo.vi.updateInfo != null) {
			message += "\n" + GameDataManager.loginResultInfo.vi.updateInfo;
		}
		builder.setIcon(R.drawable.icon128);
		builder.setTitle(R.string.Update).setMessage(message);
		builder.setPositiveButton(R.string.Confirm,
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						// Confirm goes through code 40, so the download starts from the handler.
						handler.sendEmptyMessage(40);
					}
				});
		// A second threshold decides whether the update can be skipped. Example: installed 10,
		// need 12, forced 9 gives a dismissible dialog whose other button sends code 3 and enters
		// the hall. With forced 10 the dialog cannot be cancelled and its other button closes the
		// activity.
		if (LoginInfo.versionCode <= GameDataManager.loginResultInfo.vi.fourceUpdateVersionCode) {
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.Exit,
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
		} else {
			builder.setNegativeButton(R.string.NotThisTime,
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							handler.sendEmptyMessage(3);
						}
					});
		}
		// Hides the spinner started by login, since this path sends neither code 2 nor code 3.
		A_Loading.dismissLoading();
		builder.create().show();
	}

	/**
	 * Finishing removes the login screen from the back stack, so pressing back in the hall does
	 * not return here.
	 */
	public final void gotoHall() {
		startActivity(new Intent(this, A_Hall.class));
		finish();
	}

	@Override
	@TargetApi(3)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When coming back from a game session, the flag is cleared and its background info
		// stopped before anything else.
		if (MyLibgdxGame.bInGame) {
			MyLibgdxGame.bInGame = false;
			MyLibgdxGame.stopBgInfo();
		}
		// LoginInfo must be filled before anything below reads versionName, versionCode or info.
		LoginInfo.init(this);
		instance = this;
		accountFileService = new AccountFileService(instance);
		btnStateFileService = new BtnStateFileService(instance);

		startService(new Intent(this, A_Service.class));

		// The count is stored under RunTimes; a result of zero or less triggers the shortcut
		// below.
		GameSettings.runTimes = GamePreference.incPreferenceValue(this,
				"RunTimes");

		// Loads sound, vibration, the bound phone and the two login options into GameSettings.
		// Defaults are remember password on and display password off.
		SharedPreferences prefs = GamePreference.getPreference(this);
		GameSettings.disSound = prefs.getBoolean("disSnd", false);

		GameSettings.disVibrate = prefs.getBoolean("disVib", false);

		GameSettings.bindPhone = prefs.getString("bindPhone", null);

		GameSettings.rememberPassword = prefs.getBoolean("rememberPW", true);
		GameSettings.displayPassword = prefs.getBoolean("displayPW", false);
		if (GameSettings.runTimes <= 0) {
			createShortcut();
		}
		// Window features must be requested before setContentView, so this order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.base);
		rootLayout = (FrameLayout) findViewById(R.id.layout);
		addCoverView();
		TextView ver = (TextView) coverView.findViewById(R.id.v_t);
		ver.setText("V " + LoginInfo.versionName);
		// Comes last because it shows a panel inside the cover view added above.
		checkLocalAccount();
	}

	@Override
	protected void onDestroy() {
		// quickRegistered is static, so it is cleared here to keep the next login screen from
		// filling in a generated password and showing it.
		quickRegistered = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While the hall is active, back sends the user to the home screen instead of closing this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && A_Hall.hallActive) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * A false read and an IOException both lead to the server request; only a read that returns
	 * true shows the login panel directly.
	 */
	public void checkLocalAccount() {
		boolean ret = false;
		try {
			ret = accountFileService.fileReadAccountInfo();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ret == false) {
			fetchAccountFromServer();
		} else {
			showLoginLayout();
		}
	}

	/**
	 * Asks the server for an account tied to this device's LoginInfo.info. A reply carrying a
	 * password or a description leads to the modify panel (code 4). Otherwise the local file is
	 * read again and the login panel is shown (code 5).
	 */
	public void fetchAccountFromServer() {

		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {

				// Every action goes to the same acc endpoint; the action field tells the requests
				// apart and data carries the payload.
				String url = GameInitData.serverUrl + "acc";
				ActionBean bean = new ActionBean();
				bean.data = LoginInfo.info;
				bean.action = "get_account";
				String value = JsonAndObjTransfer.obj2Json(bean);
				LogCxx.i("get account request:" + value);
				try {
					String recvAccStr = HttpCommunication.sendAndRecvData(url,
							"x", value);
					LogCxx.i("recvAccStr result received");
					// Kept in a static field that both onPostExecute and showModifyLayout read.
					AccountData.accInfo = (AccountInfo) JsonAndObjTransfer
							.json2Obj(recvAccStr, AccountInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				A_Loading.dismissLoading();
				// A null reply, or one with neither pw nor descrp, ends on the login panel.
				if (AccountData.accInfo != null) {
					if (AccountData.accInfo.pw != null
							|| AccountData.accInfo.descrp != null) {
						LogCxx.i("AccountData.accInfo.id = "
								+ AccountData.accInfo.id);
						LogCxx.i("AccountData.accInfo.pw = ******");
						LogCxx.i("handler.sendEmptyMessage(4)");
						handler.sendEmptyMessage(4);
					} else {
						try {
							// The result of this read is ignored; the login panel is shown either
							// way.
							accountFileService.fileReadAccountInfo();
						} catch (IOException e) {
							e.printStackTrace();
						}
						LogCxx.i("handler.sendEmptyMessage(5)");
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			};

			protected void onPreExecute() {
				A_Loading.showLoading(LoginActivity.this);
			};
		}.execute();
	}

	/**
	 * Shows only the login panel and fills it from AccountData and GameSettings. Listeners are set
	 * again on every call and replace the earlier ones.
	 */
	public void showLoginLayout() {
		coverView.findViewById(R.id.acc_modify_layout)
				.setVisibility(View.GONE);
		coverView.findViewById(R.id.acc_login_layout).setVisibility(
				View.VISIBLE);
		coverView.findViewById(R.id.acc_register_layout).setVisibility(
				View.GONE);
		EditText acc_txt = (EditText) coverView
				.findViewById(R.id.acc_login_account_edit_txt);
		if (AccountData.accid != null) {
			acc_txt.setText("" + AccountData.accid);
		} else {
			acc_txt.setText("" + "");
		}
		final EditText acc_pw = (EditText) coverView
				.findViewById(R.id.acc_login_password_edit_txt);
		// && binds tighter than ||. The stored password is filled in when it exists and remember
		// is on, or always right after a quick registration. Example: remember off with
		// quickRegistered true still fills it.
		if (AccountData.password != null && GameSettings.rememberPassword
				|| quickRegistered) {
			acc_pw.setText("" + AccountData.password);
		} else {
			acc_pw.setText("" + "");
		}
		// A quick-registered password is shown in plain text even when display password is off.
		if (!GameSettings.displayPassword && !quickRegistered) {
			acc_pw.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			acc_pw.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		final Button btn_new_account = (Button) coverView
				.findViewById(R.id.btn_login_register);
		btn_new_account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showRegisterLayout();
			}
		});
		final Button btn_login = (Button) coverView
				.findViewById(R.id.btn_login_enter);
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String str_account = ((EditText) coverView
						.findViewById(R.id.acc_login_account_edit_txt))
						.getText().toString();
				String str_password = ((EditText) coverView
						.findViewById(R.id.acc_login_password_edit_txt))
						.getText().toString();
				// A click while the loading view is active is ignored, so login is not called a
				// second time.
				if (!A_Loading.isLoading(System.currentTimeMillis())) {
					login(str_account, str_password);
				}
			}
		});
		final TextView btn_forget_password = (TextView) coverView
				.findViewById(R.id.txt_login_forget_password);
		btn_forget_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forgetPassword();
			}
		});
		final ImageView btn_remember_password = (ImageView) coverView
				.findViewById(R.id.btn_remember_password);
		if (GameSettings.rememberPassword) {
			btn_remember_password
					.setBackgroundResource(R.drawable.icon_selected);
		} else {
			btn_remember_password
					.setBackgroundResource(R.drawable.icon_unselected);
		}
		// Each toggle flips the GameSettings flag, swaps the icon and saves at once through
		// GameSettings.saveLoginSetting.
		btn_remember_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (GameSettings.rememberPassword) {
					LogCxx.i("设置记住密码为false");
					GameSettings.rememberPassword = false;
					btn_remember_password
							.setBackgroundResource(R.drawable.icon_unselected);
				} else if (!GameSettings.rememberPassword) {
					LogCxx.i("设置记住密码为true");
					GameSettings.rememberPassword = true;
					btn_remember_password
							.setBackgroundResource(R.drawable.icon_selected);
				}
				saveLoginSetting();
			}
		});
		final ImageView btn_display_password = (ImageView) coverView
				.findViewById(R.id.btn_display_password);
		if (GameSettings.displayPassword) {
			btn_display_password
					.setBackgroundResource(R.drawable.icon_selected);
		} else {
			btn_display_password
					.setBackgroundResource(R.drawable.icon_unselected);
		}
		btn_display_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (GameSettings.displayPassword) {
					LogCxx.i("设置显示密码为false");
					btn_display_password
							.setBackgroundResource(R.drawable.icon_unselected);
					GameSettings.displayPassword = false;
					LogCxx.i("隐藏密码");
					// Only the transformation changes; the typed text stays as it is.
					acc_pw.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else if (!GameSettings.displayPassword) {
					LogCxx.i("设置显示密码为true");
					btn_display_password
							.setBackgroundResource(R.drawable.icon_selected);
					GameSettings.displayPassword = true;
					LogCxx.i("显示密码");
					acc_pw.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
				saveLoginSetting();
			}
		});
	}

	public void saveLoginSetting() {
		GameSettings.saveLoginSetting(this);
	}

	/**
	 * Runs on the login task's background thread and does nothing when the login reply is null. A
	 * non-empty button map from the reply is cached to file as BtnState JSON. Otherwise the cached
	 * file is tried. Only when that read returns false is the map fetched with the btn_state
	 * action, put into loginResultInfo and cached.
	 */
	private void syncBtnState() {
		if (GameDataManager.loginResultInfo != null) {
			if (GameDataManager.loginResultInfo.btn != null
					&& GameDataManager.loginResultInfo.btn.size() > 0) {
				// Wrapped in BtnState so the file holds the same shape in both branches.
				BtnState btnState = new BtnState();
				btnState.btn.putAll(GameDataManager.loginResultInfo.btn);
				String str = JsonAndObjTransfer.obj2Json(btnState);
				try {
					btnStateFileService.fileWriteBtnStateInfo(str);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					boolean result = btnStateFileService
							.fileReadBtnStateInfo();
					if (result == false) {
						BtnState btnState = (BtnState) SendAndRecvData
								.sendAndRecvAction("btn_state", null,
										BtnState.class);
						// An empty or missing map from the fetch leaves loginResultInfo and the
						// file untouched.
						if (btnState.btn != null && btnState.btn.size() > 0) {
							if (GameDataManager.loginResultInfo.btn == null) {
								GameDataManager.loginResultInfo.btn = new HashMap<>();
							}
							GameDataManager.loginResultInfo.btn = btnState.btn;
							String str = JsonAndObjTransfer.obj2Json(btnState);
							try {
								btnStateFileService.fileWriteBtnStateInfo(str);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds the login request from the typed credentials plus version, channel and device info,
	 * sends it in the background, then picks one outcome in onPostExecute. Text fields never
	 * return null text, so the check at the top only matters for other callers.
	 */
	public void login(String account, String password) {
		if (account == null || password == null) {
			DialogAndToastUtil.showToast(instance, "请正确输入帐号和密码！",
					Toast.LENGTH_SHORT);
			return;
		}
		final LoginCommit commitData = new LoginCommit();
		commitData.account = new AccountInfo();
		commitData.account.account = account;
		commitData.account.pw = password;
		commitData.versionCode = LoginInfo.versionCode;
		commitData.versionName = LoginInfo.versionName;
		commitData.channel = LoginInfo.ChannelID;
		commitData.imsi = LoginInfo.info.imsi;
		commitData.device = LoginInfo.info.device;
		commitData.a = LoginInfo.osRelease;
		commitData.b = LoginInfo.sdkVersion;
		commitData.c = LoginInfo.packageName;
		LogCxx.i("loginReqest--account=" + account);
		LogCxx.i("loginReqest--password=******");
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {

				// In single mode no request is made, and onPostExecute reads loginResultInfo as it
				// already stands.
				if (GameInitData.single == false) {
					GameDataManager.init();
					String url = GameInitData.serverUrl + "acc";
					ActionBean bean = new ActionBean();
					bean.data = commitData;
					bean.action = "login_main";
					String value = JsonAndObjTransfer.obj2Json(bean);
					LogCxx.i("login request:" + bean.action);
					try {
						String recvLoginStr = HttpCommunication
								.sendAndRecvData(url, "x", value);
						LogCxx.i("login result:" + recvLoginStr);
						LoginResultInfo resultInfo = (LoginResultInfo) JsonAndObjTransfer
								.json2Obj(recvLoginStr, LoginResultInfo.class);
						// Set before syncBtnState, which reads it and may update it.
						GameDataManager.loginResultInfo = resultInfo;

						syncBtnState();

						SendAndRecvData.gameMsg = resultInfo;
						SendAndRecvData
								.handlePostMsg(GameDataManager.loginResultInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// A fresh MessageInfo on every login; it gets the reply's total, rooms and notice
				// when there is a reply.
				GameDataManager.mi = new MessageInfo();
				if (GameDataManager.loginResultInfo != null) {
					GameDataManager.mi.total = GameDataManager.loginResultInfo.total;
					GameDataManager.mi.rooms = GameDataManager.loginResultInfo.rooms;
					GameDataManager.mi.sys_notice = GameDataManager.loginResultInfo.sys_notice;
					if (GameDataManager.loginResultInfo.pi != null) {
						// Fills the player info's account with the one used to log in.
						GameDataManager.loginResultInfo.pi.account = account;
					}
				}
				// Checked in this order: no reply, a check_account post, a logout post, a needed
				// update, then success. Only the last sends code 3 and saves the credentials. The
				// first three send code 2 and stay on this screen.
				if (GameDataManager.loginResultInfo == null) {
					DialogAndToastUtil.showCommonEnsureDialog(LoginActivity.this,
							"连不上服务器，请检查网络!");
					handler.sendEmptyMessage(2);
				} else if (GameDataManager.loginResultInfo
						.hasPost("check_account")) {
					LogCxx.i("登录信息提示框内容："
							+ GameDataManager.loginResultInfo
									.getPost("check_account").content);
					DialogAndToastUtil
							.showToast(
									instance,
									GameDataManager.loginResultInfo
											.getPost("check_account").content,
									Toast.LENGTH_SHORT);
					handler.sendEmptyMessage(2);
				} else if (GameDataManager.loginResultInfo
						.hasPost("logout")) {
					DialogAndToastUtil
							.showCommonEnsureDialog(
									LoginActivity.this,
									GameDataManager.loginResultInfo
											.getPost("logout").content);
					handler.sendEmptyMessage(2);
				} else if (GameDataManager.loginResultInfo.vi != null
						&& LoginInfo.versionCode <= GameDataManager.loginResultInfo.vi.needUpdateVersionCode) {
					showUpdateDialog();
				} else {
					handler.sendEmptyMessage(3);
					try {
						// Code 3 only queues the hall jump, so this write runs before the activity
						// finishes.
						accountFileService.fileWriteAccountInfo(account,
								password);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};

			protected void onPreExecute() {
				A_Loading.showLoading(LoginActivity.this);
			};
		}.execute();
	}

	/**
	 * Shown when the server handed out a system account. It shows that account's id and password
	 * with the server's description and lets the user pick their own account name and password.
	 */
	public void showModifyLayout() {
		coverView.findViewById(R.id.acc_modify_layout).setVisibility(
				View.VISIBLE);
		coverView.findViewById(R.id.acc_login_layout).setVisibility(View.GONE);
		coverView.findViewById(R.id.acc_register_layout).setVisibility(
				View.GONE);
		TextView title = (TextView) coverView
				.findViewById(R.id.acc_modify_title_txt);
		title.setText("" + getString(R.string.account_modify_title));
		TextView desc = (TextView) coverView
				.findViewById(R.id.modify_sys_account_desc);
		// Falls back to the built-in text when the server sent no description.
		if (AccountData.accInfo != null && AccountData.accInfo.descrp != null) {
			desc.setText("" + AccountData.accInfo.descrp);
		} else {
			desc.setText("" + getString(R.string.account_modify_desc));
		}
		TextView sysID = (TextView) coverView
				.findViewById(R.id.modify_sys_account_txt);
		LogCxx.i("系统账号： AccountData.accInfo.id =" + AccountData.accInfo.id);
		// An id of 0 is treated as no system account.
		if (AccountData.accInfo != null && AccountData.accInfo.id != 0) {
			LogCxx.i("设置系统账号： AccountData.accInfo.sysid ="
					+ AccountData.accInfo.id);
			sysID.setText("系统帐号:" + AccountData.accInfo.id);
		} else {
			sysID.setText("" + "系统帐号:");
		}
		LogCxx.i("系统账号： AccountData.accInfo.pw =******");
		TextView sysPW = (TextView) coverView
				.findViewById(R.id.modify_sys_password_txt);
		if (AccountData.accInfo != null && AccountData.accInfo.pw != null) {
			LogCxx.i("设置系统密码： AccountData.accInfo.syspw =******");
			sysPW.setText("系统密码:" + AccountData.accInfo.pw);
		} else {
			sysPW.setText("" + "系统密码:");
		}
		EditText acc_txt = (EditText) coverView
				.findViewById(R.id.acc_modify_account_edit_txt);
		acc_txt.setText("" + "");
		EditText acc_pw = (EditText) coverView
				.findViewById(R.id.acc_modify_password_edit_txt);
		acc_pw.setText("" + "");
		Button btn_account_modify = (Button) coverView
				.findViewById(R.id.btn_account_modify);
		btn_account_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String str_account = ((EditText) coverView
						.findViewById(R.id.acc_modify_account_edit_txt))
						.getText().toString();
				String str_password = ((EditText) coverView
						.findViewById(R.id.acc_modify_password_edit_txt))
						.getText().toString();
				String str_password_confirm = ((EditText) coverView
						.findViewById(R.id.acc_modify_password_confirm_edit_txt))
						.getText().toString();
				// Checks run in order: empty account, then empty password or confirmation, then a
				// mismatch. Only when all pass and no loading is active is modifyAccount called.
				if (str_account.length() == 0)
					DialogAndToastUtil.showToast(instance,
							getString(R.string.account_empty),
							Toast.LENGTH_SHORT);
				else if (str_password.length() == 0
						|| str_password_confirm.length() == 0) {
					DialogAndToastUtil.showToast(instance,
							getString(R.string.account_password_empty),
							Toast.LENGTH_SHORT);
				} else if (!str_password.equals(str_password_confirm)) {
					DialogAndToastUtil.showToast(instance,
							getString(R.string.account_password_no_equal),
							Toast.LENGTH_SHORT);
				} else if (!A_Loading.isLoading(System.currentTimeMillis())) {
					modifyAccount(str_account, str_password);
				}
			}
		});
	}

	/**
	 * Register panel: normal registration with the same checks as the modify panel, a way back to
	 * login through code 5, and quick registration.
	 */
	public void showRegisterLayout() {
		coverView.findViewById(R.id.acc_modify_layout)
				.setVisibility(View.GONE);
		coverView.findViewById(R.id.acc_login_layout).setVisibility(View.GONE);
		coverView.findViewById(R.id.acc_register_layout).setVisibility(
				View.VISIBLE);
		TextView title = (TextView) coverView
				.findViewById(R.id.acc_register_title_txt);
		title.setText("" + getString(R.string.account_register_title));
		Button btn_now_register = (Button) coverView
				.findViewById(R.id.btn_account_now_register);
		btn_now_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String str_account = ((EditText) coverView
						.findViewById(R.id.acc_register_account_edit_txt))
						.getText().toString();
				String str_password = ((EditText) coverView
						.findViewById(R.id.acc_register_password_edit_txt))
						.getText().toString();
				String str_password_confirm = ((EditText) coverView
						.findViewById(R.id.acc_register_password_confirm_edit_txt))
						.getText().toString();
				if (str_account.length() == 0)
					DialogAndToastUtil.showToast(instance,
							getString(R.string.account_empty),
							Toast.LENGTH_SHORT);
				else if (str_password.length() == 0
						|| str_password_confirm.length() == 0) {
					DialogAndToastUtil.showToast(instance,
							getString(R.string.account_password_empty),
							Toast.LENGTH_SHORT);
				} else if (!str_password.equals(str_password_confirm)) {
					DialogAndToastUtil.showToast(instance,
							getString(R.string.account_password_no_equal),
							Toast.LENGTH_SHORT);
				} else if (!A_Loading.isLoading(System.currentTimeMillis())) {
					register(str_account, str_password);
				}
			}
		});
		Button btn_already_have_account_enter = (Button) coverView
				.findViewById(R.id.btn_already_have_account);
		btn_already_have_account_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(5);
			}

		});
		Button btn_quick_register = (Button) coverView
				.findViewById(R.id.btn_account_quick_register);
		btn_quick_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!A_Loading.isLoading(System.currentTimeMillis())) {
					quickRegister();
				}

			}

		});
	}

	/**
	 * On RE_OK the credentials go into AccountData, the login panel is shown and they are written
	 * to the account file. Otherwise the server message is shown, or a generic failure when there
	 * is no reply.
	 */
	public void register(String account, String password) {
		if (account == null || password == null) {
			DialogAndToastUtil.showToast(instance, "请正确填写帐号和密码！",
					Toast.LENGTH_SHORT);
			return;
		}
		final RegisterCommit commitData = new RegisterCommit();
		commitData.account = new AccountInfo();
		commitData.account.account = account;
		commitData.account.pw = password;
		commitData.a = LoginInfo.osRelease;
		commitData.b = LoginInfo.sdkVersion;
		commitData.c = LoginInfo.packageName;
		// Device fields are copied only when LoginInfo.info exists.
		if (LoginInfo.info != null) {
			commitData.device = LoginInfo.info.device;
			commitData.imsi = LoginInfo.info.imsi;
			commitData.brand = LoginInfo.info.brand;
			commitData.mobile = LoginInfo.info.mobile;
			commitData.model = LoginInfo.info.model;
		}
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {

				String url = GameInitData.serverUrl + "acc";
				ActionBean bean = new ActionBean();
				bean.data = commitData;
				bean.action = "register";
				String value = JsonAndObjTransfer.obj2Json(bean);
				LogCxx.i("register new account request:" + bean.action);
				try {
					String recvAccStr = HttpCommunication.sendAndRecvData(url,
							"x", value);
					LogCxx.i("recvAccStr result:" + recvAccStr);
					AccountData.regResult = (CommonResult) JsonAndObjTransfer
							.json2Obj(recvAccStr, CommonResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				A_Loading.dismissLoading();
				if (AccountData.regResult != null) {
					if (AccountData.regResult.actionRe == CommonResult.RE_OK) {
						DialogAndToastUtil.showToast(instance,
								AccountData.regResult.msg, Toast.LENGTH_SHORT);
						// Set before code 5 is handled, so showLoginLayout fills in the new
						// account.
						AccountData.accid = account;
						AccountData.password = password;
						handler.sendEmptyMessage(5);
						try {
							accountFileService.fileWriteAccountInfo(account,
									password);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						DialogAndToastUtil.showToast(instance,
								AccountData.regResult.msg, Toast.LENGTH_LONG);
					}
				} else {
					DialogAndToastUtil.showToast(instance, "注册失败",
							Toast.LENGTH_SHORT);
				}

			};

			protected void onPreExecute() {
				A_Loading.showLoading(LoginActivity.instance);
			};
		}.execute();
	}

	// Set after a quick registration so the generated password is filled in and shown
	private static boolean quickRegistered = false;

	/**
	 * Sends only device info; the server picks the account and password. Success needs both in the
	 * reply. quickRegistered is then set, so the login panel fills in the generated password and
	 * shows it in plain text.
	 */
	public void quickRegister() {
		final RegisterCommit commitData = new RegisterCommit();
		commitData.a = LoginInfo.osRelease;
		commitData.b = LoginInfo.sdkVersion;
		commitData.c = LoginInfo.packageName;
		if (LoginInfo.info != null) {
			commitData.device = LoginInfo.info.device;
			commitData.imsi = LoginInfo.info.imsi;
			commitData.brand = LoginInfo.info.brand;
			commitData.mobile = LoginInfo.info.mobile;
			commitData.model = LoginInfo.info.model;
		}
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {

				String url = GameInitData.serverUrl + "acc";
				ActionBean bean = new ActionBean();
				bean.data = commitData;
				bean.action = "quick_register";
				String value = JsonAndObjTransfer.obj2Json(bean);
				LogCxx.i("quick register request:" + value);
				try {
					String recvAccStr = HttpCommunication.sendAndRecvData(url,
							"x", value);
					LogCxx.i("recvAccStr result received");
					AccountData.accInfo = (AccountInfo) JsonAndObjTransfer
							.json2Obj(recvAccStr, AccountInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				A_Loading.dismissLoading();
				if (AccountData.accInfo != null) {
					// A missing account or pw counts as failure, and only the server's descrp is
					// shown.
					if (AccountData.accInfo.account != null
							&& AccountData.accInfo.pw != null) {
						DialogAndToastUtil.showToast(instance,
								AccountData.accInfo.descrp, Toast.LENGTH_SHORT);
						AccountData.accid = AccountData.accInfo.account;
						AccountData.password = AccountData.accInfo.pw;
						quickRegistered = true;
						handler.sendEmptyMessage(5);
						try {
							accountFileService.fileWriteAccountInfo(
									AccountData.accInfo.account,
									AccountData.accInfo.pw);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						DialogAndToastUtil.showToast(instance,
								AccountData.accInfo.descrp, Toast.LENGTH_LONG);
					}
				} else {
					DialogAndToastUtil.showToast(instance, "注册失败",
							Toast.LENGTH_SHORT);
				}

			};

			protected void onPreExecute() {
				A_Loading.showLoading(LoginActivity.instance);
			};

		}.execute();
	}

	/**
	 * Needs AccountData.accInfo, set by fetchAccountFromServer, because its system id is sent with
	 * the new name and password.
	 */
	public void modifyAccount(String account, String password) {
		if (account == null || password == null || password.length() == 0
				|| account.length() == 0) {
			DialogAndToastUtil.showToast(instance, "请正确填写帐号和密码！",
					Toast.LENGTH_SHORT);
			return;
		}
		final AccountInfo commitData = new AccountInfo();
		commitData.id = AccountData.accInfo.id;
		commitData.account = account;
		commitData.pw = password;
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// Drop the result of an earlier request so a failed one is not read as success
				modifyResult = null;
				String url = GameInitData.serverUrl + "acc";
				ActionBean bean = new ActionBean();
				bean.data = commitData;
				bean.action = "account_modify";
				String value = JsonAndObjTransfer.obj2Json(bean);
				LogCxx.i("account modify request:" + bean.action);
				try {
					String recvAccStr = HttpCommunication.sendAndRecvData(url,
							"x", value);
					LogCxx.i("recvAccStr result:" + recvAccStr);
					modifyResult = (CommonResult) JsonAndObjTransfer
							.json2Obj(recvAccStr, CommonResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				A_Loading.dismissLoading();
				if (modifyResult != null) {
					// On success the new credentials replace the stored ones and the login panel
					// follows. A failure shows the server msg if there is one, or else a generic
					// text.
					if (modifyResult.actionRe == CommonResult.RE_OK) {
						DialogAndToastUtil.showToast(instance, "帐号修改成功",
								Toast.LENGTH_SHORT);
						AccountData.accid = account;
						AccountData.password = password;
						handler.sendEmptyMessage(5);
						try {
							accountFileService.fileWriteAccountInfo(account,
									password);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (modifyResult.msg != null) {
						DialogAndToastUtil.showToast(instance,
								modifyResult.msg, Toast.LENGTH_LONG);
					} else {
						DialogAndToastUtil.showToast(instance, "帐号修改失败",
								Toast.LENGTH_SHORT);
					}
				} else {
					DialogAndToastUtil.showToast(instance, "帐号修改失败",
							Toast.LENGTH_SHORT);
				}

			};

			protected void onPreExecute() {
				A_Loading.showLoading(LoginActivity.instance);
			};

		}.execute();
	}

	/**
	 * Sends only the action name. Any message the server returns is shown in a dialog; a missing
	 * reply shows a toast.
	 */
	public void forgetPassword() {
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// Drop the result of an earlier request so a failed one is reported
				forgetPasswordResult = null;
				String url = GameInitData.serverUrl + "acc";
				ActionBean bean = new ActionBean();
				bean.action = "forget_password";
				String value = JsonAndObjTransfer.obj2Json(bean);
				LogCxx.i("forget password request:" + value);
				try {
					String recvAccStr = HttpCommunication.sendAndRecvData(url,
							"x", value);
					LogCxx.i("recvAccStr result:" + recvAccStr);
					forgetPasswordResult = (CommonResult) JsonAndObjTransfer
							.json2Obj(recvAccStr, CommonResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				A_Loading.dismissLoading();
				if (forgetPasswordResult != null) {
					DialogAndToastUtil.showCommonEnsureDialog(instance,
							forgetPasswordResult.msg);
				} else {
					DialogAndToastUtil.showToast(instance, "与服务器交互失败！",
							Toast.LENGTH_SHORT);
				}
			}

			protected void onPreExecute() {
				A_Loading.showLoading(LoginActivity.instance);
			};

		}.execute();
	}

	/**
	 * Static result slots for the forget password and modify tasks; each request clears its slot
	 * before sending.
	 */
	public static CommonResult forgetPasswordResult;
	public static CommonResult modifyResult;
}
