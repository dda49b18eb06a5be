/*
 * One prize record; SlotsFileService saves and loads its fields in this declared order.
 */
package com.albelio.slwhnd.client.slots;

//中奖摇奖列表明细
public class SlotsRecordItem {
	public int bean;             //奖励豆豆数
	public int type;             //类型
	public int state;            //状态
	public int id;               //礼品ID
	public String code;          //兑奖编码
	public String name_des;      //礼品名称或者中奖描述
}
