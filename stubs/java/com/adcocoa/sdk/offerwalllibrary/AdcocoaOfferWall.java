// Stands in for the Adcocoa offer-wall SDK (com.adcocoa.sdk.offerwalllibrary): the members the
// ad-wall screen calls. It keeps each user's points (earned, used) in memory and answers a points
// query or spend through the listener, on the main thread after the call has returned, as the SDK
// answers from the network; it works only between init and destroy.
package com.adcocoa.sdk.offerwalllibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adcocoa.sdk.offerwalllibrary.entity.Point;

import java.util.HashMap;
import java.util.Map;

public final class AdcocoaOfferWall {
	/** Each user's points by user id (tests put a balance here, as the offers done would). */
	public static final Map<String, Point> points = new HashMap<String, Point>();
	private static boolean ready;
	private static String userId = "";
	private static AdcocoaOfferWallListener<Void> closeListener;

	public static synchronized void init(Context context) {
		ready = true;
	}

	public static synchronized void setUserId(String id) {
		userId = id;
	}

	public static synchronized void setOnCloseListener(AdcocoaOfferWallListener<Void> listener) {
		closeListener = listener;
	}

	/** Told when an offer is done; the stand-in has no offers, so it is never called. */
	public static void setOnActivatedListener(AdcocoaOfferWallListener<Point> listener) {
	}

	/** The wall has no offers here: it opens and closes again at once. */
	public static void open(Context context, AdcocoaOfferWallListener<Void> listener) {
		AdcocoaOfferWallListener<Void> close;
		synchronized (AdcocoaOfferWall.class) {
			if (!ready) {
				listener.onError(-1, "not initialised");
				return;
			}
			close = closeListener;
		}
		listener.onSucceed(null);
		if (close != null) {
			close.onSucceed(null);
		}
	}

	public static void getPoint(AdcocoaOfferWallListener<Point> listener) {
		Point copy;
		synchronized (AdcocoaOfferWall.class) {
			copy = ready ? copy(point()) : null;
		}
		answer(listener, copy, "not initialised");
	}

	public static void usePoint(int amount, String reason, AdcocoaOfferWallListener<Point> listener) {
		Point copy = null;
		synchronized (AdcocoaOfferWall.class) {
			Point p = point();
			if (ready && amount > 0 && amount <= p.balance) {
				p.balance -= amount;
				p.used += amount;
				copy = copy(p);
			}
		}
		answer(listener, copy, "积分不足");
	}

	/** Releases the wall; a second call does nothing more. */
	public static synchronized void destroy(Context context) {
		ready = false;
		closeListener = null;
	}

	private static Point point() {
		Point p = points.get(userId);
		if (p == null) {
			p = new Point();
			points.put(userId, p);
		}
		return p;
	}

	private static Point copy(Point p) {
		Point c = new Point();
		c.balance = p.balance;
		c.total = p.total;
		c.used = p.used;
		return c;
	}

	private static void answer(final AdcocoaOfferWallListener<Point> listener, final Point p, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (p == null) {
					listener.onError(-1, error);
				} else {
					listener.onSucceed(p);
				}
			}
		});
	}
}
