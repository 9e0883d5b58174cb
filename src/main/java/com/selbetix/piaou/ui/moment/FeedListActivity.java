/*
 * Hosts FeedListFragment in the container, passing on the launching intent's extras as its
 * arguments. The title shows the stored circle name followed by "票友圈". Tapping the title opens the
 * circle picker for a result. The result updates the title, posts RefreshFeedListEvent and saves
 * the chosen name to CommonPreferences. The toolbar edit menu opens the send-feed dialog.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuSelectSendFeedTypeDialog;

/**
 * 动态列表页
 *
 */
@Deprecated
public class FeedListActivity extends RewardActivity {

    /**
     * Request code for the circle picker, matched again in onActivityResult.
     */
    public static final int REQUEST_OTHER_CIRCLE = 1;

    TextView feedCircleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        FeedListFragment fragment = new FeedListFragment();
        // The fragment sees the same extras this activity was started with.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        initView();
    }

    private void initView() {
        // Built from the stored circle name. FeedListActivity_ViewBinding assigns this field.
        feedCircleTitle.setText(CommonPreferences.getInstance().getCurrFeedCircle() + "票友圈");
        feedCircleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toOtherCircleActivity(mActivity, REQUEST_OTHER_CIRCLE);
            }
        });

        toolbar.addMenu(1, R.drawable.ic_toolbar_edit_feed).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // When notLoginIntercept returns false, the dialog is not shown.
                if (!ViewUtils.notLoginIntercept(mActivity)) return;
                new PuSelectSendFeedTypeDialog(mActivity).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OTHER_CIRCLE:
                    // The null check guards only the title update and the refresh. The circle name
                    // is saved to preferences either way.
                    if (feedCircleTitle != null) {
                        // 更新标题
                        feedCircleTitle.setText(data.getStringExtra(
                                "EXTRA_SELECTED_CIRCLE_NAME") + "票友圈");
                        // 刷新
                        BusProvider.post(new CommonEvent.RefreshFeedListEvent());
                    }
                    // 保存
                    CommonPreferences.getInstance().setCurrFeedCircle(
                            data.getStringExtra("EXTRA_SELECTED_CIRCLE_NAME"));
                    break;
            }
        }
    }
}
