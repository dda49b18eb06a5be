/*
 * Returns a Bitmap for a URL string, looking in BitmapCache first and, on a miss, downloading the
 * whole response body into memory, decoding it with BitmapFactory and caching the result under the
 * same string. A malformed URL, an I/O error, a non-200 status or bytes that do not decode all end
 * in a caught exception and a null return, with nothing cached; finally disconnects the connection
 * whenever one was opened.
 */
package com.albelio.a.c.aa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.albelio.app.image.BitmapCache;
import com.albelio.util.LogCxx;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 从网络获取图片 将返回的图片数据做缓存
 * 
 */
public final class UriToBitmapClass {
	/**
	 * 先从缓存获取图片 没有则从网络获取并放入缓存 失败时返回 null
	 */
	public static Bitmap uriToBitmap(String uri) {
		long start = System.currentTimeMillis();
		// 先从内存中获取图片
		Bitmap bitmap = BitmapCache.get(uri);
		// 没有的话 执行网络请求
		if (bitmap == null) {
			InputStream is = null;
			BufferedInputStream bis = null;
			HttpURLConnection conn = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				URL url = new URL(uri);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("Connection", "close");
				conn.connect();
				is = conn.getInputStream();
				// The stream is fetched before the status check; for any status other than 200
				// nothing is read, bitmap stays null and the throw below turns that into a null
				// return.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					int bufferSize = 1024 * 4;
					bis = new BufferedInputStream(is, bufferSize);// 使用4kb的buffer
					byte[] buffer = new byte[bufferSize];
					int len = 0;
					while ((len = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					byte[] imgByte = baos.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(imgByte, 0,
							imgByte.length);
				}
				if (is != null) {
					is.close();
				}
				if (bis != null) {
					bis.close();
					baos.close();
				}
				LogCxx.i("Bitmap return in " + (System.currentTimeMillis() - start));
				// 没有得到图片时按异常处理 返回 null
				if (bitmap != null) {
					BitmapCache.put(uri, bitmap);
				} else {
					throw new Exception();
				}
			} catch (MalformedURLException e) {
				bitmap = null;
				e.printStackTrace();
			} catch (IOException e) {
				bitmap = null;
				e.printStackTrace();
			} catch (Exception e) {
				bitmap = null;
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

		}
		return bitmap;
	}

}
