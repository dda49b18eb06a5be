// Stands in for the Wanpu offer-wall SDK (cn.waps): the listener told when the offer wall closes.
package cn.waps;

public interface AppListener {
	void onOffersClose();
}
