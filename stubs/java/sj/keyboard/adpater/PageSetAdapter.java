/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): the pages of every set, one after the other, for the
 * EmoticonsFuncView; the toolbar gets one item per set.
 */
package sj.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sj.keyboard.data.PageEntity;
import sj.keyboard.data.PageSetEntity;

public class PageSetAdapter extends PagerAdapter {
    private final ArrayList<PageSetEntity> mPageSetEntityList = new ArrayList<>();

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return mPageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        add(mPageSetEntityList.size(), pageSetEntity);
    }

    public void add(int index, PageSetEntity pageSetEntity) {
        if (pageSetEntity == null) return;
        mPageSetEntityList.add(index, pageSetEntity);
        notifyDataSetChanged();
    }

    /** Pager position of the set's first page, or 0 when the set is not here. */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        int start = 0;
        for (PageSetEntity set : mPageSetEntityList) {
            if (set == pageSetEntity || set.getUuid().equals(pageSetEntity.getUuid())) return start;
            start += set.getPageCount();
        }
        return 0;
    }

    /** The set the page at this pager position belongs to, or null. */
    public PageSetEntity getPageSetEntity(int position) {
        for (PageSetEntity set : mPageSetEntityList) {
            if (position < set.getPageCount()) return set;
            position -= set.getPageCount();
        }
        return null;
    }

    public PageEntity getPageEntity(int position) {
        for (PageSetEntity set : mPageSetEntityList) {
            if (position < set.getPageCount()) return (PageEntity) set.getPageEntityList().get(position);
            position -= set.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity set : mPageSetEntityList) count += set.getPageCount();
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageEntity page = getPageEntity(position);
        View view = page.instantiateItem(container, position, getPageSetEntity(position));
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
