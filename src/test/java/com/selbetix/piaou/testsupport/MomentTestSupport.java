package com.selbetix.piaou.testsupport;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.SendMomentResult;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.moment.FeedListFragment;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Shared steps of the circle (feed) tests: posting through the app's API, opening the circle tab, reading texts. */
public final class MomentTestSupport {

    private MomentTestSupport() {
    }

    /** Posts a chat feed through pm/status/publish as NewFeedPresenter sends it; returns its id. */
    public static String post(String sid, String text) throws IOException {
        SendMomentResult result = RestClient.momentApi().sendMoments(sid, "动态", "", text).execute().body();
        assertEquals(result.message, 0, result.code);
        return result.data.sid;
    }

    /** MainActivity as WelcomeActivity opens it, with the home tab's 圈子 page chosen. */
    public static MainActivity openCircleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(5);
        View tab = withText(main.findViewById(R.id.tab_layout), "圈子");
        ((View) tab.getParent()).performClick();
        AppTestSupport.settle(5);
        return main;
    }

    public static FeedListFragment feedList(MainActivity main) {
        for (Fragment fragment : TransactionTestSupport.homePages(main)) {
            if (fragment instanceof FeedListFragment) {
                return (FeedListFragment) fragment;
            }
        }
        throw new AssertionError("no FeedListFragment on the home tab");
    }

    /** The first view under root showing exactly text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of list that shows text. */
    public static View row(ViewGroup list, String text) {
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
