package com.upload.client;

// Stands in for the head-upload SDK's target: the upload end point's URL.

public class StrTob {
	final String url;

	public StrTob(String url) {
		this.url = url;
	}
}
