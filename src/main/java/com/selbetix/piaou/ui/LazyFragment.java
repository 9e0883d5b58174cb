/*
 * Decides when the single initData call may run. tryInitData is re-checked from each callback that
 * can change one of its conditions, and the two boolean flags are the only state involved.
 * Subclasses only implement initData and never call it themselves.
 */
package com.selbetix.piaou.ui;

import android.os.Bundle;

/**
 * 懒加载的 Fragment：页面第一次真正对用户可见时（视图已创建、没有被隐藏、在 ViewPager 中被选中）
 * 调用一次 initData，之后不再调用。视图重建（onDestroyView 之后再 onCreateView）时会重新加载一次。
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean isViewCreated = false;
    private boolean isDataInitialized = false;

    /**
     * 首次可见时加载数据，只调用一次
     */
    protected abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView comes from BaseFragment. If it is null here, tryInitData keeps refusing
        // until isViewCreated is set true again on a later pass through this method.
        isViewCreated = contentView != null;
        tryInitData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryInitData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryInitData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataInitialized = false;
    }

    private void tryInitData() {
        if (isDataInitialized || !isViewCreated) {
            return;
        }
        if (!getUserVisibleHint() || isHidden()) {
            return;
        }
        // The flag is set before initData runs, so a visibility callback fired during initData
        // cannot start a second load.
        isDataInitialized = true;
        initData();
    }
}
