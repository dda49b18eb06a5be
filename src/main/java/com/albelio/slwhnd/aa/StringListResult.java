/*
 * Operation result carrying a list of strings and a total count.
 */
package com.albelio.slwhnd.aa;

import java.util.List;

public class StringListResult extends CommonResult {
	public long total;//总条数
	public List<String> items;//子列表
}
