/*
 * Holds a title and an optional drawable for one action entry; the constructors take them directly
 * or load them by resource id through a Context.
 */
package com.nordaria.im.circle.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Drawable drawable, CharSequence title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}

	public ActionItem(CharSequence title) {
		// A title-only item has a null drawable, so any reader of mDrawable must allow for null.
		this.mDrawable = null;
		this.mTitle = title;
	}
	public ActionItem(Context context, int titleId, int drawableId) {
		mTitle = context.getResources().getText(titleId);
		// Resources.getDrawable throws if no drawable exists for the id.
		mDrawable = context.getResources().getDrawable(drawableId);
	}
	public ActionItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

	/** * 设置action item的标题 */
	public void setTitle(CharSequence title) {
		this.mTitle = title;
	}
}
