/*
 * Callback that receives a loaded result as an untyped Object.
 */
package com.nordaria.im.circle.listener;

public interface IDataRequestListener {
	void loadSuccess(Object object);
}
