/*
 * Carries a map from string keys to integer button states, which BtnStateFileService decodes from
 * JSON.
 */
package com.albelio.slwhnd.client.btnState;

import com.albelio.slwhnd.aa.CommonTransferMsg;

import java.util.HashMap;
import java.util.Map;

public class BtnState extends CommonTransferMsg {
	public Map<String, Integer> btn = new HashMap<String, Integer>();
}
