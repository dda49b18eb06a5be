/*
 * Queues a URL with the system DownloadManager through the given context and keeps its
 * notification visible after completion.
 */
package com.albelio.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** Downloads the new version's APK; the system offers to install it. */
public final class DownloadFile {
	private final Context context;

	public DownloadFile(Context context) {
		this.context = context;
	}

	public long downloadFile(String url) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The returned id is what DownloadManager uses to query or remove this download.
		return manager.enqueue(request);
	}
}
