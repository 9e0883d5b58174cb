/*
 * Builds a composing bar that combines a text field, an image picker button, a share toggle, an
 * image strip and an emoticon panel, on top of AutoHeightLayout, which reports soft keyboard pop,
 * close and height. The constructor inflates the layout, finds and wires the child views, then
 * registers the emoticon panel in funcLayout. The soft keyboard and the function panels are kept
 * in step: a keyboard pop clears the icon highlights, a keyboard close resets everything, and
 * onFuncChange highlights the icon of whichever panel opens. Back presses collapse an open panel
 * before they reach the rest of the app. Picked images go into imageBucket, which later supplies
 * upload names and local URIs.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.moment.ImageBucket;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.AutoHeightLayout;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.FuncLayout;

/**
 * 带表情和图片的键盘
 */
public class FeedEmoticonsKeyBoard extends AutoHeightLayout implements EmoticonsFuncView.OnEmoticonsPageViewListener,
        EmoticonsToolBarView.OnToolBarItemClickListener,
        EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener {

    /**
     * Keys for panels in funcLayout; onFuncChange highlights icons for FUNC_TYPE_IMAGE and
     * FUNC_TYPE_EMOTICON, but only the emoticon panel is registered here, and other panels come in
     * through addFuncView.
     */
    public static final int FUNC_TYPE_IMAGE = 0x01;
    public static final int FUNC_TYPE_SYNC_WECHAT = 0x02;
    public static final int FUNC_TYPE_EMOTICON = 0x03;
    public final int APPS_HEIGHT = 256;
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected NewFeedEmoticonsToolBarView mEmoticonsToolBarView;

    EmoticonsEditText messageEdit;
    ImageView btnEmoticon;
    ImageView btnImage;
    ImageView btnSyncWechat;
    FuncLayout funcLayout;
    ImageBucket imageBucket;

    /**
     * Set when onBackKeyClick has already handled a back press, so that dispatchKeyEvent swallows
     * exactly one later back event instead of handling it twice.
     */
    protected boolean mDispatchKeyEventPreImeLock = false;

    protected LayoutInflater mInflater;

    public FeedEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_keyboard_new_feed, this);

        // Order matters: initFuncView uses funcLayout and messageEdit, which initView looks up.
        initView();
        initFuncView();
    }

    protected void initView() {
        messageEdit = (EmoticonsEditText) findViewById(R.id.message_edit);
        btnImage = (ImageView) findViewById(R.id.btn_image);
        btnSyncWechat = (ImageView) findViewById(R.id.btn_sync_wechat);
        btnEmoticon = (ImageView) findViewById(R.id.btn_emoticon);
        imageBucket = (ImageBucket) findViewById(R.id.image_bucket);
        funcLayout = (FuncLayout) findViewById(R.id.func_layout);

        messageEdit.setOnBackKeyClickListener(this);

        btnImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context, so this view must sit inside a BaseActivity or the click
                // throws ClassCastException.
                ActivityLauncher.toSelectMultiImageActivity((BaseActivity) getContext(), ExtraCode.REQUEST_SELECT_IMAGE);
            }
        });
        btnEmoticon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFuncView(FUNC_TYPE_EMOTICON);
            }
        });
        // The tag holds the share state as a Boolean; seeding it with false means the casts in the
        // click handler and in isNeedShareToWechat never unbox null.
        btnSyncWechat.setTag(false);
        btnSyncWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and swaps between the normal and pressed icons; turning it off
                // records a stats event, while turning it on shows a toast instead.
                if ((boolean) btnSyncWechat.getTag()) {
                    btnSyncWechat.setImageResource(R.drawable.icon_feed_keyboard_wechat);
                    btnSyncWechat.setTag(false);
                    CommonStats.stats(getContext(), CommonStats.编辑动态_取消分享);
                } else {
                    btnSyncWechat.setTag(true);
                    btnSyncWechat.setImageResource(R.drawable.icon_feed_keyboard_wechat_press);
                    UITools.showToast(getContext(), "分享到朋友圈");
                }
            }
        });
    }

    protected void initFuncView() {
        initEmoticonFuncView();
        initEditView();
    }

    protected void initEmoticonFuncView() {
        // The panel is inflated without a parent; the findViewById calls below only find its
        // children because addFuncView has just attached it under this view.
        View view = inflateFunc();
        funcLayout.addFuncView(FUNC_TYPE_EMOTICON, view);
        mEmoticonsFuncView = (EmoticonsFuncView) findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
        mEmoticonsToolBarView = (NewFeedEmoticonsToolBarView) findViewById(R.id.view_etv);
        mEmoticonsFuncView.setOnIndicatorListener(this);
        mEmoticonsToolBarView.setOnToolBarItemClickListener(this);

        funcLayout.setOnFuncChangeListener(this);
    }

    /**
     * A subclass may return another layout, but it must still contain view_epv, view_eiv and
     * view_etv of the cast types, or initEmoticonFuncView fails.
     */
    protected View inflateFunc() {
        return mInflater.inflate(R.layout.view_func_emoticon_feed, null);
    }

    protected void initEditView() {
        messageEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores focusability when the text field is touched while unfocused; returning
                // false lets the field still handle the touch itself.
                if (!messageEdit.isFocused()) {
                    messageEdit.setFocusable(true);
                    messageEdit.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
    }

    /**
     * Adds one toolbar item per page set before handing the adapter to the pager; a null adapter
     * adds no items but is still passed on.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    public void addFuncView(int type, View fView) {
        funcLayout.addFuncView(type, fView);
    }


    /**
     * Closes the keyboard, hides every panel and clears the icon highlights; this is the common
     * path for keyboard close, back handling and mode switches.
     */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        funcLayout.hideAllFuncView();
        resetIcon();
    }

    /**
     * Only the image and emoticon icons are reset; the share toggle keeps its own icon and state.
     */
    public void resetIcon() {
        btnImage.setImageResource(R.drawable.icon_feed_keyboard_image);
        btnEmoticon.setImageResource(R.drawable.icon_feed_keyboard_emotion);
    }

    protected void toggleFuncView(int key) {
        // Passes whether the keyboard is up and the field to use, so funcLayout can decide between
        // opening, switching and closing a panel.
        funcLayout.toggleFuncView(key, isSoftKeyboardPop(), messageEdit);
    }

    @Override
    public void onFuncChange(int key) {
        resetIcon();
        // Any other key leaves both icons plain, for example the Integer.MIN_VALUE sent from
        // OnSoftPop.
        switch (key) {
            case FUNC_TYPE_IMAGE:
                btnImage.setImageResource(R.drawable.icon_feed_keyboard_image_press);
                break;
            case FUNC_TYPE_EMOTICON:
                btnEmoticon.setImageResource(R.drawable.icon_feed_keyboard_emotion_press);
                break;
        }
    }

    /**
     * Calls super.OnSoftPop, so the base class sees a pop of this height while this class's
     * override, with its visibility change and icon reset, is skipped.
     */
    protected void setFuncViewHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcLayout.getLayoutParams();
        params.height = height;
        funcLayout.setLayoutParams(params);
        super.OnSoftPop(height);
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Sizes the panel area to the keyboard height measured by the base class.
        funcLayout.updateHeight(height);
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        // Keeps the panel area visible while the keyboard is up, then clears icon highlights since
        // no panel matches the keyboard.
        funcLayout.setVisibility(true);
        // 不对应任何功能面板, 只重置图标
        onFuncChange(Integer.MIN_VALUE);
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // A keyboard close also collapses any panel, so nothing stays open below a vanished
        // keyboard.
        reset();
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        funcLayout.addOnKeyBoardListener(l);
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // When paging moves into another emoticon set, the matching toolbar button is selected.
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // The reverse direction: a toolbar click moves the pager to that set.
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }


    @Override
    public void onBackKeyClick() {
        // Back pressed inside the field while a panel shows: collapse it and set the lock, so
        // dispatchKeyEvent swallows the next back event.
        if (funcLayout.isShown()) {//  如果底部布局显示, 点击返回键后优先让底部布局不显示
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Example: with no lock and the panel shown, back resets and is consumed; with the panel
        // hidden and no lock, the event falls through to super so the activity can handle it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mDispatchKeyEventPreImeLock) {
                mDispatchKeyEventPreImeLock = false;
                return true;
            }
            if (funcLayout.isShown()) {//  如果底部布局显示, 点击返回键后优先让底部布局不显示
                reset();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public EmoticonsEditText getMessageEdit() {
        return messageEdit;
    }

    public EmoticonsFuncView getEmoticonsFuncView() {
        return mEmoticonsFuncView;
    }

    public EmoticonsIndicatorView getEmoticonsIndicatorView() {
        return mEmoticonsIndicatorView;
    }

    public EmoticonsToolBarView getEmoticonsToolBarView() {
        return mEmoticonsToolBarView;
    }

    public void selectImageBack(ArrayList<Uri> uriArray) {
        imageBucket.setLocalUris(uriArray);
    }

    /**
     * Example: uploaded names ["a", "", "b"] give "a,b"; empty names are skipped before commas are
     * added, then the last comma is removed; a null or empty list gives "".
     */
    public String getUploadedUriNames() {
        if (imageBucket == null)
            return "";
        StringBuilder imgUrl = new StringBuilder();
        List<String> uploaded = imageBucket.getUploadedUriName();
        if (uploaded != null && uploaded.size() > 0) {
            for (String i : uploaded) {
                if (!Utils.isEmpty(i)) {
                    imgUrl.append(i);
                    imgUrl.append(",");
                }
            }
            if (imgUrl.length() > 0)
                imgUrl.delete(imgUrl.length() - 1, imgUrl.length());//去除最后一个逗号
        }
        return imgUrl.toString();
    }

    public List<Uri> getMomentImages() {
        // With no bucket, an empty list is returned rather than null.
        if (imageBucket == null)
            return new ArrayList<>();
        return imageBucket.getLocalImages();
    }

    public boolean isNeedShareToWechat() {
        // Unboxes the Boolean tag seeded in initView.
        return (boolean) btnSyncWechat.getTag();
    }

    /**
     * Voice mode resets first so no panel stays open, then disables and half-dims the image and
     * emoticon buttons and hides the text field and images; text mode undoes each change. The
     * share toggle is left as it is.
     */
    public void changeEditType(boolean isVoiceType) {
        reset();
        if (isVoiceType) {
            btnImage.setEnabled(false);
            btnImage.setAlpha(0.5f);
            btnEmoticon.setEnabled(false);
            btnEmoticon.setAlpha(0.5f);

            messageEdit.setVisibility(GONE);
            imageBucket.setVisibility(GONE);

        } else {
            btnImage.setAlpha(1f);
            btnImage.setEnabled(true);
            btnEmoticon.setEnabled(true);
            btnEmoticon.setAlpha(1f);
            messageEdit.setVisibility(VISIBLE);
            imageBucket.setVisibility(VISIBLE);
        }
    }
}
