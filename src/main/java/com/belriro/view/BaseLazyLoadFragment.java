/*
 * Runs lazyLoad each time this fragment is marked visible to the user.
 */
package com.belriro.view;

import com.belriro.gwy.BaseFragment;

/**
 * 懒加载 Fragment：对用户可见时调用 lazyLoad
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// lazyLoad runs again whenever the hint turns true again, so subclasses should tolerate
		// repeat calls.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
