/*
 * One task tab with its texts, images, id and TabCommand state.
 */
package com.albelio.slwhnd.client.active.info;

public class TabInfo {
	public TabCommand state;
	public String title;//活动标题
	public String fram_name;//活动描述
	public String src_img;
	public int id;
	public String active_img;
}
