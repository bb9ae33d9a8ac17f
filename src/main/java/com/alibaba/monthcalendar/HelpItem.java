/*
 * Holds the icon, title and description resource ids for one help row, along with the activity it
 * belongs to.
 */
package com.alibaba.monthcalendar;

class HelpItem {
	/**
	 * Drawable resource id passed to setImageResource by the adapter.
	 */
	private int iconRes;	// icon
	/**
	 * String resource ids, resolved through the activity when a row is bound.
	 */
	private int titleRes;	// title
	private int descriptionRes;	// description
	final HelpActivity activity;
	
	public HelpItem(HelpActivity activity, int icon, int title, int description) {
		this.activity = activity;
		setIconRes(icon);
		setTitleRes(title);
		setDescriptionRes(description);
	}
	
	public int getIconRes() {
		return iconRes;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public int getTitleRes() {
		return titleRes;
	}
	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}
	public int getDescriptionRes() {
		return descriptionRes;
	}
	public void setDescriptionRes(int descriptionRes) {
		this.descriptionRes = descriptionRes;
	}
	
}
