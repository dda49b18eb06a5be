/*
 * Shared static account state for the client; AccountFileService fills accid and password after
 * decrypting the saved file.
 */
package com.albelio.slwhnd.client.account;

import com.albelio.slwhnd.aa.CommonResult;

/**
 * 游戏账号操作
 * 数据处理
 *
 */
public final class AccountData {
	
	/**注册结果*/
	public static CommonResult regResult=null;
	
	/**帐号*/
	public static String accid;
	/**密码*/
	public static  String password;
	public static AccountInfo accInfo;
	/**系统ID*/
	public static String sysid;
	 
}
