/*
 * Lays out image cells in a grid driven by setImagesData. Each call clears the children, derives
 * the column and row counts, takes cached cells or new ones from the adapter, binds each item and
 * requests layout. onMeasure then turns the available width into one square cell size and measures
 * every child to it, and onLayout places the cells row by row with a fixed gap. New cells come
 * only from the adapter, so without one only cached cells can be shown.
 */
package com.selbetix.piaou.widget.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbetix.piaou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine images in square cells: one image in a large cell (two thirds of the width),
 * four images in two rows of two, anything else in rows of three. The adapter loads each image
 * and handles taps.
 */
public class NineGridImageView<T> extends ViewGroup {
    /**
     * Longer lists are cut to this many entries before the counts are computed.
     */
    private static final int MAX_SIZE = 9;

    /**
     * Space in pixels between neighbouring cells, used both across and down.
     */
    private int gap;
    private int columnCount;
    private int rowCount;
    /**
     * Side of each square cell in pixels. onMeasure sets it and onLayout reads it, so layout
     * depends on a measure pass having run first.
     */
    private int cellSize;
    /**
     * Cells kept by position across setImagesData calls. The cell at index i keeps a click
     * listener for position i and reads the current imagesData when tapped.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<T> imagesData;
    private NineGridImageViewAdapter<T> adapter;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = DisplayUtils.$dp2px(4);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the first nine entries of the list; an empty or null list leaves the grid empty.
     */
    public void setImagesData(List<T> list) {
        // Only the children are removed; the cached cells stay in imageViews to be added again
        // below.
        removeAllViews();
        if (list == null || list.isEmpty()) {
            imagesData = null;
            rowCount = 0;
            columnCount = 0;
            requestLayout();
            return;
        }
        if (list.size() > MAX_SIZE) {
            // subList is a view backed by the caller's list, not a copy.
            list = list.subList(0, MAX_SIZE);
        }
        int size = list.size();
        // Worked values: 1 item gives 1 column and 1 row, 4 items give 2 columns and (4+1)/2 = 2
        // rows, 5 items give 3 columns and (5+2)/3 = 2 rows.
        columnCount = size == 1 ? 1 : (size == 4 ? 2 : 3);
        rowCount = (size + columnCount - 1) / columnCount;
        for (int i = 0; i < size; i++) {
            // Null only when no cell is cached for this position and no adapter is set.
            ImageView imageView = getImageView(i);
            if (imageView == null) {
                return;
            }
            addView(imageView, generateDefaultLayoutParams());
            if (adapter != null) {
                adapter.onDisplayImage(getContext(), imageView, list.get(i));
            }
        }
        // Set after binding; the click listeners and onMeasure/onLayout read this field.
        imagesData = list;
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        if (adapter == null) {
            return null;
        }
        ImageView imageView = adapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && imagesData != null) {
                    adapter.onItemImageClick(getContext(), position, imagesData);
                }
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if (imagesData != null && !imagesData.isEmpty() && contentWidth > 0) {
            if (imagesData.size() == 1) {
                // For example a content width of 300 px gives a single cell of 200 px.
                cellSize = contentWidth * 2 / 3;
            } else {
                // Cells keep the size of a three-column row, also with two columns.
                cellSize = (contentWidth - gap * 2) / 3;
            }
            // For example 5 images, content width 300 and a gap of 12 px give cells of (300 - 24)
            // / 3 = 92 and a height of 92 * 2 + 12 = 196 plus vertical padding.
            height = cellSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imagesData == null) {
            return;
        }
        // Bounds the loop by both counts, so a cell is never laid out without a data entry.
        int childCount = Math.min(getChildCount(), imagesData.size());
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) getChildAt(i);
            int row = i / columnCount;
            int column = i % columnCount;
            // For example with 3 columns, index 4 is row 1, column 1, so its left is paddingLeft +
            // cellSize + gap.
            int left = getPaddingLeft() + (cellSize + gap) * column;
            int top = getPaddingTop() + (cellSize + gap) * row;
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
