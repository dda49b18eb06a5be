// Stands in for the Wanpu offer-wall SDK (cn.waps): the members the ad-wall screen calls. It keeps
// the points balance in memory and answers each query, spend and award through the notifier.
package cn.waps;

import android.content.Context;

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
		notifier.getUpdatePoints(CURRENCY, total);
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
		if (total < 0) {
			notifier.getUpdatePointsFailed("积分不足");
		} else {
			notifier.getUpdatePoints(CURRENCY, total);
		}
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		int total;
		synchronized (this) {
			total = points += Math.max(amount, 0);
		}
		notifier.getUpdatePoints(CURRENCY, total);
	}

	/** Releases the wall; a second close does nothing more. */
	public synchronized void close() {
		closeListener = null;
	}
}
