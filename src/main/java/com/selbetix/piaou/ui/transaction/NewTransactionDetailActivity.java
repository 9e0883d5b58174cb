/*
 * Shows transaction details in a swipeable pager with one page per transaction ID from the intent,
 * starting at the ID the caller chose. When opened from the main list (type 1) or from search
 * results (type 2), arrows and swipes move between pages. Reaching the last page asks the
 * presenter, after 500 ms, for another batch of IDs, which getTransactionListSuccess appends to
 * the adapter. The isLoading flag allows only one such request to be pending at a time. For any
 * other type the arrows are hidden and no page listener is attached.
 */
package com.selbetix.piaou.ui.transaction;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.contract.NewTransactionDetailContract;
import com.selbetix.piaou.ui.transaction.presenter.NewTransactionDetailPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.widget.TransactionDetailFragmentPagerAdapter;
import com.selbetix.piaou.widget.listener.BaseOnPageChangeListener;

import java.util.ArrayList;

public class NewTransactionDetailActivity extends BaseActivity implements NewTransactionDetailContract.View {

    /**
     * The intent keys are public and static so that callers can fill the extras this activity
     * reads in onCreate.
     */
    public static String EXTRA_IS_FROM_HOME_PAGE = "EXTRA_IS_FROM_HOME_PAGE";
    public static String EXTRA_TRANSACTION_ID = "EXTRA_TRANSACTION_ID";
    public static String EXTRA_TRANSACTION_ID_LIST = "EXTRA_TRANSACTION_ID_LIST";
    /**
     * Identifies the source list. It defaults to 3 when the extra is absent, which leads to the
     * branch with hidden arrows.
     */
    int type;

    boolean isLoading;

    View arrowLeft;
    View arrowRight;
    ViewPager viewPager;
    TransactionDetailFragmentPagerAdapter adapter;
    ArrayList<String> tids;
    String tid;

    NewTransactionDetailContract.Presenter presenter;

    /**
     * Stays false until the first onPageSelected call, so the initial selection is not counted as
     * a slide.
     */
    boolean isStartSlideStats = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tids = getIntent().getStringArrayListExtra(EXTRA_TRANSACTION_ID_LIST);
        tid = getIntent().getStringExtra(EXTRA_TRANSACTION_ID);
        type = getIntent().getIntExtra(ExtraCode.EXTRA_TYPE, 3);
        // Without an ID list, onCreate returns before the presenter, the layout and the pager are
        // set up.
        if (Utils.isEmpty(tids)) {
            return;
        }
        // The page number and the last item's creation time are passed to the presenter's
        // constructor, defaulting to 1 and 0.
        int currPage = getIntent().getIntExtra(ExtraCode.EXTRA_CURR_PAGE, 1);
        long lastDataCreateTime = getIntent().getLongExtra(ExtraCode.EXTRA_LAST_DATA_CREATE_TIME, 0);
        presenter = new NewTransactionDetailPresenter(this, currPage, lastDataCreateTime);
        setContentView(R.layout.activity_new_transaction_detail);
        initView();
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);
    }

    private void initView() {
        adapter = new TransactionDetailFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setTidList(tids);
        viewPager.setAdapter(adapter);
        // type 1: main list, type 2: search results; only these can page through more items
        if (type == 1 || type == 2) {
            // Keeps at most three offscreen pages on each side, or fewer for a short list: 10 IDs
            // give 3, and 2 IDs give 2.
            int limit = tids.size() > 3 ? 3 : tids.size();
            viewPager.setOffscreenPageLimit(limit);
            viewPager.addOnPageChangeListener(onPageChangeListener);
            int index = tids.indexOf(tid);
            viewPager.setCurrentItem(index);
            // Called by hand so that the last-page check and the stats flag also apply to the
            // starting page. For example, opening the last ID in the list starts a fetch at once.
            onPageChangeListener.onPageSelected(index);
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
        }
    }


    BaseOnPageChangeListener onPageChangeListener = new BaseOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // With 5 IDs, selecting position 4 starts a fetch. Later selections of that page are
            // ignored until a successful load resets isLoading.
            if (position == tids.size() - 1) {
                if (isLoading) {
                    return;
                }
                isLoading = true;
                // The request runs 500 ms later and uses type to choose between the main-list
                // fetch and the search-result fetch.
                Utils.postDelayed(mActivity, 500, new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            presenter.getMainTransactionList();
                        } else if (type == 2) {
                            presenter.getTransactionSearchResultList();
                        }
                    }
                });
            }
            if (isStartSlideStats) {
                CommonStats.stats(mActivity, CommonStats.甩单详情_滑动);
            }
            isStartSlideStats = true;
        }
    };

    @Override
    public void getTransactionListSuccess(ArrayList<String> tidList) {
        // Clears the flag so the next arrival at the last page may fetch again; the new IDs are
        // added only if the adapter exists.
        isLoading = false;
        dismissProgressDialog();
        if (adapter != null) {
            adapter.addTidList(tidList);
        }
    }

    void clickArrowLeft() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != 0) {
                // The arrow is disabled for 500 ms so that repeated taps cannot queue several page
                // moves. The null check inside covers the view being unbound before the delay
                // ends.
                arrowLeft.setEnabled(false);
                arrowLeft.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (arrowLeft != null) {
                            arrowLeft.setEnabled(true);
                        }
                    }
                }, 500);
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        }
    }

    void clickArrowRight() {
        if (viewPager != null && tids != null) {
            // Never moves past the last index of tids, and is throttled for 500 ms in the same way
            // as the left arrow.
            if (viewPager.getCurrentItem() != tids.size() - 1) {
                arrowRight.setEnabled(false);
                arrowRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (arrowRight != null) {
                            arrowRight.setEnabled(true);
                        }
                    }
                }, 500);
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

}
