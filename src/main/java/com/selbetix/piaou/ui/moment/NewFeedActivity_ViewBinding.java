/*
 * A Butter Knife binding for NewFeedActivity: it looks up the required views under the source
 * view, puts them into the activity's fields, and sends clicks on the switch button to
 * clickSwitchEditStatus through a debouncing listener. unbind clears the fields and the listener,
 * and a second call throws.
 */
package com.selbetix.piaou.ui.moment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.FeedEmoticonsKeyBoard;

public class NewFeedActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NewFeedActivity target;

    /**
     * Keeps the clickable view so unbind can remove its listener.
     */
    private View view2131297638;

    @UiThread
    public NewFeedActivity_ViewBinding(NewFeedActivity target) {
        // With no source view given, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewFeedActivity_ViewBinding(final NewFeedActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has the
        // wrong type.
        target.feedKeyBoard = Utils.findRequiredViewAsType(source, R.id.feed_key_board, "field 'feedKeyBoard'", FeedEmoticonsKeyBoard.class);
        target.offerBox = Utils.findRequiredView(source, R.id.offer_box, "field 'offerBox'");
        View view;
        view = Utils.findRequiredView(source, R.id.switch_edit_status, "field 'switchEditStatus' and method 'clickSwitchEditStatus'");
        target.switchEditStatus = Utils.castView(view, R.id.switch_edit_status, "field 'switchEditStatus'", ImageView.class);
        view2131297638 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickSwitchEditStatus();
            }
        });
        target.offerRecyclerView = Utils.findRequiredViewAsType(source, R.id.offer_recycler_view, "field 'offerRecyclerView'", RecyclerView.class);
        target.newOfferRemark = Utils.findRequiredViewAsType(source, R.id.new_offer_remark, "field 'newOfferRemark'", EditText.class);
    }

    @Override
    public void unbind() {
        NewFeedActivity target = this.target;
        // A null target means unbind already ran; calling it twice is refused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedKeyBoard = null;
        target.offerBox = null;
        target.switchEditStatus = null;
        target.offerRecyclerView = null;
        target.newOfferRemark = null;

        view2131297638.setOnClickListener(null);
        view2131297638 = null;

        super.unbind();
    }
}
