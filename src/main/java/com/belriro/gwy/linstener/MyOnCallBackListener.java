/*
 * Hands a string result back, such as the choice MineFragment checks.
 */
package com.belriro.gwy.linstener;

public interface MyOnCallBackListener {
	void onSubmit(String value);
}
