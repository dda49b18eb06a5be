/*
 * Login and registration request fields, extending PhoneInfo with three values and an account.
 */
package com.albelio.slwhnd.client.account;

import com.albelio.lib.phone.PhoneInfo;

/** 登录,注册项 */
public class RegisterCommit extends PhoneInfo{
	
	public String firstValue;
	
	public String secondValue;
	public String thirdValue;
	public AccountInfo account;
}
