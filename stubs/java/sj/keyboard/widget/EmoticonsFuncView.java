/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): the pager of the emoticon panel, showing the pages of every set
 * of its PageSetAdapter in a row. When the page changes it tells its OnEmoticonsPageViewListener:
 * playBy(old, new, set) within a set, or playTo(position, set) and emoticonSetChanged(set) when the
 * set changes (positions are within the set).
 */
package sj.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

public class EmoticonsFuncView extends ViewPager {
    protected int mCurrentPagePosition;
    protected PageSetAdapter mPageSetAdapter;
    private OnEmoticonsPageViewListener mOnEmoticonsPageViewListener;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageChange(position);
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        mPageSetAdapter = adapter;
        mCurrentPagePosition = 0;
        if (adapter == null || mOnEmoticonsPageViewListener == null) return;
        PageSetEntity first = adapter.getPageSetEntity(0);
        if (first != null) {
            mOnEmoticonsPageViewListener.playTo(0, first);
            mOnEmoticonsPageViewListener.emoticonSetChanged(first);
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (mPageSetAdapter == null || mPageSetAdapter.getCount() <= 0 || pageSetEntity == null) return;
        setCurrentItem(mPageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    public void checkPageChange(int position) {
        if (mPageSetAdapter == null) return;
        int end = 0;
        for (PageSetEntity set : mPageSetAdapter.getPageSetEntityList()) {
            int start = end;
            end += set.getPageCount();
            if (position < end) {
                if (mOnEmoticonsPageViewListener != null) {
                    if (mCurrentPagePosition >= start && mCurrentPagePosition < end) {
                        mOnEmoticonsPageViewListener.playBy(mCurrentPagePosition - start, position - start, set);
                    } else {
                        mOnEmoticonsPageViewListener.playTo(position - start, set);
                        mOnEmoticonsPageViewListener.emoticonSetChanged(set);
                    }
                }
                break;
            }
        }
        mCurrentPagePosition = position;
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        mOnEmoticonsPageViewListener = listener;
    }

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
