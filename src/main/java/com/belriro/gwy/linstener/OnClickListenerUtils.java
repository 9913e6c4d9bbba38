package com.belriro.gwy.linstener;

/**
 * 列表项点击回调
 */
public class OnClickListenerUtils {

	/**
	 * position 行号，type 点击的是什么（如 0 添加、1 删除）
	 */
	public interface OnItemClickListerner {
		void onSubmit(int position, int type);
	}
}
