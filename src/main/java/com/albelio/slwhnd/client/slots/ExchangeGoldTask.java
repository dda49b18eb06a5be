/*
 * Runs the "slots_gold" exchange request off the UI thread, using only the prize keycode. The
 * three steps share state through static fields of SlotsExchangeActivity. onPreExecute shows the
 * loading view on SlotsExchangeActivity.instance. doInBackground stores the server reply in
 * commitGoldResult. onPostExecute reads that reply on the UI thread and either applies the new
 * gold balance and shows a success dialog, or shows a failure toast.
 */
package com.albelio.slwhnd.client.slots;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.util.LogCxx;

/**
 * The server result is passed through the static commitGoldResult, not through the return value.
 */
class ExchangeGoldTask extends AsyncTask<Object, Integer, Object> {// 启动一个新线程
		private final String keyCode;
		/**
		 * Used only to build the success text. The request itself sends keyCode alone.
		 */
		private final long beanNum;

		ExchangeGoldTask(String keyCode, long beanNum) {
			super();
			this.keyCode = keyCode;
			this.beanNum = beanNum;
		}

		protected final Object doInBackground(Object... params) {
			// Clearing the previous reply first means that a null value after the call can only
			// come from this request.
			if (SlotsExchangeActivity.commitGoldResult != null) {
				SlotsExchangeActivity.commitGoldResult = null;
			}

			SlotsExchangeActivity.commitGoldResult = (SlotsExGold) SendAndRecvData
					.sendAndRecvAction(
							"slots_gold",
							keyCode, SlotsExGold.class);

			return null;
		}

		protected final void onPostExecute(Object result) {
			super.onPostExecute(result);

			A_Loading.dismissLoading();

			// A null reply and a non-1 result both end in the same failure toast.
			if (SlotsExchangeActivity.commitGoldResult != null) {
				// commitGoldResult.result兑换结果（1表示成功）
				if (SlotsExchangeActivity.commitGoldResult.result == 1) {
					LogCxx.i("兑换金豆成功");

					// The balance is taken from the server reply rather than added locally. The
					// record for this keycode is then updated with state argument 1.
					GameDataManager.loginResultInfo.pi.gold = SlotsExchangeActivity.commitGoldResult.gold;
					SlotsPrizeRecordMgr.getInst()
							.getUpdateList(keyCode, 1);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							SlotsExchangeActivity.instance);
					// The integer division drops the remainder, so 25000 beans are shown as 2万.
					builder.setMessage(
									"成功兑换" + beanNum
											/ 10000 + "万金豆");
					// Pressing OK runs ExchangeGoldSuccessListener, which rebuilds the list and
					// closes the remaining dialogs.
					builder.setPositiveButton(R.string.Ensure,
                new ExchangeGoldSuccessListener());
					builder.create();
					// Kept in a static field so that onDestroy can dismiss it if the activity
					// closes while it is showing.
					SlotsExchangeActivity.exchangeSuccessDialog = builder.show();

				} else {
					DialogAndToastUtil.showToast(SlotsExchangeActivity.instance, "兑换金豆失败！", Toast.LENGTH_SHORT);
				}

			} else {
				DialogAndToastUtil.showToast(SlotsExchangeActivity.instance, "兑换金豆失败！", Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			A_Loading.showLoading(SlotsExchangeActivity.instance);
		}

	}
