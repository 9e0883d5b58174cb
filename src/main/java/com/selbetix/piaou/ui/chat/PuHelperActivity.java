/*
 * Hosts the system message fragment and clears its unread badge on entry. The toolbar's
 * customer-service menu opens a two-item dialog. The first item starts a chat with a fixed account
 * and the second dials a fixed number, and each logs its own stat.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

/**
 * 票友助手（系统消息）：页面里放 PuHelperFragment，工具栏带联系客服菜单
 */
public class PuHelperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pu_helper);
        initToolbar();

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already there, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pu_helper_fragment_container, new PuHelperFragment())
                    .commit();
        }

        // 进入即视为看过，清掉票友助手的角标
        LatestMessageType.PU_HELPER.clearCount();
        // The event lets subscribers that show this badge redraw it after the count is cleared.
        BusProvider.post(new CommonEvent.RefreshBadgeEvent(LatestMessageType.PU_HELPER));
    }

    private void initToolbar() {
        toolbar.setTitle("系统消息");
        toolbar.addMenu(1, R.drawable.ic_toolbar_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stats(CommonStats.票友助手_联系客服);
                PuItemSelectDialog.showDialog(view.getContext(), new String[]{"在线咨询", "电话咨询"}, new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int index, String item) {
                        // The index follows the item order: 0 is online consultation, and any
                        // other index is phone consultation.
                        if (index == 0) {
                            stats(CommonStats.票友助手_在线咨询);
                            ActivityLauncher.toChatActivity(mActivity, "erv6rf_100000000");
                        } else {
                            stats(CommonStats.票友助手_电话咨询);
                            CallUtils.call(mActivity, "4000000000");
                        }
                    }
                });
            }
        });
    }
}
