/*
 * Registration response: the common result plus the returned account and password.
 */
package com.albelio.slwhnd.client.account;

import com.albelio.slwhnd.aa.CommonResult;

/**注册结果*/
public class RegisterResult extends CommonResult{
	/**账号*/
	public String account=null;
	public String pw=null;

}
