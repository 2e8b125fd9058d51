/*
 * Describes one bottom-menu entry as strings plus an int order, and adds two parsing getters.
 * HomeBottomMenuModel collects these items, and its getMenuItem reads order to decide which of the
 * first five menu slots an extra item replaces.
 */
package com.android.zeyizhuanka.bean;

/**
* <p>Title: 菜单item对象</p>
 */
public class HomeBottomMenuItemModel extends BaseModel {

	private String title;
	private String actionType;
	private String extendParame;
	private String flag;
	private String headImg;
	private String headType;
	private String img;
	private String imgBg;
	private String itemShowFlag;
	/**
	 * Read by HomeBottomMenuModel.getMenuItem; only 0 to 4 selects a slot there, and other values
	 * leave the item unused in that case.
	 */
	private int order;
	private String showHeadTitle;
	private String showTitle;
	private String tranImg;
	private String sImg;
	private String imgRadio;

	/**
	 * Leaves every String null and order at 0, so an item built this way claims slot 0 if it is
	 * used as a replacement.
	 */
	public HomeBottomMenuItemModel() {
	}

	/**
	 * Sets every field except tranImg and imgRadio, which stay null until their setters run.
	 */
	public HomeBottomMenuItemModel(String title, String actionType, String extendParame, String flag, String headImg, String headType, String img,
			String imgBg, String itemShowFlag, int order, String showHeadTitle, String showTitle, String sImg) {
		super();
		this.title = title;
		this.actionType = actionType;
		this.extendParame = extendParame;
		this.flag = flag;
		this.headImg = headImg;
		this.headType = headType;
		this.img = img;
		this.imgBg = imgBg;
		this.itemShowFlag = itemShowFlag;
		this.order = order;
		this.showHeadTitle = showHeadTitle;
		this.showTitle = showTitle;
		this.sImg = sImg;
	}

	public String getActionType() {
		return actionType;
	}

	/**
	 * Any parse failure, including null, an empty string or text such as "abc", falls into the
	 * catch and returns -1; "3" gives 3.
	 */
	public int getActionTypeInt() {
		try {
			return Integer.parseInt(actionType);
		} catch (Exception e) {
		}
		return -1;
	}

	public String getExtendParame() {
		return extendParame;
	}

	public String getFlag() {
		return flag;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getHeadType() {
		return headType;
	}

	/**
	 * Falls back to 2 rather than -1 on failure; parseInt does not trim, so " 1" or null yields 2
	 * while "1" yields 1.
	 */
	public int getHeadTypeInt() {
		try {
			return Integer.parseInt(headType);
		} catch (Exception e) {
		}
		return 2;
	}

	public String getImg() {
		return img;
	}

	public String getImgBg() {
		return imgBg;
	}

	public String getImgRadio() {
		return imgRadio;
	}

	public String getItemShowFlag() {
		return itemShowFlag;
	}

	public int getOrder() {
		return order;
	}

	public String getShowHeadTitle() {
		return showHeadTitle;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getTranImg() {
		return tranImg;
	}

	public String getsImg() {
		return sImg;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setExtendParame(String extendParame) {
		this.extendParame = extendParame;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setHeadType(String headType) {
		this.headType = headType;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgBg(String imgBg) {
		this.imgBg = imgBg;
	}

	public void setImgRadio(String imgRadio) {
		this.imgRadio = imgRadio;
	}

	public void setItemShowFlag(String itemShowFlag) {
		this.itemShowFlag = itemShowFlag;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setShowHeadTitle(String showHeadTitle) {
		this.showHeadTitle = showHeadTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTranImg(String tranImg) {
		this.tranImg = tranImg;
	}

	public void setsImg(String sImg) {
		this.sImg = sImg;
	}

}
