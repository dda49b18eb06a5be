/*
 * Screen for changing the player name. name_send asks for confirmation first. On OK, modifyName
 * checks the name with CommonUtil.validateName and, only if it passes, sends it on a background
 * thread between the shared spinner's show and dismiss. The reply goes into token. On RE_OK,
 * closing the reply dialog copies the returned gold and the new name into the login data and ends
 * the screen.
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

import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.HeadToken;
import com.albelio.slwhnd.util.CommonUtil;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;

@TargetApi(3)
public class A_MoreModifyName extends A_BaseActivity {
	
	/**
	 * Set in doInBackground and read on the UI thread afterwards; null stands for no server reply.
	 */
	public HeadToken token;
	
	public final void modifyName(final String name) {
		String msg = CommonUtil.validateName(name);
		if(msg != null) {
			// A rejected name shows the check's message and leaves the screen open; no request and
			// no spinner start.
			showMessageDialog(msg,false);
			return;
		}else {
			new AsyncTask<Object, Integer, Object>(){
				@Override
				protected Object doInBackground(Object... params) {
					// Simulated single-player mode skips the server: a 500 ms pause and an RE_OK
					// token.
					if(GameInitData.single) {//模拟单机
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						token = new HeadToken();
						token.actionRe = CommonResult.RE_OK;
					}else {
						token = (HeadToken) SendAndRecvData.sendAndRecvAction("guest_name", name, HeadToken.class);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					A_Loading.dismissLoading();
					if(token != null) {
						new AlertDialog.Builder(A_MoreModifyName.this).setMessage(token.msg).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(token.actionRe == CommonResult.RE_OK) {
									// The gold value comes from the server's token, so a name
									// change can alter the stored balance.
									GameDataManager.loginResultInfo.pi.gold = token.gold;
									GameDataManager.loginResultInfo.pi.name = name;
									finish();
								}
							}
						}).show();
					}else {
						// With no reply, closing the dialog ends the screen and the stored name
						// stays unchanged.
						new AlertDialog.Builder(A_MoreModifyName.this).setMessage("服务器没有响应").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
					}
				}

				@Override
				protected void onPreExecute() {
					A_Loading.showLoading(A_MoreModifyName.this);
				}
			}.execute();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_modify_name);
	}

	public void back(View v) {
		finish();
	}
	
	public void name_send(View v) {
		EditText editText = (EditText) findViewById(R.id.name_txt);
		// The text is passed as typed, untrimmed, so spaces count toward the 4 to 8 length that
		// validateName checks.
		final String text = editText.getText().toString();
		final Dialog dialog = new Dialog(this,R.style.CommonDialogStyle);
		dialog.setContentView(R.layout.common_dialog);
		dialog.setCancelable(false);
		TextView tv = (TextView)dialog.findViewById(R.id.commonText);
		tv.setText(getString(R.string.ConfirmChangeName));
		Button btnOK = (Button) dialog.findViewById(R.id.btn_OK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				modifyName(text);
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
