/*
 * Click callback that receives only the position of the affected circle item.
 */
package com.nordaria.im.circle.spannable;

public interface ISpanClick {
	void onClick(int circlePosition);
}
