/*
 * Holds the rule data for the scratch activity: a title, one BannerModel action and an ordered
 * list of RuleInfoModle entries.
 */
package com.android.zeyizhuanka.bean;

import java.util.LinkedList;

/**
 * 刮宝活动 刮点规则
 */
public class GuaBaoRuleModle extends BaseModel{
	
	private BannerModel Action;
	/**
	 * LinkedList keeps entries in insertion order and stays null until setGuaBaoRuleInfoList is
	 * called.
	 */
	private LinkedList<RuleInfoModle> GuaBaoRuleInfoList;
	private String Title;
	public BannerModel getAction() {
		return Action;
	}
	public LinkedList<RuleInfoModle> getGuaBaoRuleInfoList() {
		return GuaBaoRuleInfoList;
	}
	public String getTitle() {
		return Title;
	}
	public void setAction(BannerModel action) {
		Action = action;
	}
	public void setGuaBaoRuleInfoList(LinkedList<RuleInfoModle> guaBaoRuleInfoList) {
		GuaBaoRuleInfoList = guaBaoRuleInfoList;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
	
	/**
	 * An inner (non-static) class, so each instance is bound to an enclosing GuaBaoRuleModle and
	 * can only be created through one; it adds three string fields to BannerModel.
	 */
	public class RuleInfoModle extends BannerModel{
		private String IsCurrent;
		private String Refresh;
		private String Time;
		public String getIsCurrent() {
			return IsCurrent;
		}
		public String getRefresh() {
			return Refresh;
		}
		public String getTime() {
			return Time;
		}
		public void setIsCurrent(String isCurrent) {
			IsCurrent = isCurrent;
		}
		
		public void setRefresh(String refresh) {
			Refresh = refresh;
		}
		public void setTime(String time) {
			Time = time;
		}
		
		
	}

	
	
}
