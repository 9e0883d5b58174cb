/*
 * Fills a scrollable share card, laid out elsewhere, with an offer sheet: a dated title, a
 * three-column grid of offer cells, a one-line remark and the sender's user card. init looks up
 * child views by id, so those children must already be inside this view before it is called. It
 * reads the row height first because the grid-height calculation at the end of
 * showOfferRecyclerView depends on it.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.moment.adapter.ShowOfferAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 分享剪贴板，展示报价单
 */
public class ShareOfferView extends ScrollView {
    ShowOfferAdapter offerAdapter;
    int offerRowHeight = 0;

    RecyclerView recyclerView;
    TextView titleText;
    TextView feedOfferRemark;
    TextView feedOfferExpand;
    UserInfoWidget userInfoWidget;

    public ShareOfferView(Context context) {
        super(context);
    }

    public ShareOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareOfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(List<String> offerCells, String remark, UserInfo userInfo) {
        // Must be read before showOfferRecyclerView runs, since refreshRecyclerViewHeight
        // multiplies by this value; while it is still 0 the grid would get a height of 0.
        offerRowHeight = (int) getResources().getDimension(R.dimen.offer_show_row_height);
        titleText = findViewById(R.id.title_text);
        // Stamped with the current time when init runs, showing month, day, time and weekday name;
        // the weekday text follows the device's default locale.
        titleText.setText(new SimpleDateFormat("MM月dd日报价 HH:mm　　EEEE").format(new Date()));
        showOfferRecyclerView(offerCells);
        feedOfferRemark = findViewById(R.id.feed_offer_remark);
        feedOfferExpand = findViewById(R.id.feed_offer_expand);
        feedOfferRemark.setText(remark);
        feedOfferRemark.setMaxLines(1);
        userInfoWidget = findViewById(R.id.user_info_widget);
        userInfoWidget.setUserInfo(userInfo);

    }

    private void showOfferRecyclerView(List<String> offerCells) {
        recyclerView = findViewById(R.id.offer_recycler_view);
        offerAdapter = new ShowOfferAdapter(getContext());
        // Three columns per row, matching the divisor in refreshRecyclerViewHeight.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last adapter position spans all three columns, so it sits on a row of its
                // own; every other item takes one column.
                if(position == offerAdapter.getItemCount() - 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(offerAdapter);
        offerAdapter.setOfferCells(offerCells);
        // 计算 RecycleView 的高度
        refreshRecyclerViewHeight(recyclerView, offerCells.size());
    }

    /**
     * 按 3 列的 item 数目刷新 recycler view 高度
     */
    public void refreshRecyclerViewHeight(RecyclerView view, int itemCount) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Rows are itemCount / 3 + 1 with integer division: 5 cells give 2 rows, 6 cells give 3
        // rows and 0 cells give 1 row, each offerRowHeight tall.
        layoutParams.height = (itemCount / 3 + 1) * offerRowHeight;
        view.setLayoutParams(layoutParams);
    }

}
