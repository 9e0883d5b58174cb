/*
 * Full-screen, horizontally paged image viewer with two modes chosen by an intent flag. In plain
 * mode the given ImagePair list is shown in order, scrolled to the selected index, with an n/total
 * counter updated when scrolling stops. In chat mode the presenter first loads favourite state for
 * the list; its callback reverses the list, mirrors the selected index and fills the adapter. Each
 * scroll stop then updates the message time and favourite icon and, at position 0, asks the
 * presenter for more messages, which are prepended. The favourite menu stays unclickable until
 * that first load succeeds and toggles entries through MyCollectionService.
 */
package com.selbetix.piaou.ui.browser;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.browser.adapter.ImageAdapter;
import com.selbetix.piaou.ui.browser.contract.BrowseImageContract;
import com.selbetix.piaou.ui.browser.presenter.BrowseImagePresenter;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.widget.ImagePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseImageActivity extends BaseActivity implements BrowseImageContract.View {

    public static final String EXTRA_IMAGE_PAIRS = "EXTRA_IMAGE_PAIRS";
    public static final String EXTRA_CURRENT_SELECT = "EXTRA_CURRENT_SELECT";
    public static final String EXTRA_SHOW_CHAT_IMAGE = "EXTRA_SHOW_CHAT_IMAGE";

    RecyclerView recyclerView;
    TextView imageTimeText;
    TextView indexText;
    View toNext;
    View toPrev;

    ImageView collectionMenu;

    /**
     * RecyclerView positions are used directly as indices into this list, so it must stay in the
     * same order as the adapter's data; chat mode reverses it and prepends to it.
     */
    ArrayList<ImagePair> imagePairs;
    /**
     * Index of the image to open; in chat mode it is mirrored once the list is reversed.
     */
    int currIndex = 0;
    ImageAdapter imageAdapter;
    BrowseImageContract.Presenter presenter;
    boolean showChatImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image);
        getWindow().getDecorView().setBackgroundColor(0xFF000000);
        // The list must be present, since initView reads imagePairs.size() straight away.
        imagePairs = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_PAIRS);
        currIndex = getIntent().getIntExtra(EXTRA_CURRENT_SELECT, 0);
        showChatImage = getIntent().getBooleanExtra(EXTRA_SHOW_CHAT_IMAGE, false);
        presenter = new BrowseImagePresenter(this, showChatImage);
        initView();
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_IMAGE_FULLSCREEN);
    }

    void initView() {
        // This starts at the selected image's index. The text is then updated when a scroll
        // comes to rest.
        indexText.setText(String.format("%d/%d", currIndex + 1, imagePairs.size()));
        toolbar.getNavi().setVisibility(View.GONE);
        toolbar.setBottomLineColor(0);
        collectionMenu = toolbar.addMenu(1, R.drawable.svg_favorite_border_gray_24dp);
        collectionMenu.setBackgroundColor(0);
        collectionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeat taps while a favourite change runs; clickability comes back 1000
                // ms later through the posted runnable.
                view.setClickable(false);
                int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstItemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The first visible item is taken as the image on screen, since PagerSnapHelper
                // snaps one page at a time.
                ImagePair imagePair = imagePairs.get(firstItemPosition);
                if (imagePair.isCollect()) {
                    boolean b = MyCollectionService.deleteMsgId(imagePair.getMessageId(), CollectionType.MESSAGE_IMAGE);
                    if (b) {
                        collectionMenu.setImageResource(R.drawable.svg_favorite_border_gray_24dp);
                        imagePair.setCollect(false);
                        toast("已取消");
                        CommonStats.stats(mActivity, CommonStats.聊天大图_取消收藏);
                    }
                } else {
                    // insert returns -1 on failure, so the icon and state change only when a row
                    // was written.
                    long l = MyCollectionService.insert(imagePair.getMessage(), CollectionType.MESSAGE_IMAGE);
                    if (l != -1L) {
                        collectionMenu.setImageResource(R.drawable.svg_favorite_red_24dp);
                        imagePair.setCollect(true);
                        toast("已收藏");
                        CommonStats.stats(mActivity, CommonStats.聊天大图_收藏);
                    }
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (collectionMenu != null)
                            collectionMenu.setClickable(true);
                    }
                }, 1000L);
            }
        });
        // Stays unclickable until loadFirstPageCollectStateSuccess has run, so no toggle happens
        // before favourite state is known.
        collectionMenu.setClickable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        ItemTouchHelperCallback itemTouchHelperCallback = new ItemTouchHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(imageAdapter = new ImageAdapter(showChatImage));
        recyclerView.addOnScrollListener(onScrollListener);
        // Chat mode waits to fill the adapter until the presenter reports favourite state; plain
        // mode fills it and scrolls at once.
        if (showChatImage) {
            toNext.setVisibility(View.VISIBLE);
            toPrev.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            imageTimeText.setVisibility(View.VISIBLE);
            collectionMenu.setVisibility(View.GONE);
            presenter.loadFirstPageCollectState(imagePairs);
        } else {
            imageAdapter.addImagePairs(imagePairs);
            recyclerView.scrollToPosition(currIndex);
            collectionMenu.setVisibility(View.GONE);
            toNext.setVisibility(View.GONE);
            toPrev.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            imageTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Counts idle scroll events in chat mode, and the slide stat is recorded only from the third
     * one on, so the idle call posted after the first load and the next one are not counted. For
     * example, values 0 and 1 skip and 2 or more record.
     */
    int startSlideStats = 0;
    /**
     * Set when a request for more messages starts and cleared when a non-empty batch arrives, so
     * position 0 starts only one request at a time.
     */
    boolean isLoadingMessage;

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // All work happens only once scrolling comes to rest.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
            int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstItemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (showChatImage) {
                if (firstItemPosition >= imagePairs.size())
                    return;
                EMMessage message = imagePairs.get(firstItemPosition).getMessage();
                if (message == null) {
                    return;
                }
                imageTimeText.setText(DateFormatUtils.formatCommonTime(message.getMsgTime()));
                collectionMenu.setVisibility(View.VISIBLE);
                if (imagePairs.get(firstItemPosition).isCollect()) {
                    collectionMenu.setImageResource(R.drawable.svg_favorite_red_24dp);
                } else {
                    collectionMenu.setImageResource(R.drawable.svg_favorite_border_gray_24dp);
                }
                // The no-more tag, set by loadMoreMessageResult on an empty batch, stops further
                // requests from position 0.
                boolean noMore = Utils.equals(recyclerView.getTag(R.id.tag_no_more), "true");
                if (firstItemPosition == 0 && !isLoadingMessage && !noMore) {
                    isLoadingMessage = true;
                    // The id of the message at position 0 is passed as the anchor for the next
                    // batch.
                    presenter.loadMoreImageMessage(imagePairs.get(0).getMessageId());
                }
                if (startSlideStats >= 2) {
                    CommonStats.stats(mActivity, CommonStats.聊天大图_滑动);
                }
                startSlideStats++;
            } else {
                if (indexText == null) return;
                indexText.setText(String.format("%d/%d", firstItemPosition + 1, imagePairs.size()));
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    };

    /**
     * Restores normal system UI before finishing so the full-screen mode is undone, then applies
     * the image browser animations.
     */
    @Override
    public void onPageBack() {
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);
        finish();
        overridePendingTransition(R.anim.image_browser_in, R.anim.image_browser_out);
    }

    /**
     * A fixed value of true hides the overlay controls of the current mode and false shows them
     * again; it returns early once the views have been unbound.
     */
    public void onDrag(boolean fixed) {
        if (indexText == null) {
            return;
        }
        if (showChatImage) {
            imageTimeText.setVisibility(fixed ? View.GONE : View.VISIBLE);
            toPrev.setVisibility(fixed ? View.GONE : View.VISIBLE);
            toNext.setVisibility(fixed ? View.GONE : View.VISIBLE);
            collectionMenu.setVisibility(fixed ? View.GONE : View.VISIBLE);
        } else {
            indexText.setVisibility(fixed ? View.GONE : View.VISIBLE);
            indexText.setVisibility(fixed ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list and the presenter's pending work before the base teardown.
        imagePairs.clear();
        presenter.clearDisposable();
        super.onDestroy();
    }

    @Override
    public void loadFirstPageCollectStateSuccess() {
        if (imageAdapter != null) {
            // Reversing flips every position, so the selected index is mirrored: with 5 images and
            // currIndex 1, the image moves to 5 - 1 - 1 = 3.
            Collections.reverse(imagePairs);
            currIndex = imagePairs.size() - currIndex - 1;
            imageAdapter.addImagePairs(imagePairs);
            recyclerView.scrollToPosition(currIndex);
            imageAdapter.notifyDataSetChanged();
            collectionMenu.setClickable(true);
            // Runs the idle handler by hand after 100 ms, so the time text and favourite icon are
            // filled for the opening image without waiting for a user scroll.
            if (onScrollListener != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onScrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
                    }
                }, 100L);
            }
        }
    }

    @Override
    public void loadMoreMessageResult(List<ImagePair> imagePairList) {
        // A null or empty batch marks the list as finished; isLoadingMessage is left set, and
        // either flag alone blocks further requests.
        if (Utils.isEmpty(imagePairList)) {
            recyclerView.setTag(R.id.tag_no_more, "true");
            return;
        }
        if (recyclerView == null) return;
        // The batch is reversed to match the list's order and prepended, and scrolling to its size
        // keeps the same image on screen; for example, 4 new pairs move the old first image to
        // position 4.
        Collections.reverse(imagePairList);
        imagePairs.addAll(0, imagePairList);
        imageAdapter.addImagePairs(imagePairList);
        imageAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(imagePairList.size());
        isLoadingMessage = false;
    }

    /**
     * Moves one page toward index 0 and does nothing at 0; the button is disabled for 500 ms after
     * each move to limit rapid taps.
     */
    void clickToNext() {
        if (recyclerView == null) return;
        int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (firstItemPosition == 0) {
            return;
        }
        toNext.setEnabled(false);
        toNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toNext != null)
                    toNext.setEnabled(true);
            }
        }, 500L);
        recyclerView.scrollToPosition(firstItemPosition - 1);
    }

    /**
     * Moves one page toward the end of the list and stops at the last index, with the same 500 ms
     * disable as clickToNext.
     */
    void clickToPrev() {
        if (recyclerView == null) return;
        int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (recyclerView == null || imagePairs == null || firstItemPosition == imagePairs.size() - 1)
            return;
        toPrev.setEnabled(false);
        toPrev.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toPrev != null)
                    toPrev.setEnabled(true);
            }
        }, 500L);
        recyclerView.scrollToPosition(firstItemPosition + 1);
    }
}
