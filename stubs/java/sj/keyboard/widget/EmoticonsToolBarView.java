/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): the bar of emoticon sets under the panel: one item per set
 * (its icon from the set's icon uri), the shown set's item selected; tapping an item tells the
 * OnToolBarItemClickListener. Subclasses may supply their own item view (getCommonItemToolBtn,
 * which must hold an ImageView R.id.iv_icon) and fill it (initItemToolBtn).
 */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.R;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageLoader;

public class EmoticonsToolBarView extends RelativeLayout {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected int mBtnWidth;
    protected OnToolBarItemClickListener mItemClickListeners;
    protected final List<View> mToolBtnList = new ArrayList<>();
    protected HorizontalScrollView hsv_toolbar;
    protected LinearLayout ly_tool;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBtnWidth = EmoticonsKeyboardUtils.dip2px(context, 60);
        hsv_toolbar = new HorizontalScrollView(context);
        hsv_toolbar.setHorizontalScrollBarEnabled(false);
        ly_tool = new LinearLayout(context);
        ly_tool.setOrientation(LinearLayout.HORIZONTAL);
        hsv_toolbar.addView(ly_tool, new HorizontalScrollView.LayoutParams(
                HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));
        addView(hsv_toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected View getCommonItemToolBtn() {
        return mInflater == null ? null : mInflater.inflate(R.layout.item_toolbtn, null);
    }

    protected void initItemToolBtn(View toolBtnView, int rec, final PageSetEntity pageSetEntity, OnClickListener onClickListener) {
        ImageView iv_icon = (ImageView) toolBtnView.findViewById(R.id.iv_icon);
        if (rec > 0) {
            iv_icon.setImageResource(rec);
        }
        iv_icon.setLayoutParams(new RelativeLayout.LayoutParams(mBtnWidth, LayoutParams.MATCH_PARENT));
        if (pageSetEntity != null) {
            iv_icon.setTag(R.id.id_tag_pageset, pageSetEntity);
            try {
                ImageLoader.getInstance(mContext).displayImage(pageSetEntity.getIconUri(), iv_icon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolBtnView.setOnClickListener(onClickListener != null ? onClickListener : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListeners != null && pageSetEntity != null) {
                    mItemClickListeners.onToolBarItemClick(pageSetEntity);
                }
            }
        });
    }

    public void addToolItemView(PageSetEntity pageSetEntity) {
        addToolItemView(0, pageSetEntity, null);
    }

    public void addToolItemView(int rec, PageSetEntity pageSetEntity, OnClickListener onClickListener) {
        View toolBtnView = getCommonItemToolBtn();
        if (toolBtnView == null) return;
        initItemToolBtn(toolBtnView, rec, pageSetEntity, onClickListener);
        ly_tool.addView(toolBtnView);
        mToolBtnList.add(toolBtnView);
    }

    /** Selects the item of the set with this uuid and scrolls it into view. */
    public void setToolBtnSelect(String uuid) {
        for (final View btn : mToolBtnList) {
            View icon = btn.findViewById(R.id.iv_icon);
            Object tag = icon == null ? null : icon.getTag(R.id.id_tag_pageset);
            boolean selected = tag instanceof PageSetEntity && ((PageSetEntity) tag).getUuid().equals(uuid);
            btn.setSelected(selected);
            if (selected) {
                hsv_toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        hsv_toolbar.smoothScrollTo(btn.getLeft(), 0);
                    }
                });
            }
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        mItemClickListeners = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
