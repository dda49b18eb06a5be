/*
 * Extends the shared message base with a one-byte outcome code and a text message, to be compared
 * against the static RE_OK and RE_FAIL values.
 */
package com.albelio.slwhnd.aa;

public class CommonResult extends CommonTransferMsg {
	public byte actionRe;
	public String msg;
	//抽取出公共属性，表示操作结果
	public static byte RE_OK = 0, RE_FAIL = 1;
}
