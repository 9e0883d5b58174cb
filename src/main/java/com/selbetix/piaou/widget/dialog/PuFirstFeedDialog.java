/*
 * Invites the user to post a prefilled first feed entry built from their real name and phone.
 * showDialog loads the current user and, if there is one, builds the dialog from a fragment, fills
 * the text with setUserInfo and shows it. Send hands the text to the FeedListFragment presenter
 * behind a progress dialog. Both send and close mark the prompt as shown in CommonPreferences,
 * except a send that reaches no presenter.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.moment.FeedListFragment;
import com.selbetix.piaou.utils.Utils;

public class PuFirstFeedDialog extends Dialog {

    private BaseFragment fragment;
    private TextView feedText;

    /**
     * The fragment is stored after the private constructor returns. The send handler reads it only
     * at tap time.
     */
    public PuFirstFeedDialog(BaseFragment fragment) {
        this(fragment.getActivity(), R.style.CommonDialog);
        this.fragment = fragment;
    }

    protected PuFirstFeedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private PuFirstFeedDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_first_feed, null);

        feedText = view.findViewById(R.id.feed_text);

        view.findViewById(R.id.send_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStats.stats(getContext(), CommonStats.动态_第一条动态_发送);
                // If the fragment is not a FeedListFragment or has no presenter, nothing is sent
                // and the shown flag stays unset, but the dialog still closes.
                if (PuFirstFeedDialog.this.fragment instanceof FeedListFragment) {
                    FeedListFragment feedListFragment = (FeedListFragment) PuFirstFeedDialog.this.fragment;
                    if (feedListFragment.presenter != null) {
                        feedListFragment.showProgressDialog();
                        feedListFragment.presenter.sendFirstFeed(Utils.text(feedText));
                        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
                    }
                }
                dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStats.stats(getContext(), CommonStats.动态_第一条动态_关闭);
                CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
                dismiss();
            }
        });

        // Back presses and outside taps do not close it, so only send or close end the dialog.
        setCancelable(false);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public PuFirstFeedDialog setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // Fills the first_feed string resource's format slots with the real name, then the
            // phone. With a null user, the layout's own text stays.
            feedText.setText(String.format(feedText.getContext().getString(R.string.first_feed), userInfo.getRealname(), userInfo.getPhone()));
        }
        return this;
    }

    public static void showDialog(BaseFragment fragment) {
        UserInfo user = UserInfoDbService.getCurrentUser();
        if (user != null) {
            new PuFirstFeedDialog(fragment).setUserInfo(user).show();
        }
    }
}
