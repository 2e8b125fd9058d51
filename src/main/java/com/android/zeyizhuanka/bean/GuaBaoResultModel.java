/*
 * Carries the outcome of one scratch draw as ten plain string fields, with one getter and one
 * setter for each. The class does no parsing or checking of any kind, so amounts such as Amount
 * and VideoAmount and flags such as NeedShowAnim and DrawStatus reach callers exactly as they were
 * stored.
 */
package com.android.zeyizhuanka.bean;

public class GuaBaoResultModel extends BaseModel{
	//	Amount	金额	
	private String Amount;
	//	BannerTitle	广告标题	
	private String BannerTitle;
	//	DrawStatus	摇奖状态	
	private String DrawStatus;
	//	DrawType	奖励类型
	private String DrawType;
	//	GuaResultType	刮完结果类型
	private String GuaResultType;
	//	NeedShowAnim	是否显示动画
	private String NeedShowAnim;
	//	RateTitle	汇率文案	
	private String RateTitle;
	//	TitleImg	标题图片	
	private String TitleImg;
	//	ViceTitle	副标题	
	private String ViceTitle;
	//	VideoAmount	视频奖励数额	
	private String VideoAmount;
	
	/**
	 * Each getter returns the stored reference unchanged, which is null until the matching setter
	 * has run, so a caller must test for null before parsing a number or comparing a flag.
	 */
	public String getAmount() {
		return Amount;
	}
	public String getBannerTitle() {
		return BannerTitle;
	}
	public String getDrawStatus() {
		return DrawStatus;
	}
	public String getDrawType() {
		return DrawType;
	}
	public String getGuaResultType() {
		return GuaResultType;
	}
	public String getNeedShowAnim() {
		return NeedShowAnim;
	}
	public String getRateTitle() {
		return RateTitle;
	}
	public String getTitleImg() {
		return TitleImg;
	}
	public String getViceTitle() {
		return ViceTitle;
	}
	public String getVideoAmount() {
		return VideoAmount;
	}
	/**
	 * Setters overwrite without validation, so an empty or non-numeric amount is kept as given.
	 */
	public void setAmount(String amount) {
		Amount = amount;
	}
	public void setBannerTitle(String bannerTitle) {
		BannerTitle = bannerTitle;
	}
	public void setDrawStatus(String drawStatus) {
		DrawStatus = drawStatus;
	}
	public void setDrawType(String drawType) {
		DrawType = drawType;
	}
	public void setGuaResultType(String guaResultType) {
		GuaResultType = guaResultType;
	}
	public void setNeedShowAnim(String needShowAnim) {
		NeedShowAnim = needShowAnim;
	}
	public void setRateTitle(String rateTitle) {
		RateTitle = rateTitle;
	}
	public void setTitleImg(String titleImg) {
		TitleImg = titleImg;
	}
	public void setViceTitle(String viceTitle) {
		ViceTitle = viceTitle;
	}
	public void setVideoAmount(String videoAmount) {
		VideoAmount = videoAmount;
	}
	
}
