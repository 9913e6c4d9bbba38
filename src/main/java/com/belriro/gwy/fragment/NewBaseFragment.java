/*
 * Base fragment that inflates getLayoutRes once, binds it with ButterKnife and runs the subclass
 * hooks initData, initView, initEvent and initViewData. It delays loadData until the view has been
 * created and the fragment has been marked visible to the user, tracking these in isViewCreated
 * and isShow. Whichever of onViewCreated and setUserVisibleHint(true) comes second triggers the
 * load through lazyLoad, which then clears both flags.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.just.agentweb.LogUtils;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Fragment基类
 */
public abstract class NewBaseFragment extends Fragment {
    /**
     * The cached root view returned by every onCreateView call. It is set to null in onDestroy.
     */
    public View view;
    private Unbinder unbinder;
    private boolean isViewCreated = false;
    private boolean isShow = false;

    protected abstract int getLayoutRes();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initViewData();

    /**
     * Called only from lazyLoad, once both flags are set.
     */
    public abstract void loadData();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e("TAG", "11111111111onViewCreated: setUserVisibleHint11");
        isViewCreated = true;
        // If a visible hint came earlier, this loads now; otherwise the load waits for
        // setUserVisibleHint(true).
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("TAG", "11111111111onViewCreated: setUserVisibleHint222" + isVisibleToUser);
        if (isVisibleToUser) {
            isShow = true;
            lazyLoad();

        } else {
            isShow = false;
        }
    }

    private void lazyLoad() {
        if (!isViewCreated || !isShow) {
            return;
        }
        loadData();
        // Both flags are cleared, so another load needs a new onViewCreated and a new visible
        // hint. If the fragment is hidden and shown again while its view stays, no load happens.
        isViewCreated = false;
        isShow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lazyLoad waits until the view is created again.
        isShow = false;
        isViewCreated = false;
        LogUtil.e("TAG", "onDestroyView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // The view is kept after onDestroyView, so the init hooks run once until onDestroy
            // releases it, in this order.
            if (view == null) {
                // Inflated against the container for layout params but not attached to it; the
                // fragment manager attaches the returned view.
                view = inflater.inflate(getLayoutRes(), container, false);
                // 绑定到butterknife
                unbinder = ButterKnife.bind(this, view);
            
                initData();
                initView();
                initEvent();
                initViewData();
            }
        return view;
    }


    @Override
    public void onDestroy() {
        LogUtil.e("TAG", "Fragment onDestroy");
        // Cleared after unbinding so a second call skips it. The view goes too, so an instance
        // added again binds and inits a new one.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
            view = null;
        }
        super.onDestroy();
    }
}
