/*
 * Plain holder of a subcategory's id and name, both strings. The no-argument constructor leaves
 * them null until the setters run, and the category grid's adapter hands these objects out as its
 * items.
 */
package com.tools.zhgjm.entity;

/**
 * One subcategory of a menu, shown in the category screen's grid.
 */
public class Category {
	private String categoryID;
	private String categoryName;

	public Category() {
	}

	public Category(String categoryID, String categoryName) {
		this.categoryID = categoryID;
		this.categoryName = categoryName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
