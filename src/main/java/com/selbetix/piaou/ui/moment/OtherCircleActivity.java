/*
 * Lets the user switch the feed circle by region. onCreate reads the saved current circle, shows
 * its name, and asks the presenter for popular circles while a progress dialog is shown. The
 * presenter answers with showHotCircle, which fills eight avatar slots and a three-column grid of
 * circle names, then reveals the content. Picking a province from the dialog returns its name to
 * the caller under EXTRA_SELECTED_CIRCLE_NAME with RESULT_OK and closes the page. Views and the
 * click handler are wired by OtherCircleActivity_ViewBinding.
 */
package com.selbetix.piaou.ui.moment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.moment.adapter.OtherCircleAdapter;
import com.selbetix.piaou.ui.moment.contract.OtherCircleContract;
import com.selbetix.piaou.ui.moment.presenter.OtherCirclePresenter;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.widget.dialog.SelectProvinceDialog;

import java.util.List;

/**
 * 按地区选择其他朋友圈子
 */

public class OtherCircleActivity extends BaseActivity implements OtherCircleContract.View {

    /**
     * Result extra key holding the chosen circle name.
     */
    public static final String EXTRA_SELECTED_CIRCLE_NAME = "EXTRA_SELECTED_CIRCLE_NAME";

    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    ImageView avatar4;
    ImageView avatar5;
    ImageView avatar6;
    ImageView avatar7;
    ImageView avatar8;
    View contentBox;
    TextView currCircleName;
    RecyclerView hotCircleRv;
    OtherCircleAdapter adapter;
    String currCircle;
    private OtherCircleContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_circle);
        presenter = new OtherCirclePresenter(this);
        currCircle = CommonPreferences.getInstance().getCurrFeedCircle();
        initView();
        // This dialog is closed in showHotCircle.
        showProgressDialog();
        presenter.getHotCircle();
    }

    private void initView() {
        toolbar.setTitle("切换圈子");
        adapter = new OtherCircleAdapter();
        hotCircleRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        hotCircleRv.setAdapter(adapter);
        // "全国" is passed as the fallback label for when no circle is saved.
        TextViewWrapper.setText(currCircleName, currCircle, "全国");
    }

    @Override
    public void showHotCircle(List<UserInfo> users, List<String> allCircle) {
        setUserAvatar(users);
        // Clears the grid before adding, so each call replaces the list instead of adding to it.
        adapter.clearDatas();
        adapter.addDatas(allCircle);
        adapter.notifyDataSetChanged();
        dismissProgressDialog();
        contentBox.setVisibility(View.VISIBLE);
    }

    /**
     * Expects at least eight users, one per fixed avatar slot; with fewer, users.get throws.
     */
    private void setUserAvatar(List<UserInfo> users) {
        ImageDisplayWrapper.displayCircleAvatar(avatar1, users.get(0).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar2, users.get(1).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar3, users.get(2).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar4, users.get(3).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar5, users.get(4).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar6, users.get(5).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar7, users.get(6).getProfile());
        ImageDisplayWrapper.displayCircleAvatar(avatar8, users.get(7).getProfile());
    }

    void clickSelectOtherCity(View view) {
        SelectProvinceDialog.showDialog(mActivity, "全国", new SelectProvinceDialog.OnEventListener() {
            @Override
            public void done(String cityName) {
                // putExtra returns the same launching intent, so the caller receives its own
                // intent back with the chosen name added.
                setResult(RESULT_OK, getIntent().putExtra(EXTRA_SELECTED_CIRCLE_NAME, cityName));
                onPageBack();
            }
        });
        // Counted when the dialog opens, whether or not a province is then chosen.
        stats(CommonStats.切换圈子_选择其它圈子);
    }
}
