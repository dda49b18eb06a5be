package com.upload.client;

// Stands in for the head-upload SDK: posts the image to the upload end point and answers through
// the callback, on the calling thread.

import com.upload.callback.AbstractUploadSuccessAndCreateJSONObject;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Str123Tob {

	/**
	 * Posts form field x = {"token", "name", "data" (the bytes in Base64)} to the target. A reply
	 * with actionRe 0 is a success; another reply a refusal; no reply a link failure.
	 */
	public static void str1234Tob(String token, String name, byte[] bytes, StrTob target,
			AbstractUploadSuccessAndCreateJSONObject callback) {
		Map<?, ?> reply;
		try {
			Map<String, String> body = new HashMap<String, String>();
			body.put("token", token);
			body.put("name", name);
			body.put("data", Base64.getEncoder().encodeToString(bytes));
			ObjectMapper mapper = new ObjectMapper();
			HttpURLConnection conn = (HttpURLConnection) new URL(target.url).openConnection();
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("x=" + URLEncoder.encode(mapper.writeValueAsString(body), "UTF-8")).getBytes(StandardCharsets.UTF_8));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				callback.httploadfaild();
				return;
			}
			reply = mapper.readValue(conn.getInputStream(), Map.class);
			conn.disconnect();
		} catch (Exception e) {
			callback.httploadfaild();
			return;
		}
		if (Integer.valueOf(0).equals(reply.get("actionRe"))) {
			callback.uploadSuccess();
		} else {
			callback.uploadfaild();
		}
	}
}
