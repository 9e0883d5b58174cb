/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): one page of the emoticon panel. The base page shows the view it
 * was given; EmoticonPageEntity builds a grid of emoticons.
 */
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

public class PageEntity {
    protected View mRootView;

    public PageEntity() {
    }

    public PageEntity(View view) {
        mRootView = view;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View view) {
        mRootView = view;
    }

    /** The page's view, made when first needed. */
    public View instantiateItem(ViewGroup container, int position, PageSetEntity pageSetEntity) {
        return mRootView;
    }
}
