/*
 * Shows the about screen, a list whose header displays the app version and whose adapter receives
 * the latest version result fetched by the presenter. onCreate sets the layout and creates the
 * presenter with this view. initView then builds the list and asks for the latest version, and the
 * answer arrives through checkLatestVersionResult. Tapping the copy-right view puts a support text
 * on the clipboard.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.LatestVersionResult;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.AboutAdapter;
import com.selbetix.piaou.ui.setting.contract.AboutContract;
import com.selbetix.piaou.ui.setting.presenter.AboutPresenter;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

public class AboutActivity extends BaseActivity implements AboutContract.View {

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    AboutContract.Presenter presenter;

    AboutAdapter aboutAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The presenter must exist before initView runs, because initView ends by calling
        // presenter.latestVersion().
        presenter = new AboutPresenter(this);

        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.about_piaou);

        aboutAdapter = new AboutAdapter(this);
        ViewUtils.initRefreshList(refreshList, null, aboutAdapter);
        refreshList.setHeaderView(AboutHeaderView.instance(mActivity));
        refreshList.setEnabled(false);

        presenter.latestVersion();
    }

    @Override
    public void checkLatestVersionResult(LatestVersionResult latestVersionResult) {
        // The presenter calls this back. It relies on aboutAdapter having been created in initView
        // before the version request went out.
        aboutAdapter.setLatestVersionResult(latestVersionResult);
    }

    // Copies phone, server, channel and version info for support purposes
    @OnClick(R.id.copy_right)
    void clickCopyRight() {
        // The phone number comes first, followed by three fixed newline-separated lines. If
        // getPhone() returns null, Java string concatenation writes the word null there instead of
        // failing.
        String copyInfo =
                UserPreferences.getInstance().getPhone()
                        + "\nhttps://api.example/\nyingyongbao\n3.10.2";
        ClipboardUtil.copyToClipboard(mActivity, copyInfo);
    }

}
