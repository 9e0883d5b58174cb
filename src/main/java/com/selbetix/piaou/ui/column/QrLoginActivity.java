/*
 * Confirms a scanned QR action, either an author login or an event check-in, chosen by the
 * EXTRA_TYPE extra. The type sets the title, the button texts, the visible box and the stats
 * events. Confirming disables the button, shows progress and passes the EXTRA_URL string to the
 * presenter, which reports back through runSuccess or runFailure; both move their UI work to the
 * main thread. Success posts a bus event, shows a toast and closes the page after one second,
 * while failure shows the message and re-enables the login button.
 */
package com.selbetix.piaou.ui.column;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.QrLoginType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.column.contract.QrLoginContract;
import com.selbetix.piaou.ui.column.presenter.QrLoginPresenter;
import com.selbetix.piaou.utils.Utils;

public class QrLoginActivity extends BaseActivity implements QrLoginContract.View {
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_URL = "EXTRA_URL";
    View authorLoginBox;
    View eventCheckInBox;
    TextView cancel;
    TextView login;
    private QrLoginContract.Presenter presenter;
    QrLoginType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_login);
        presenter = new QrLoginPresenter(this);
        type = (QrLoginType) getIntent().getSerializableExtra(EXTRA_TYPE);
        initView();
    }

    private void initView() {
        // Any other or missing type keeps the layout's default texts and leaves both boxes in
        // their layout state.
        if (type == QrLoginType.AUTHOR_LOGIN) {
            toolbar.setTitle("扫码登录");
            login.setText("确认登录");
            cancel.setText("取消登录");
            authorLoginBox.setVisibility(View.VISIBLE);
            stats(CommonStats.发布专栏_扫码登录);
        } else if (type == QrLoginType.EVENT_CHECK_IN) {
            toolbar.setTitle("扫码签到");
            login.setText("确认签到");
            cancel.setText("取消签到");
            eventCheckInBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void runSuccess() {
        // The bus event is posted on the calling thread, before the UI work is queued.
        BusProvider.post(new CommonEvent.QrRunSuccessEvent());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // Closing waits 1000 ms, while the toast below is shown at once.
                Utils.postDelayed(mActivity, 1000L, new Runnable() {
                    @Override
                    public void run() {
                        onPageBack();
                    }
                });
                if (type == QrLoginType.AUTHOR_LOGIN) {
                    toast("登录成功");
                } else if (type == QrLoginType.EVENT_CHECK_IN) {
                    toast("签到成功");
                }
            }
        });

    }

    @Override
    public void runFailure(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(msg);
                // The null check covers a callback that arrives after the views were unbound.
                if (login != null)
                    login.setEnabled(true);
            }
        });
    }

    void clickLogin(View view) {
        // Stays disabled until runFailure re-enables it; on success the page closes instead.
        view.setEnabled(false);
        showProgressDialog();
        presenter.runLink(getIntent().getStringExtra(EXTRA_URL));
        if (type == QrLoginType.AUTHOR_LOGIN)
            stats(CommonStats.扫码登录_登录);
        else if (type == QrLoginType.EVENT_CHECK_IN)
            stats(CommonStats.活动详情_确认签到);
    }

    void clickCancel(View view) {
        // The cancel stats event is recorded after onPageBack is called, for either type.
        onPageBack();
        if (type == QrLoginType.AUTHOR_LOGIN)
            stats(CommonStats.扫码登录_取消登录);
        else if (type == QrLoginType.EVENT_CHECK_IN)
            stats(CommonStats.活动详情_取消签到);
    }
}
