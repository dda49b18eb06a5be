// Stands in for the Wanpu offer-wall SDK (cn.waps): the members the ad-wall screen calls. It keeps
// the points balance in memory and answers each query, spend and award through the notifier, on
// the main thread after the call has returned, as the SDK answers from the network.
package cn.waps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppConnect {
	static final String CURRENCY = "积分";
	private static AppConnect instance;
	private int points;
	private AppListener closeListener;

	public static synchronized AppConnect getInstance(String appId, String appPid, Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return getInstance(null, null, context);
	}

	public synchronized void setOffersCloseListener(AppListener listener) {
		closeListener = listener;
	}

	/** The wall has no offers here: it closes again at once. */
	public void showOffers(Context context) {
		AppListener listener;
		synchronized (this) {
			listener = closeListener;
		}
		if (listener != null) {
			listener.onOffersClose();
		}
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		int total;
		synchronized (this) {
			total = points;
		}
		answer(notifier, total, null);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		int total;
		synchronized (this) {
			if (amount <= 0 || amount > points) {
				total = -1;
			} else {
				total = points -= amount;
			}
		}
		answer(notifier, total, total < 0 ? "积分不足" : null);
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		int total;
		synchronized (this) {
			total = points += Math.max(amount, 0);
		}
		answer(notifier, total, null);
	}

	private static void answer(final UpdatePointsNotifier notifier, final int total, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					notifier.getUpdatePointsFailed(error);
				} else {
					notifier.getUpdatePoints(CURRENCY, total);
				}
			}
		});
	}

	/** Releases the wall; a second close does nothing more. */
	public synchronized void close() {
		closeListener = null;
	}
}
