/*
 * Fragment base that turns the framework's onCreateView into a template. It stores the inflater
 * and container, casts the host to BaseActivity, registers with the event bus, and then calls the
 * subclass's onCreateView(Bundle), which is expected to call setContentView. The resulting
 * contentView is what the framework receives, and the bus registration is undone in onDestroyView.
 * Page start and end are reported to TCAgent on resume and pause.
 */
package com.selbetix.piaou.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.stats.ErrorStats;

public abstract class BaseFragment extends BaseToolsFragment {
    protected View contentView = null;
    protected LayoutInflater inflater = null;
    protected ViewGroup container = null;

    protected BaseActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        this.container = container;

        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) getActivity();
        BusProvider.register(this);
        MobclickAgent.openActivityDurationTrack(false);

        // An exception in the subclass is printed and reported through ErrorStats instead of
        // propagating; contentView is then whatever had been set so far, possibly null.
        try {
            onCreateView(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorStats.reportError(getActivity(), e);
        }

        return contentView;
    }

    public abstract void onCreateView(Bundle savedInstanceState);

    public void setContentView(int id) {
        // Inflates against the stored container without attaching, since the framework adds the
        // returned view itself.
        contentView = LayoutInflater.from(getActivity()).inflate(id, container, false);
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            TCAgent.onPageStart(mActivity, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            TCAgent.onPageEnd(mActivity, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity = null;
        BusProvider.unregister(this);
    }
}
