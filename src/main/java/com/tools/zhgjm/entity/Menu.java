package com.tools.zhgjm.entity;

/**
 * One top-level category shown on the home grid.
 */
public class Menu {
	private String menuID;
	private String menuName;

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
}
