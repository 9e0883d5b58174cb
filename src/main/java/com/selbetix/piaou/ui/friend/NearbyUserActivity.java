/*
 * Lists users near the device's location, with a checkbox that switches the kind of results asked
 * for. A pull refresh first checks the fine location permission through
 * NearbyUserActivityPermissionsDispatcher, then clears and refreshes the location. The query
 * itself is sent only when the LocationChangeEvent arrives, using the new coordinates. Load more
 * skips the location step and reuses the stored longitude and latitude. Results come back in
 * getNearbyUsersSuccess or showFail, and both end the refresh and load-more spinners.
 */
package com.selbetix.piaou.ui.friend;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.service.BDLocationService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.FriendAdapter;
import com.selbetix.piaou.ui.friend.contract.NearbyUserContract;
import com.selbetix.piaou.ui.friend.presenter.NearbyUserPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NearbyUserActivity extends BaseActivity implements NearbyUserContract.View {

    @BindView(R.id.show_company_data)
    CheckBox showCompanyData;
    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;
    @BindView(R.id.get_location_tip)
    TextView getLocationTip;

    FriendAdapter friendAdapter;

    NearbyUserContract.Presenter presenter;
    /**
     * Coordinates from the last successful LocationChangeEvent; 0 until one arrives, and load more
     * sends whatever is stored.
     */
    public double longitude, latitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_user);
        presenter = new NearbyUserPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle(R.string.nearby_title);
        // Set before the listener is attached, so this initial check does not start a refresh.
        showCompanyData.setChecked(true);
        showCompanyData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Any toggle restarts from scratch, which goes back through the permission and
                // location step.
                refreshList.startRefreshing(true);
            }
        });

        friendAdapter = new FriendAdapter(mActivity, 2);
        ViewUtils.initRefreshList(refreshList, friendAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Load more runs only when notLoginIntercept returns true; otherwise the footer
                // spinner is stopped so the list does not stay in the loading state.
                if (ViewUtils.notLoginIntercept(mActivity)) {
                    loadData(true);
                } else {
                    refreshList.loadMoreComplete();
                }
            }
        });

        toolbar.scrollToTop(refreshList);
        refreshList.startRefreshing(true);
    }

    /**
     * Clears the stored location before asking for a new one; the outcome comes back as a
     * LocationChangeEvent.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void refreshLocation() {
        BDLocationService.getInstance().clearLocation();
        BDLocationService.getInstance().refreshLocation(mActivity);
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(PermissionRequest request) {
        PuAlertDialog.showPermissionsDialog(mActivity, "告诉票友你的位置信息，带您认识附近优质票友", request);
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationDenied() {
        getLocationTip.setText("无法获取定位");
        Utils.postDelayed(mActivity, 1000L, new Runnable() {
            @Override
            public void run() {
                if (refreshList != null) {
                    refreshList.refreshComplete();
                    refreshList.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Forwards the result so the dispatcher can call refreshLocation or onLocationDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        NearbyUserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResult);
    }

    private void loadData(boolean isLoadMore) {
        if (!isLoadMore) {
            NearbyUserActivityPermissionsDispatcher.refreshLocationWithCheck(this);
        } else {
            if (showCompanyData == null) return;
            // Checked maps to 2 and unchecked to 1, the same mapping the location handler uses.
            presenter.nearbyUsers(isLoadMore, showCompanyData.isChecked() ? 2 : 1, longitude, latitude);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.LocationChangeEvent locationChangeEvent) {
        if (refreshList == null || showCompanyData == null) return;
        if (!locationChangeEvent.isSuccess) {
            toast(R.string.location_failure);
            refreshList.refreshComplete();
            refreshList.loadMoreComplete();
            return;
        }
        longitude = locationChangeEvent.longitude;
        latitude = locationChangeEvent.latitude;
        refreshList.setRefreshing(true);
        presenter.nearbyUsers(false, showCompanyData.isChecked() ? 2 : 1, longitude, latitude);
        if (getLocationTip.getAlpha() != 0) {
            getLocationTip.animate().alpha(0).start();
        }
    }

    @Override
    public void getNearbyUsersSuccess(List<UserInfo> list, int pageType) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        if (pageType == 1) {
            friendAdapter.clearUserInfos();
            super.handleEmptyView(list);
        }

        friendAdapter.addUserInfos(list);
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFail(String errorMessage) {
        super.showFail(errorMessage);
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }
}
