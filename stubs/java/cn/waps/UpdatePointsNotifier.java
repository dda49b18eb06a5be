// Stands in for the Wanpu offer-wall SDK (cn.waps): the callback that gets the points balance.
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
