package com.upload.callback;

// Stands in for the head-upload SDK's callback: one of the three is called when an upload ends.

public abstract class AbstractUploadSuccessAndCreateJSONObject {

	/** The end point could not be reached. */
	public abstract void httploadfaild();

	/** The end point refused the upload. */
	public abstract void uploadfaild();

	/** The end point took the image. */
	public abstract void uploadSuccess();
}
