/*
 * Login request: registration fields plus channel and app version code and name.
 */
package com.albelio.slwhnd.client.account;

public class LoginCommit extends RegisterCommit{

	/**渠道号*/
	public String channel;
	
	/**app版本号*/
	public int versionCode=0;
	/**app版本名*/
	public String versionName="";
}
