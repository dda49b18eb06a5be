package com.albelio.slwhnd.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;

public class A_MoreFeedback extends A_BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_suggest);
	}

	public void back(View v) {
		finish();
	}
	
	/**
	 * The trimmed text must be 5 to 200 characters, but the untrimmed text is sent. The request
	 * runs off the UI thread. Only RE_OK closes the screen after the dialog; a null result
	 * shows the failure text and keeps the screen open.
	 */
	public void send(View v) {
		EditText editText = (EditText) findViewById(R.id.suggest_txt);
		String content = editText.getText().toString();
		if(content == null || content.trim().length() < 5) {
			showMessageDialog("输入内容为空或者过短!",false);
		}else if(content.trim().length() > 200){
			showMessageDialog("输入内容过长!",false);
		}else {
			new AsyncTask<Object, Integer, CommonResult>() {
				protected CommonResult doInBackground(Object... params) {
			return (CommonResult) SendAndRecvData.sendAndRecvAction("feed_back", content, CommonResult.class);
				}
				protected void onPostExecute(CommonResult result) {
			String message = null;
			boolean dismiss = false;
			if(result != null) {
				message = result.msg;
				if(result.actionRe == CommonResult.RE_OK) {
					dismiss = true;
				}
			}else {
				message = "提交失败！";
			}
			showMessageDialog(message, dismiss);
				}
			}.execute();
		}
	}
	
}
