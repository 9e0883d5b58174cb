/*
 * Draws a numeric keypad as a RecyclerView grid of thirteen fixed cells and turns taps into string
 * keys for a KeyInputListener. The layout manager has three columns, and cell 0 spans all three.
 * The cells therefore fall into a dismiss row, then 1 2 3, 4 5 6, 7 8 9, and a last row of a blank
 * cell, 0 and delete. Digit cells send their own text, the delete cell sends "back", and the top
 * cell runs dismissClickListener. Taps on digits and delete are ignored while the keyboard view is
 * disabled.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.decoration.PayPasswordDecoration;

public class PayPasswordKeyboard extends RecyclerView {
    /**
     * Created once in the constructor and never replaced.
     */
    KeyboardAdapter keyboardAdapter;
    /**
     * Read only when the top cell's holder is built, so it must be set before the first layout to
     * take effect.
     */
    OnClickListener dismissClickListener;
    /**
     * Read at tap time, so it can be set or changed at any point.
     */
    KeyInputListener keyInputListener;

    public PayPasswordKeyboard(Context context) {
        this(context, null);
    }

    public PayPasswordKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPasswordKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyboardAdapter = new KeyboardAdapter(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the dismiss cell at position 0 fills a whole row. Every other position
                // takes one of the three columns; for example, positions 1 to 3 share the second
                // row.
                return position == 0 ? 3 : 1;
            }
        });
        setLayoutManager(layoutManager);
        addItemDecoration(new PayPasswordDecoration());
        setAdapter(keyboardAdapter);
    }

    public void setDismissClickListener(OnClickListener dismissClickListener) {
        this.dismissClickListener = dismissClickListener;
    }

    public void setKeyInputListener(KeyInputListener keyInputListener) {
        this.keyInputListener = keyInputListener;
    }

    /**
     * Builds a new two-state background on each call: the F2 color while pressed and enabled,
     * white otherwise. The empty state set is added last because a StateListDrawable uses the
     * first state that matches, and the empty set matches any state.
     */
    private StateListDrawable createSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Resources resources = getContext().getResources();
        Drawable pressDrawable = new ColorDrawable(resources.getColor(R.color.colorF2));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressDrawable);
        Drawable normalDrawable = new ColorDrawable(resources.getColor(R.color.colorWhite));
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }


    public class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType maps position 0 to TOP, 12 to BACK, and 1 to 11 to ITEM.
         */
        public static final int VIEW_TYPE_TOP = 1;
        public static final int VIEW_TYPE_ITEM = 2;
        public static final int VIEW_TYPE_BACK = 3;
        Context context;

        public KeyboardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_TOP) {
                ImageView imageView = new ImageView(context);
                // The icon is 30 by 30 dp inside a full-width row that centers it. The row itself
                // is clickable, so it receives the tap.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.$dp2px(30), DisplayUtils.$dp2px(30)));
                imageView.setImageResource(R.drawable.icon_keyboard_dissmess);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setClickable(true);
                linearLayout.addView(imageView);
                return new TopViewHolder(linearLayout);
            } else if (viewType == VIEW_TYPE_BACK) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.$dp2px(30), DisplayUtils.$dp2px(30)));
                imageView.setImageResource(R.drawable.icon_del);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setClickable(true);
                linearLayout.addView(imageView);
                return new BackViewHolder(linearLayout);
            } else {
                // Digit cells are 50 dp tall with 24 sp text on white. Their label and pressed
                // background are set later in bindData.
                TextView textView = new TextView(parent.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(50));
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(24);
                textView.setTextColor(parent.getResources().getColor(R.color.color66));
                textView.setBackgroundColor(0xFFFFFFFF);
                textView.setClickable(true);
                return new ItemViewHolder(textView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only digit cells need binding; the top and delete cells are fully built in
            // onCreateViewHolder.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            // Thirteen cells: one dismiss row, ten digit keys, one blank cell and one delete key.
            return 13;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_TOP;
            } else if (position == 12) {
                return VIEW_TYPE_BACK;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        class TopViewHolder extends RecyclerView.ViewHolder {
            public TopViewHolder(View itemView) {
                super(itemView);
                // The listener is attached only if it is already present when this holder is
                // created. Setting it later does not reach an existing top cell.
                if (dismissClickListener != null) {
                    itemView.setOnClickListener(dismissClickListener);
                }
            }
        }

        class BackViewHolder extends RecyclerView.ViewHolder {
            public BackViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            public void initView(View itemView) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isEnabled here is the keyboard view's own, so disabling the keyboard
                        // mutes the delete key.
                        if (!isEnabled()) {
                            return;
                        }
                        if (keyInputListener != null) {
                            keyInputListener.intput("back");
                        }
                    }
                });
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            public void initView(View itemView) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEnabled()) {
                            return;
                        }
                        // Sends the cell's trimmed text, so the key passed on is the digit shown.
                        // The blank cell at position 10 has empty text and is filtered out by the
                        // isNotEmpty check.
                        String value = ((TextView) v).getText().toString().trim();
                        if (Utils.isNotEmpty(value)) {
                            if (keyInputListener != null) {
                                keyInputListener.intput(value);
                            }
                        }
                    }
                });
            }

            public void bindData(int position) {
                // Position 10 becomes a blank gray cell with no pressed state, and position 11
                // shows 0. Positions 1 to 9 show their own number; for example, position 7 shows
                // "7".
                if (position == 10) {
                    ((TextView) itemView).setText("");
                    itemView.setBackgroundColor(0xFFF2F2F2);
                } else if (position == 11) {
                    ((TextView) itemView).setText("0");
                    // Each bind gets a new selector from createSelector.
                    itemView.setBackgroundDrawable(createSelector());
                } else {
                    ((TextView) itemView).setText("" + position);
                    itemView.setBackgroundDrawable(createSelector());
                }
            }
        }
    }

    /**
     * Receives "back" from the delete key or a single digit string from a number key.
     */
    interface KeyInputListener {
        void intput(String key);
    }
}
