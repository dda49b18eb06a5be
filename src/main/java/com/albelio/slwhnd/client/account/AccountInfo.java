package com.albelio.slwhnd.client.account;

/**账号信息
 *
 */
public class AccountInfo {
	/**编号*/
	public long id=0;
	/**账号*/
	public String account=null;
	/**密码*/
	public String pw=null;
	/**描述*/
	public String descrp=null;
	
}
