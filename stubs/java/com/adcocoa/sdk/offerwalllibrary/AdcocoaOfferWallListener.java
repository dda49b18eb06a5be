// Stands in for the Adcocoa offer-wall SDK (com.adcocoa.sdk.offerwalllibrary): its callback.
package com.adcocoa.sdk.offerwalllibrary;

public interface AdcocoaOfferWallListener<T> {
	void onSucceed(T result);

	void onError(int code, String message);
}
