package com.albelio.slwhnd.client.charge;

/**
 * Holds all three charge lists; tabInd indexes them as its own comment lists.
 */
public final class ChargeInfo {
	public int tabInd; //!< 几包, 0=支付宝, 1=话费, 2=其他
	public HFInfo hfInfo;
	public String actvNotice; //!< 活动描述
	public OthInfo othInfo;
	public AliInfo aliInfo;
}
