package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.PaymentsForTests;

import static org.robolectric.Shadows.shadowOf;

/** What the college, event and news tests read off a screen, and a course they buy. */
public final class CourseEventTestSupport {

    private CourseEventTestSupport() {
    }

    /** The item view at position of a list, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.settle(2);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** user orders the course (pm/lecture/placeOrder) and the payment service reports the order paid. */
    public static void buyCourse(BackendServer backend, UserInfo user, String courseId) throws IOException {
        PaymentsForTests.pay(backend, RestClient.courseApi().submitCourseOrder(user.getSid(), courseId)
                .execute().body().data.orderId);
    }

    /** Taps QQ in the share dialog just shown (PuShareDialog); returns the text shared. */
    public static String sharedToQq(Activity activity) {
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_qq).performClick();
        AppTestSupport.settle(1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Clicks the shown TextView under root whose text is text; fails when there is none. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppTestSupport.texts(root));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
