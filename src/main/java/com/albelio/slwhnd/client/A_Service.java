/*
 * Background service that runs its own thread and may post a notification while the game is not
 * running. Each update calls gameNotify, which checks the IsRun preference, a 24-hour gap since
 * lastNotifyTime and the local hour. It then asks the server for notify info and posts either its
 * message or a version-update notice that opens LoginActivity.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;

import com.albelio.common.pref.GamePreference;
import com.albelio.common.info.LoginInfo;
import com.albelio.d.MyThread;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.util.LogCxx;

@TargetApi(3)
public class A_Service extends Service {

	public Context mContext;

	public MyThread thread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogCxx.i();
		mContext = this;

		thread = new MyThread("A_Service") {

			@Override
			public void update() {
				gameNotify();
			}
		};
		// 1000 * 60 * 30 = 1,800,000 ms, or 30 minutes, set before the thread starts.
		thread.sleepTime = 1000 * 60 * 30;
		thread.start();
	}

	@Override
	public void onDestroy() {
		// Stops the thread before the service is destroyed.
		thread.stopRequested = true;
		thread.interrupt();
		super.onDestroy();
	}

	public final void gameNotify() {
		// LoginInfo.pi is loaded from this context when unset, before the server request and
		// version check below.
		if (LoginInfo.pi == null) {
			LoginInfo.init(this);
		}
		boolean isRun = GamePreference.getPreference(mContext).getBoolean("IsRun", false);
		if (!isRun) { // 游戏未运行才能推送
			long stamp = GamePreference.getPreference(mContext).getLong("lastNotifyTime", 0);
			// 24 hours is 86,400,000 ms. A stored 0 means no notice was ever recorded, so the
			// first eligible run goes ahead.
			if (stamp == 0 || stamp + 1000 * 60 * 60 * 24 <= System.currentTimeMillis()) {
				Time nowTime = new Time();
				nowTime.setToNow();
				int hour = nowTime.hour;
				// Hours 10 through 22 inclusive pass, so 22:45 still pushes and 23:00 does not.
				if (hour >= 10 && hour <= 22) { // 10点到22点才开始进行推送
					LoginResultInfo info = SendAndRecvData.sendAndRecvNotifyInfo();
					boolean needPush = false;
					if (info != null) {
						if (info.backInfo != null) {
							needPush = true;
						} else if (info.vi != null && info.vi.needUpdateVersionCode != null
								&& info.vi.updateInfo != null && LoginInfo.versionCode <= info.vi.needUpdateVersionCode) {
							needPush = true;
						}
					}
					if (!needPush) {
						return;
					}
					// 记录最后推送时间
					// The time is recorded before posting, so the 24-hour wait starts even if
					// posting fails. commit writes synchronously.
					GamePreference.getPreference(this).edit().putLong("lastNotifyTime", System.currentTimeMillis()).commit();
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					notification.icon = R.drawable.icon128;
					notification.tickerText = "您有新消息了";
					notification.defaults |= Notification.DEFAULT_SOUND;// 使用默认的声音
					notification.flags |= Notification.FLAG_AUTO_CANCEL;// 当用户点击之后自动取消消息
					Intent intent = new Intent(this, LoginActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					String body = getString(R.string.app_name);
					// backInfo wins when both are present, matching the order of the checks above.
					if (info.backInfo != null) {
						notification.setLatestEventInfo(this, body + "温馨提示：",
								info.backInfo, contentIntent);
					} else if (info.vi != null) {
						if (info.vi.updateInfo != null) {
							notification.setLatestEventInfo(this, body + "升级提醒：",
									info.vi.updateInfo, contentIntent);
						}
					}
					// The fixed id 0 makes each new notice replace the previous one.
					nm.notify(0, notification);
				}
			}
		}
	}

}
