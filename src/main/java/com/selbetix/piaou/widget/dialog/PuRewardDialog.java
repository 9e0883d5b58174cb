/*
 * Offers the user a random reward amount for another user. init shows the target's avatar and name
 * along with a random amount. The refresh icon spins for 500 ms and draws a new amount when the
 * spin ends. The send button dismisses the dialog and hands the shown amount, multiplied by 100
 * and rounded, to the OnSendListener. The money TextView is the only place the amount is kept, so
 * send parses it back from there.
 */
package com.selbetix.piaou.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;

import java.util.Random;

public class PuRewardDialog extends Dialog {

    private ImageView avatar;
    private TextView desc;
    private TextView money;
    private ImageView refresh;
    private TextView send;

    private ObjectAnimator refreshAnimator;

    public PuRewardDialog(Context context) {
        this(context, R.style.CommonDialog);
        initView();
    }

    protected PuRewardDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public PuRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_reward, null);
        avatar = view.findViewById(R.id.avatar);
        desc = view.findViewById(R.id.desc);
        money = view.findViewById(R.id.money);
        refresh = view.findViewById(R.id.refresh);
        send = view.findViewById(R.id.send);

        // One full counter-clockwise turn. The new amount is assigned in onAnimationEnd, so the
        // text changes only after the spin finishes.
        refreshAnimator = ObjectAnimator.ofFloat(refresh, "rotation", 0, -360);
        refreshAnimator.setDuration(500);
        refreshAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                money.setText(String.valueOf(getRandom()));
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAnimator.start();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSendListener != null) {
                    // Parses the shown text and converts it to hundredths, so "2.57" becomes 257.
                    // The text must be a number set by init or refresh, otherwise
                    // Double.parseDouble throws.
                    onSendListener.send(Math.round(Double.parseDouble(money.getText().toString()) * 100));
                }
            }
        });
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * A null user leaves every view untouched. Returning this allows chaining with
     * setOnSendListener.
     */
    public PuRewardDialog init(UserInfo user) {
        if (user != null) {
            ImageDisplayWrapper.displayCircleAvatar(this.avatar, user.getProfile());
            desc.setText("随机赞赏0.01-5.00元给" + ContactUtils.getContactName(user));
            money.setText(String.valueOf(getRandom()));
        }
        return this;
    }

    private double getRandom() {
        // nextInt(500) gives 0 to 499, and adding 1 gives 1 to 500.
        double temp = new Random().nextInt(500) + 1.0;
        temp = temp / 100.0;
        // Dividing by 100 gives 0.01 to 5.00. Only 0.01 falls below 0.02 and is redrawn by
        // recursion, so results run from 0.02 to 5.00. For example, a draw of 249 becomes 2.50,
        // and a draw of 0 retries.
        if (temp < 0.02) {
            return getRandom();
        }
        return NumberUtils.scale(2, temp);
    }

    public interface OnSendListener {
        /**
         * The amount is in hundredths, as computed by the send click.
         */
        void send(long fen);
    }

    private OnSendListener onSendListener;

    public PuRewardDialog setOnSendListener(OnSendListener l) {
        onSendListener = l;
        return this;
    }
}
