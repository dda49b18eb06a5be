/*
 * Background task named Task_MarUpdater, shared as a static instance, whose update hook sends
 * message 280 to handler whenever GameDataManager.marqueeList is non-empty; handler must be set
 * before that happens.
 */
package com.albelio.slwhnd.client;

import android.os.Handler;

import com.albelio.d.MyThread;
import com.albelio.slwhnd.client.data.GameDataManager;

public final class MarqueeUpdater extends MyThread {
	public static MarqueeUpdater instance = new MarqueeUpdater();
	
	public MarqueeUpdater() {
		super("Task_MarUpdater");
		sleepTime = 2000;
	}
	public Handler handler;
	public static long lastTime=0;
	@Override
	public void update() {
		// 播放跑马灯
		if (GameDataManager.marqueeList.size() > 0) {
			handler.sendEmptyMessage(280);
		}
	}
}
