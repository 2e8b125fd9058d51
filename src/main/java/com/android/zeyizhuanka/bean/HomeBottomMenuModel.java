/*
 * Holds the bottom menu settings: colour strings, version strings, the item list and two lists of
 * RefreshPicModel. getMenuItem turns the raw items into at most MENUCOUNT entries, optionally
 * letting items beyond the fifth replace earlier ones by their order value.
 */
package com.android.zeyizhuanka.bean;

import java.util.Arrays;
import java.util.List;

/**
* <p>Title: 菜单Model对象</p>
 */
public class HomeBottomMenuModel extends BaseModel {
	/**
	 * Fixes the number of menu slots that getMenuItem returns at most.
	 */
	public static final int MENUCOUNT = 5;
	private static final long serialVersionUID = -8838603894389235090L;
	/**
	 * Default colours apply only until replaced; the four-argument constructor overwrites
	 * tintColor and selectedColor even with null, while tint2Color keeps its default.
	 */
	private String tintColor = "#9296a0";
	private String selectedColor = "#0168b7";
	private String tint2Color = "#66ffffff";
	private List<HomeBottomMenuItemModel> items;
	private String tabbarVersion;
	private String needExchange;
	private List<RefreshPicModel> refreshPicModles;
	private String refreshPicVersion;
	private String firstShowItem;//第一次进入启动显示哪个item
	
	private List<RefreshPicModel> listBottomPicModles;
	private String listBottomPicVersion;

	public HomeBottomMenuModel() {
	}

	public HomeBottomMenuModel(List<HomeBottomMenuItemModel> items, String selectedColor, String tabbarVersion, String tintColor) {
		super();
		this.items = items;
		this.selectedColor = selectedColor;
		this.tabbarVersion = tabbarVersion;
		this.tintColor = tintColor;
	}

	public String getFirstShowItem() {
		return firstShowItem;
	}

	public List<HomeBottomMenuItemModel> getItems() {
		return items;
	}

	public List<RefreshPicModel> getListBottomPicModles() {
		return listBottomPicModles;
	}

	public String getListBottomPicVersion() {
		return listBottomPicVersion;
	}

	/**
	 * 获取菜单列表
	 */
	public List<HomeBottomMenuItemModel> getMenuItem() {
		// Requires items to be set, because size() on a null list throws NullPointerException.
		List<HomeBottomMenuItemModel> result;
		List<HomeBottomMenuItemModel> menuItems = getItems();
		int size = menuItems.size();
		// Exchange happens only when there are more than five items and needExchange is exactly
		// "1"; any other value, including null, takes the plain path.
		if (size > MENUCOUNT && "1".equals(this.needExchange)) {
			result = menuItems.subList(0, MENUCOUNT);
			// Copying the first five into an array lets later assignments change the result
			// without writing back into the items list.
			HomeBottomMenuItemModel[] models = result.toArray(new HomeBottomMenuItemModel[MENUCOUNT]);
			result = menuItems.subList(MENUCOUNT, size);
			// 多余的菜单项按 order 替换前 MENUCOUNT 个位置
			for (HomeBottomMenuItemModel homeBottomMenuItemModel : result) {
				int o = homeBottomMenuItemModel.getOrder();
				if (o < MENUCOUNT && o > -1) {
					models[o] = homeBottomMenuItemModel;
				}
			}
			// Arrays.asList gives a fixed-size list, so add or remove on the result throws
			// UnsupportedOperationException.
			result = Arrays.asList(models);
		} else {
			// Returns a subList view of items (all of them when five or fewer, empty when none);
			// structural changes to items afterwards make later use of this view fail.
			result = menuItems.subList(0, size > MENUCOUNT ? MENUCOUNT : size);
		}

		return result;
	}

	public String getNeedExchange() {
		return needExchange;
	}

	public List<RefreshPicModel> getRefreshPicModles() {
		return refreshPicModles;
	}

	public String getRefreshPicVersion() {
		return refreshPicVersion;
	}

	public String getSelectedColor() {
		return selectedColor;
	}

	public String getTabbarVersion() {
		return tabbarVersion;
	}

	public String getTint2Color() {
		return tint2Color;
	}

	public String getTintColor() {
		return tintColor;
	}

	public void setFirstShowItem(String firstShowItem) {
		this.firstShowItem = firstShowItem;
	}

	public void setItems(List<HomeBottomMenuItemModel> items) {
		this.items = items;
	}

	public void setListBottomPicModles(List<RefreshPicModel> listBottomPicModles) {
		this.listBottomPicModles = listBottomPicModles;
	}

	public void setListBottomPicVersion(String listBottomPicVersion) {
		this.listBottomPicVersion = listBottomPicVersion;
	}

	public void setNeedExchange(String needExchange) {
		this.needExchange = needExchange;
	}

	public void setRefreshPicModles(List<RefreshPicModel> refreshPicModles) {
		this.refreshPicModles = refreshPicModles;
	}

	public void setRefreshPicVersion(String refreshPicVersion) {
		this.refreshPicVersion = refreshPicVersion;
	}

	public void setSelectedColor(String selectedColor) {
		this.selectedColor = selectedColor;
	}

	public void setTabbarVersion(String tabbarVersion) {
		this.tabbarVersion = tabbarVersion;
	}

	public void setTint2Color(String tint2Color) {
		this.tint2Color = tint2Color;
	}

	public void setTintColor(String tintColor) {
		this.tintColor = tintColor;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
