/*
 * A RelativeLayout that builds its children in code: a navi icon or navi text, a title, a right
 * button, right-aligned image menus and a one-pixel bottom line. The constructor reads item sizes
 * from dimension resources and creates the back-arrow navi icon, so iv_navi exists before setTitle
 * reads its visibility. Menus stack leftward, with each new menu's right margin equal to the
 * summed widths of the menus already added. Menu clicks go to one OnMenuClickListener along with
 * the menu's tag id, and navi clicks by default ask a hosting BaseActivity to go back.
 * onDetachedFromWindow drops the listeners and empties the menu list.
 */
package com.selbetix.piaou.widget.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * app toolbar
 */

public class PuToolBar extends RelativeLayout {

    /**
     * Created by the constructor through setNavi; later setNavi calls reuse it and make it visible
     * again.
     */
    ImageView iv_navi;

    /**
     * Stays null until setNaviText first gets non-empty text.
     */
    TextView tv_navi;

    TextView tv_title;

    /**
     * Created by the first setRightButton call; later calls return it unchanged and ignore their
     * text and listener.
     */
    TextView rightCommitButton;

    /**
     * Pixel sizes from dimension resources; half of their difference is padding that centres the
     * icon in its cell, e.g. item 56 px and icon 24 px give 16 px on each side.
     */
    private int MENU_ICON_SIZE = 0;
    private int MENU_ITEM_SIZE = 0;

    /**
     * 14dp in pixels, used as the text navi's side padding and in the width estimate for text
     * menus.
     */
    private int TEXT_PADDING_LEFT_RIGHT = 0;

    /**
     * Kept in insertion order; addMenu sums it for stacking margins and getMenu searches it by
     * tag.
     */
    List<View> menus;

    /**
     * Opaque light grey ARGB colour, applied when onFinishInflate creates the bottom line.
     */
    int bottomLineColor = 0xffcccccc;

    View bottomLine;

    //默认就是leftBack
    int naviIcon;

    OnMenuClickListener onMenuClickListener = null;

    public PuToolBar(Context context) {
        this(context, null);
    }

    public PuToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimension returns pixels as a float; the cast truncates them.
        MENU_ICON_SIZE = (int)context.getResources().getDimension(R.dimen.toolbar_menu_size);
        MENU_ITEM_SIZE = (int)context.getResources().getDimension(R.dimen.toolbar_height);
        TEXT_PADDING_LEFT_RIGHT = dip2px(14);
        menus = new ArrayList<>();
        // Creating iv_navi here lets setTitle and refreshTitleViewLayout read its visibility
        // without a null check.
        this.setNavi(R.drawable.svg_arrow_back_333_24dp);
    }

    public TextView setNaviText(int resId) {
        return setNaviText(getResources().getString(resId));
    }

    public TextView setNaviText(CharSequence text) {
        // Null or empty text returns null and creates or changes nothing.
        if (text == null || text.equals("")) return null;
        // Reuse path, which also undoes a cancelNavi.
        if (tv_navi != null) {
            tv_navi.setVisibility(VISIBLE);
            tv_navi.setText(text);
            return tv_navi;
        }

        tv_navi = new TextView(getContext());
        // Its height equals the toolbar height, so the centred text spans the full bar.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MENU_ITEM_SIZE);
        tv_navi.setLayoutParams(lp);
        tv_navi.setPadding(TEXT_PADDING_LEFT_RIGHT, 0, TEXT_PADDING_LEFT_RIGHT, 0);
        tv_navi.setTextSize(16);
        tv_navi.setText(text);
        tv_navi.setTextColor(getResources().getColor(R.color.text_black2));
        tv_navi.setGravity(Gravity.CENTER);
        tv_navi.setClickable(true);
        tv_navi.setBackgroundResource(R.drawable.selector_white);
        // The default back listener is attached here because a setOnNaviClickListener call made
        // before tv_navi existed never reached it.
        tv_navi.setOnClickListener(createDefaultNaviClickListener());
        addView(tv_navi);
        return tv_navi;
    }

    public ImageView setNavi(int drawableId) {
        // A repeated id returns iv_navi as it is and leaves its visibility unchanged.
        if (naviIcon == drawableId) return iv_navi;
        naviIcon = drawableId;
        Drawable drawable = getResources().getDrawable(drawableId);
        return setNavi(drawable);
    }

    public ImageView setNavi(Drawable drawable) {
        if (iv_navi != null) {
            iv_navi.setVisibility(VISIBLE);
            iv_navi.setImageDrawable(drawable);
            return iv_navi;
        }

        iv_navi = new ImageView(getContext());
        iv_navi.setLayoutParams(new LayoutParams(MENU_ITEM_SIZE, MENU_ITEM_SIZE));
        // For example, item 56 px and icon 24 px give 16 px of padding, which keeps a 24 px icon
        // in a square cell.
        int padding = (MENU_ITEM_SIZE - MENU_ICON_SIZE) / 2;
        iv_navi.setPadding(padding, padding, padding, padding);
        iv_navi.setImageDrawable(drawable);
        iv_navi.setClickable(true);
        iv_navi.setBackgroundResource(R.drawable.selector_white);
        // Attaches the BaseActivity back behaviour, which setOnNaviClickListener can later
        // replace.
        setDefaultNaviClickListener();
        addView(iv_navi);
        return iv_navi;
    }

    /**
     * 让navi隐藏起来
     */
    public void cancelNavi() {
        // GONE removes the views from layout, but the title margin follows only after setTitle or
        // refreshTitleViewLayout runs again.
        if (iv_navi != null) {
            iv_navi.setVisibility(GONE);
        }
        if (tv_navi != null) {
            tv_navi.setVisibility(GONE);
        }
    }

    public TextView setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TextView setTitle(CharSequence text) {
        // Later calls change only the text and keep the layout chosen at creation.
        if (tv_title != null) {
            tv_title.setText(text);
            return tv_title;
        }

        tv_title = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        // A 1 px bottom margin, the same height as the bottom line.
        lp.bottomMargin = 0x1;
        //设置不同的状态下的，返回按钮宽度和标题左边界的距离
        if (iv_navi.getVisibility() == GONE) {
            lp.leftMargin = DisplayUtils.$dp2px(16);
        } else {
            lp.leftMargin = DisplayUtils.$dp2px(48);
        }
        //设置右边的距离
        lp.rightMargin = DisplayUtils.$dp2px(100);

        tv_title.setLayoutParams(lp);
        tv_title.setGravity(Gravity.LEFT);
        tv_title.setSingleLine(true);
        tv_title.setTextSize(18);
        tv_title.setText(text);
        tv_title.setTextColor(getResources().getColor(R.color.text_black1));
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        addView(tv_title);
        return tv_title;
    }

    //这里其实是改layout的部分
    public void refreshTitleViewLayout() {
        // tv_title must exist, so setTitle has to run first; call this after cancelNavi or setNavi
        // to reapply the left margin.
        LayoutParams layoutParams = (LayoutParams) tv_title.getLayoutParams();
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.bottomMargin = 0x1;
        //设置不同的状态下的，返回按钮宽度和标题左边界的距离
        if (iv_navi.getVisibility() == GONE) {
            layoutParams.leftMargin = DisplayUtils.$dp2px(16);
        } else {
            layoutParams.leftMargin = DisplayUtils.$dp2px(48);
        }
        //设置右边的距离
        layoutParams.rightMargin = DisplayUtils.$dp2px(100);

        tv_title.setLayoutParams(layoutParams);
    }

    public TextView setRightButton(int id, OnClickListener onClickListener) {
        return setRightButton(getResources().getString(id), onClickListener);
    }

    public TextView setRightButton(String text, OnClickListener onClickListener) {
        if (rightCommitButton != null) {
            return rightCommitButton;
        }

        // Vertical padding is 6dp, while horizontal padding and the right margin share the 8dp
        // value.
        int padding = DisplayUtils.$dp2px(6);
        int margin = DisplayUtils.$dp2px(8);

        rightCommitButton = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = margin;
        lp.bottomMargin = 0x1;
        lp.addRule(CENTER_VERTICAL);
        rightCommitButton.setLayoutParams(lp);
        rightCommitButton.setPadding(margin, padding, margin, padding);
        rightCommitButton.setGravity(Gravity.CENTER);
        rightCommitButton.setTextSize(12);
        rightCommitButton.setText(text);
        rightCommitButton.setTextColor(getResources().getColor(R.color.white));
        rightCommitButton.setClickable(true);
        rightCommitButton.setEnabled(true);
        rightCommitButton.setBackgroundResource(R.drawable.bg_red_button);
        rightCommitButton.setOnClickListener(onClickListener);
        addView(rightCommitButton);

        return rightCommitButton;
    }

    public TextView getRightButton() {
        return rightCommitButton;
    }

    public ImageView addMenu(int id, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        return addMenu(id, drawable);
    }

    public ImageView addMenu(int id, Drawable drawable) {
        Context context = getContext();
        ImageView menu = new ImageView(context);
        // The id is stored as an Integer tag, which the click listener and getMenu unbox.
        menu.setTag(id);

        // Width is 1.2 times the item size, e.g. 56 px gives 67 px after truncating 67.2.
        LayoutParams lp = new LayoutParams((int) (MENU_ITEM_SIZE * 1.2), MENU_ITEM_SIZE);
        lp.addRule(ALIGN_PARENT_RIGHT);
        // The margin is computed before this menu joins menus, so it counts only earlier menus,
        // e.g. two image menus of 67 px give 134 px.
        lp.rightMargin = calculateMarginRight();
        lp.bottomMargin = 0x1;
        menu.setLayoutParams(lp);
        int padding = (MENU_ITEM_SIZE - MENU_ICON_SIZE) / 2;
        // E.g. 16 px vertical padding gives 19 px horizontal padding, keeping the icon centred in
        // the wider cell.
        int horizontalPadding = (int) (padding * 1.2);
        menu.setPadding(horizontalPadding, padding, horizontalPadding, padding);
        menu.setImageDrawable(drawable);
        menu.setClickable(true);
        menu.setBackgroundResource(R.drawable.selector_white);
        setMenuListener(menu);
        addView(menu);
        menus.add(menu);
        return menu;
    }

    private void setMenuListener(View menu) {
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMenuClickListener != null) {
                    // The cast unboxes the Integer tag that addMenu set.
                    onMenuClickListener.onClick(view, (int)view.getTag());
                }
            }
        });
    }

    /**
     * Sums an estimated width for each entry of menus, in order; a TextView counts as its text
     * bounds plus 14dp each side, and any other view counts as 1.2 times the item size, the width
     * addMenu gives it.
     */
    private int calculateMarginRight() {
        int rightMargin = 0;
        for (int i = 0; i < menus.size(); i++) {
            View childView = menus.get(i);
            int viewWidth;
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                Rect rect = new Rect();
                TextPaint paint = textView.getPaint();
                String str = textView.getText().toString().trim();
                // Measures the trimmed text, so leading and trailing spaces add no width.
                paint.getTextBounds(str, 0, str.length(), rect);
                viewWidth = rect.width() + TEXT_PADDING_LEFT_RIGHT * 2;
            } else {
                viewWidth = (int) (MENU_ITEM_SIZE * 1.2);
            }
            rightMargin += viewWidth;
        }
        return rightMargin;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iv_navi != null) {
            // Resource id 0 clears the drawable from the navi icon.
            iv_navi.setImageResource(0);
        }
        // Removes a listener set by scrollToTop.
        setOnClickListener(null);
        if (tv_navi != null) {
            tv_navi.setOnClickListener(null);
        }
        if (iv_navi != null) {
            iv_navi.setOnClickListener(null);
        }
        if (menus != null) {
            for (View v : menus) {
                if (v != null) {
                    v.setOnClickListener(null);
                }
            }
            // After this, getMenu returns null and getMenus returns an empty list, though the menu
            // views stay children.
            menus.clear();
        }
        if (rightCommitButton != null) {
            rightCommitButton.setOnClickListener(null);
        }
        onMenuClickListener = null;
    }

    private void setDefaultNaviClickListener() {
        setOnNaviClickListener(createDefaultNaviClickListener());
    }

    /**
     * Acts only when the context is a BaseActivity; if onBackKeyInterrupt returns true, the click
     * stops there, otherwise onPageBack runs.
     */
    private OnClickListener createDefaultNaviClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof BaseActivity) {
                    //拦截返回键为true
                    if (((BaseActivity) getContext()).onBackKeyInterrupt()) {
                        return;
                    }
                    ((BaseActivity) getContext()).onPageBack();
                }
            }
        };
    }

    /**
     * Reaches only the navi views that already exist; one created later gets the default listener
     * instead.
     */
    public void setOnNaviClickListener(OnClickListener l) {
        if (iv_navi != null) {
            iv_navi.setOnClickListener(l);
        }
        if (tv_navi != null) {
            tv_navi.setOnClickListener(l);
        }
    }

    public TextView getNaviTextView() {
        return tv_navi;
    }

    public ImageView getNavi() {
        return iv_navi;
    }

    public TextView getTitleTextView() {
        return tv_title;
    }

    public View getMenu(int id) {
        for (View view : menus) {
            // Unboxes the tag, so every view in menus needs an Integer tag, as addMenu gives it.
            if ((int) view.getTag() == id) {
                return view;
            }
        }
        return null;
    }

    public List<View> getMenus() {
        return menus;
    }

    public int px2dip(float pxValue) {
        // applyDimension with COMPLEX_UNIT_DIP multiplies by density, so the argument is treated
        // as dp and pixels are returned, truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, getResources().getDisplayMetrics());
    }

    public int dip2px(float dpValues) {
        // Multiplies by density and truncates, e.g. 14dp at density 3 gives 42 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValues * scale);
    }

    private StateListDrawable createSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Resources res = getContext().getResources();
        ColorDrawable pressedColorDrawable = new ColorDrawable(res.getColor(R.color.colorF2));
        // Pressed and enabled show colorF2.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedColorDrawable);

        ColorDrawable nmColorDrawable = new ColorDrawable(res.getColor(R.color.white));
        // The empty state set matches every state, so it has to be added after the pressed entry.
        stateListDrawable.addState(new int[]{}, nmColorDrawable);
        return stateListDrawable;
    }

    //点击标题栏滚动到顶部
    public void scrollToTop(final PuRefreshList refreshList) {
        // Replaces any earlier click listener on the toolbar, so only the last list passed here
        // scrolls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshList != null) {
                    refreshList.scrollToPosition(0);
                }
            }
        });
    }
    //点击标题栏滚动到顶部
    public void scrollToTop(final RecyclerView recyclerView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after inflation from XML; a toolbar built in code gets no bottom line, and
        // setBottomLineColor then only stores the colour.
        bottomLine = new View(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        bottomLine.setLayoutParams(lp);
        bottomLine.setBackgroundColor(bottomLineColor);
        // Added last, so it draws over earlier children along the bottom edge.
        addView(bottomLine);
    }

    public OnMenuClickListener getOnMenuClickListener() {
        return onMenuClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Receives the clicked menu and the id it was added with.
     */
    interface OnMenuClickListener {
        void onClick(View v, int id);
    }

    public void setBottomLineColor(int bottomLineColor) {
        // The colour is stored even when no line exists yet, so onFinishInflate can apply it
        // later.
        this.bottomLineColor = bottomLineColor;
        if (bottomLine != null) {
            bottomLine.setBackgroundColor(bottomLineColor);
        }
    }

}
