package com.selbetix.piaou.ui.browser;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.browser.adapter.ImageAdapter;
import com.selbetix.piaou.utils.Utils;

/**
 * Lets a full-screen image page be dismissed by swiping vertically. getMovementFlags allows swipes
 * up and down only. While a swipe is in progress, onChildDraw moves the item and darkens the
 * window background less the further it goes. onSwiped clears the background and calls onPageBack.
 * The background and drag effects apply only inside BrowseImageActivity, and any other context
 * draws nothing here.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = 0;
        final int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The background is set fully transparent before leaving, so the dimming from the swipe
        // does not stay on screen.
        BaseActivity activity = Utils.getBaseActivityFromView(viewHolder.itemView);
        if (activity != null) {
            activity.getWindow().getDecorView().setBackgroundColor(0x00000000);
            activity.onPageBack();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Outside BrowseImageActivity nothing is drawn, not even the default translation.
        if (recyclerView.getContext() instanceof BrowseImageActivity) {
            BrowseImageActivity action = (BrowseImageActivity) recyclerView.getContext();
            if (action == null) {
                return;
            }
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Background fades with the vertical swipe distance, down to a minimum alpha of 0.3
                float alpha = Math.min(ALPHA_FULL, Math.max(0.3f, ALPHA_FULL - Math.abs(dY)/viewHolder.itemView.getWidth()));

                View decorView = action.getWindow().getDecorView();
                if(decorView != null) {
                    decorView.setBackgroundColor(Color.argb((int) (255 * alpha), 0, 0, 0));
                }

                // alpha differs from ALPHA_FULL once the item has moved at all, which marks the
                // drag state for both the activity and the image holder.
                action.onDrag(alpha != ALPHA_FULL);
                viewHolder.itemView.setTranslationY(dY);
                if(viewHolder instanceof  ImageAdapter.ImageViewHolder) {
                    ((ImageAdapter.ImageViewHolder)viewHolder).onDrag(alpha != ALPHA_FULL);
                }
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        } else {
            return;
        }
    }
}
