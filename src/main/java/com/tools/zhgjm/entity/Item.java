/*
 * Plain holder of a dream's id, name and content, each null until set. The tap listener that opens
 * a detail passes on only the id and name, so the content does not travel with the tap.
 */
package com.tools.zhgjm.entity;

/**
 * One dream of the bundled database.
 */
public class Item {
	private String itemID;
	private String itemName;
	private String itemContent;

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemContent() {
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
}
