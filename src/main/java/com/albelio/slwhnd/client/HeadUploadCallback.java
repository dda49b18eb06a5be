/*
 * Turns the three outcomes of a head-image upload into Handler messages. A link or upload failure
 * sends a fixed localized text. A finished upload is confirmed by a "head_ok" request, and only an
 * RE_OK answer deducts the cost and passes the bitmap on. The task that started the upload is kept
 * as owner.
 */
package com.albelio.slwhnd.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.upload.callback.AbstractUploadSuccessAndCreateJSONObject;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.client.data.GameDataManager;

/**
 * Upload callback for a head image. Every outcome reaches handler as what 250, with the text
 * in obj.
 */
class HeadUploadCallback extends AbstractUploadSuccessAndCreateJSONObject {
	
	final HeadUploadTask owner;
	private final Bitmap bitmap;
	private final Context context;
	private final Handler handler;

	HeadUploadCallback(final HeadUploadTask task, Context context, 
			Handler handler, Bitmap bitmap) {
		owner = task;
		this.context = context;
		this.handler = handler;
		this.bitmap = bitmap;
	}

	public final void httploadfaild() {
	      // Each outcome builds a fresh Message, because Android does not allow a Message that is
	      // already queued to be sent again.
	      Message message = new Message();
	      message.what = 250;
	      message.obj = this.context.getString(R.string.HeadUploadLinkErr);
	      this.handler.sendMessage(message);
	}

	public final void uploadfaild() {
	      Message message = new Message();
	      message.what = 250;
	      message.obj = this.context.getString(R.string.HeadUploadErr);
	      this.handler.sendMessage(message);
	}

	/**
	 * On RE_OK, A_Hall.headToken.gold is taken off the local gold, and the bitmap goes out as what
	 * 260 before the text message, so the handler gets the image first. The 250 message with the
	 * server text is sent whatever actionRe is; with no answer it is the link failure's text.
	 */
	public final void uploadSuccess() {
	      // A null result means no usable answer came back, and it is reported the same way as a
	      // failed link.
	      CommonResult headOkResult = (CommonResult)SendAndRecvData.sendAndRecvAction("head_ok", null, CommonResult.class);
	      if(headOkResult == null) {
	         httploadfaild();
	         return;
	      }
	      if(headOkResult.actionRe == CommonResult.RE_OK) {
	         // Gold and cost both come from shared statics, so loginResultInfo and
	         // A_Hall.headToken must be set. For example, 5000 gold with a cost of 200 leaves
	         // 4800.
	         GameDataManager.loginResultInfo.pi.gold -= A_Hall.headToken.gold;
	         Message bitmapMessage = new Message();
	         bitmapMessage.what = 260;
	         bitmapMessage.obj = this.bitmap;
	         this.handler.sendMessage(bitmapMessage);
	      }

	      Message message = new Message();
	      message.what = 250;
	      message.obj = headOkResult.msg;
	      this.handler.sendMessage(message);
	   }
}
