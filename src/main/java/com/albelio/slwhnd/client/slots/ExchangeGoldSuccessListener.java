/*
 * Finishes a successful gold-bean exchange when the user confirms the success dialog. It rebuilds
 * the prize list, closes both exchange dialogs, redraws the grid and posts a message to the
 * send/receive handler, in the same order as the success path of SlotsExchangeActivity.commitInfo.
 */
package com.albelio.slwhnd.client.slots;

import android.content.DialogInterface;
import android.os.Message;

import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.data.GameDataManager;

class ExchangeGoldSuccessListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {

		// The list is rebuilt before refresh() so that the adapter redraws from the updated
		// records.
		SlotsExchangeActivity.initExchangePrizeMgr();

		dialog.dismiss();

		if (SlotsExchangeActivity.exchangeDialog != null) {
			SlotsExchangeActivity.exchangeDialog.dismiss();
			SlotsExchangeActivity.exchangeDialog = null;
		}

		SlotsExchangePrizeViewAdapter.getInst().refresh();

		// The what code 5 and the login password are the same pair that
		// SlotsExchangeActivity.commitInfo posts after a successful commit.
		Message message = new Message();
		message.what = 5;
		message.obj = GameDataManager.loginResultInfo.password;
		SendAndRecvData.slotsSendAndRecvHandler.sendMessage(message);

	}
}
