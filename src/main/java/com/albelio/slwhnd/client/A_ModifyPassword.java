/*
 * Screen for changing the account password. passwordModifyRequest checks the two fields and asks
 * for confirmation; modifyPasswordSend then runs the request on a background thread between
 * showing and hiding the shared spinner. The reply is kept in result. On RE_OK, pressing close on
 * the reply dialog stores the new password in the login data and the account file, then ends the
 * screen.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.client.account.AccountFileService;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;

import java.io.IOException;

@TargetApi(3)
public class A_ModifyPassword extends A_BaseActivity {
	/**
	 * Written by doInBackground and read in onPostExecute and in the dialog listener; a null value
	 * gets the no-response message.
	 */
	public CommonResult result;
	
	public final void modifyPasswordSend(final String modifyPassword) {
		if(modifyPassword != null) {
			new AsyncTask<Object, Integer, Object>(){
				@Override
				protected Object doInBackground(Object... params) {
					// In simulated single-player mode the request is replaced by a 500 ms pause
					// and a fixed RE_OK result.
					if(GameInitData.single) {//模拟单机
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						result = new CommonResult();
						result.actionRe = CommonResult.RE_OK;
					}else {
						result = (CommonResult) SendAndRecvData.sendAndRecvAction("guest_pw", modifyPassword, CommonResult.class);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					A_Loading.dismissLoading();
					// The outer class name is needed because the onPostExecute parameter, also
					// called result, hides this field.
					if(A_ModifyPassword.this.result != null) {
						new AlertDialog.Builder(A_ModifyPassword.this).setMessage(A_ModifyPassword.this.result.msg).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(A_ModifyPassword.this.result.actionRe == CommonResult.RE_OK) {
									GameDataManager.loginResultInfo.pi.pw = modifyPassword;
									// finish only asks for the screen to close; onDestroy, which
									// nulls accFileService, runs later, so the file write below
									// still reaches the service.
									finish();
									try {
										// An IOException is only printed; the new password is
										// already held in memory and the screen still closes.
										accFileService.fileWriteAccountInfo(GameDataManager.loginResultInfo.pi.account, GameDataManager.loginResultInfo.pi.pw);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}).show();
					}else {
						// With no reply, closing the dialog ends the screen and leaves the stored
						// password unchanged.
						new AlertDialog.Builder(A_ModifyPassword.this).setMessage("服务器没有响应").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
					}
				}

				@Override
				protected void onPreExecute() {
					A_Loading.showLoading(A_ModifyPassword.this);
				}
			}.execute();
		}
	}
	
	/**
	 * Static so the dialog listener can reach it; it is set only between onCreate and onDestroy.
	 */
	public static AccountFileService accFileService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_modify_password);
		accFileService = new AccountFileService(this);
	}
	
	@Override
	protected void onDestroy() {
		accFileService = null;
		super.onDestroy();
	}

	public void back(View v) {
		finish();
	}
	
	public void passwordModifyRequest(View v) {
		EditText pwEditText = (EditText) findViewById(R.id.modify_pw_edit_txt);
		EditText pwConfirmEditText = (EditText) findViewById(R.id.modify_pw_confirm_edit_txt);
		
		final String password = pwEditText.getText().toString();
		String confirmPassword = pwConfirmEditText.getText().toString();
		if(password == null || password.length() == 0) {
			DialogAndToastUtil.showToast(this, "密码不能为空！", Toast.LENGTH_SHORT);
			return;
		}else if(password.length() < 6 || password.length() > 15) {
			DialogAndToastUtil.showToast(this, "长度不符合要求！", Toast.LENGTH_SHORT);
			return;
		}
		if(!password.equals(confirmPassword)) {
			DialogAndToastUtil.showToast(this, "密码和确认密码不一致！", Toast.LENGTH_SHORT);
			return;
		}
		// Nothing is sent until the user presses OK here; Cancel drops the request.
		final Dialog dialog = new Dialog(this,R.style.CommonDialogStyle);
		dialog.setContentView(R.layout.common_dialog);
		dialog.setCancelable(false);
		TextView tv = (TextView)dialog.findViewById(R.id.commonText);
		tv.setText(getString(R.string.ConfirmChangePassword));
		Button btnOK = (Button) dialog.findViewById(R.id.btn_OK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				modifyPasswordSend(password);
			}
		});
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_Cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		dialog.show();	
	}

}
