/*
 * Stores one day's set of text values, all as Strings, plus a list of HuangLiTimeModel entries.
 * Every getter returns the stored value as is and every setter assigns without checks, so
 * interpreting or formatting the values is left to callers.
 */
package com.android.zeyizhuanka.bean;

import java.util.List;

public class HuangLIModel extends BaseModel {
	private String CaiShen;
	private String ChongSha;
	/**
	 * Kept as a String with no date parsing here; its format is whatever the setter was given.
	 */
	private String CurrentTime;
	private String GanZhi;
	private String Ji;
	private String JiShen;
	private String NongLi;
	private String PengZu;
	private String ShiErShen;
	private String TaiShen;
	private String XiShen;
	private String XingZuo;
	private String XingZuoImg;
	private String Yi;
	/**
	 * Each element holds its own IsCurrent flag, so deciding which entry is current means scanning
	 * this list.
	 */
	private List<HuangLiTimeModel> HuangLiTimeList;

	public String getCaiShen() {
		return CaiShen;
	}

	public String getChongSha() {
		return ChongSha;
	}

	public String getCurrentTime() {
		return CurrentTime;
	}

	public String getGanZhi() {
		return GanZhi;
	}

	/**
	 * Returns the list reference itself, null if never set, so changes a caller makes to it are
	 * seen through this model.
	 */
	public List<HuangLiTimeModel> getHuangLiTimeList() {
		return HuangLiTimeList;
	}

	public String getJi() {
		return Ji;
	}

	public String getJiShen() {
		return JiShen;
	}

	public String getNongLi() {
		return NongLi;
	}

	public String getPengZu() {
		return PengZu;
	}

	public String getShiErShen() {
		return ShiErShen;
	}

	public String getTaiShen() {
		return TaiShen;
	}

	public String getXiShen() {
		return XiShen;
	}

	public String getXingZuo() {
		return XingZuo;
	}

	public String getXingZuoImg() {
		return XingZuoImg;
	}

	public String getYi() {
		return Yi;
	}

	public void setCaiShen(String caiShen) {
		CaiShen = caiShen;
	}

	public void setChongSha(String chongSha) {
		ChongSha = chongSha;
	}

	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}

	public void setGanZhi(String ganZhi) {
		GanZhi = ganZhi;
	}

	public void setHuangLiTimeList(List<HuangLiTimeModel> huangLiTimeList) {
		HuangLiTimeList = huangLiTimeList;
	}

	public void setJi(String ji) {
		Ji = ji;
	}

	public void setJiShen(String jiShen) {
		JiShen = jiShen;
	}

	public void setNongLi(String nongLi) {
		NongLi = nongLi;
	}

	public void setPengZu(String pengZu) {
		PengZu = pengZu;
	}

	public void setShiErShen(String shiErShen) {
		ShiErShen = shiErShen;
	}

	public void setTaiShen(String taiShen) {
		TaiShen = taiShen;
	}

	public void setXiShen(String xiShen) {
		XiShen = xiShen;
	}

	public void setXingZuo(String xingZuo) {
		XingZuo = xingZuo;
	}

	public void setXingZuoImg(String xingZuoImg) {
		XingZuoImg = xingZuoImg;
	}

	public void setYi(String yi) {
		Yi = yi;
	}

}
