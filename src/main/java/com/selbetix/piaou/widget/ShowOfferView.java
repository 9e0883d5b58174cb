/*
 * Draws an offer sheet directly on a canvas as a three-column table, with rows striped light grey
 * and white and a 2px grey line along the bottom. setOfferCells stores the cells, and onMeasure
 * sets the height to the row count times the row height. onDraw recomputes the row count, paints
 * the stripes and then the text. Storing cells does not by itself request a new layout or redraw.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享剪贴板，展示报价单
 */
public class ShowOfferView extends View {
    Paint bgPaint = new Paint();
    Paint textPaint = new Paint();
    List<String> offerCells = new ArrayList<>();
    int colCount = 3;
    int rowCount; // 行数，按 cell 数目计算
    /**
     * Field initialisers run after the super constructor, so getResources is already available
     * here.
     */
    int lineHeight = (int) getResources().getDimension(R.dimen.offer_show_row_height);
    int paddingLeft = (int) getResources().getDimension(R.dimen.space_small);

    int textSize;
    int textOffest;

    /**
     * 在代码中创建
     */
    public ShowOfferView(Context context) {
        this(context, null);
    }

    /**
     * 在xml布局中使用
     */
    public ShowOfferView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 在样式中使用
     */
    public ShowOfferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 16sp
        textSize = (int) ((16 * getResources().getDisplayMetrics().density) + 0.5);
        textOffest = DisplayUtils.$dp2px(6);

        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // 3列，计算画布高度
        int heightSize = ((offerCells.size() + 2) / 3) * lineHeight;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//      一行3列
        if (offerCells.size() == 0) {
            return;
        }
        // Same ceiling as in onMeasure; it must be set before drawBg and drawText, which both loop
        // over it.
        rowCount = offerCells.size() % colCount == 0 ? offerCells.size() / colCount : offerCells.size() / colCount + 1;
        drawBg(canvas);
        drawText(canvas);
    }

    private void drawBg(Canvas canvas) {
        for(int row = 0; row < rowCount; row++){
            if (row % 2 == 0) {
                bgPaint.setColor(0xffEEEEEE);
                canvas.drawRect(0, lineHeight * row, getWidth(), lineHeight * (row + 1), bgPaint);
            } else {
                bgPaint.setColor(0xffFFFFFF);
                canvas.drawRect(0, lineHeight * row, getWidth(), lineHeight * (row + 1), bgPaint);
            }
        }
        bgPaint.setColor(0xffEEEEEE);
        // Placed against getHeight rather than the row count, so it always marks the view's bottom
        // edge.
        canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), bgPaint);
    }

    private void drawText(Canvas canvas) {
        int offerIndex = 0; // 当前写入的 cell
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                // The baseline sits textSize plus 6dp below the top of the row.
                float baseY = (row%rowCount) * lineHeight + textSize + textOffest;
                float baseX = 0;
                if (col % colCount == 0) {
                    baseX = paddingLeft;
                } else if (col % colCount == 1) {
                    // Columns start at paddingLeft, at width / 3.2 and at twice width / 3.2; with
                    // a 320px width that is paddingLeft, 100 and 200.
                    baseX = getWidth() / 3.2f;
                } else {
                    baseX = getWidth() / 3.2f * 2;
                }
                String cell = "";
                if (offerIndex < offerCells.size()) {
                    cell = offerCells.get(offerIndex);
                    // A cell longer than 10 characters keeps its first 10 and gains "..", so a
                    // 12-character cell is drawn as 10 characters followed by "..".
                    if (cell.length() > 10) {
                        cell = cell.substring(0, 10);
                        cell += "..";
                    }
                    canvas.drawText(cell, baseX, baseY, textPaint);
                }
                // Advances for empty slots too, so the index always equals row * 3 + col.
                offerIndex++;
            }
        }
    }

    public void setOfferCells(List<String> offerCells) {
        // A null list is ignored and the previous cells stay; otherwise the list reference itself
        // is kept.
        if (offerCells == null) {
            return;
        }
        this.offerCells = offerCells;
    }
}
