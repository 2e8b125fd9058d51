/*
 * Stores one entry of HuangLIModel's time list; IsCurrent is plain text, so callers decide which
 * value marks the current entry.
 */
package com.android.zeyizhuanka.bean;

public class HuangLiTimeModel extends BaseModel {
	private String IsCurrent;
	private String ShiZhu;
	private String XiongJi;

	public String getIsCurrent() {
		return IsCurrent;
	}

	public String getShiZhu() {
		return ShiZhu;
	}

	public String getXiongJi() {
		return XiongJi;
	}

	public void setIsCurrent(String isCurrent) {
		IsCurrent = isCurrent;
	}

	public void setShiZhu(String shiZhu) {
		ShiZhu = shiZhu;
	}

	public void setXiongJi(String xiongJi) {
		XiongJi = xiongJi;
	}

}
