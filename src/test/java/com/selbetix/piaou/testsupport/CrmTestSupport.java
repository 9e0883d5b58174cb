package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.RoleInfoResult;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.crm.TtyActivity;
import com.selbetix.piaou.ui.main.WelcomeActivity;
import com.selbetix.piaou.widget.PuRefreshList;

import org.junit.Assert;
import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.robolectric.Shadows.shadowOf;

/** The way into the 天添益 workspace for the CRM tests, as the app takes it. */
public final class CrmTestSupport {

    private CrmTestSupport() {
    }

    /**
     * A user with a 天添益 role (stored as the sign-in stores it) whose PJT page is a stand-in
     * page, and the "tty" redirection: the splash opens TtyActivity, started here with the
     * splash's intent; its CRM tab then lists the user's customers.
     */
    public static TtyActivity openWorkspace(BackendServer backend, UserInfo user) throws Exception {
        String page = backend.area(CrmRoutes.class).addPage("pjt", "<html><body>天添益</body></html>");
        backend.setPjtRole(user.getId(), "天添益", page);
        RoleInfoResult roles = RestClient.userInfoApi().getRoleInfo(user.getSid()).execute().body();
        UserPreferences.getInstance().setPjtRoleInfo(roles.buildPjtRoleInfo());
        CommonPreferences.getInstance().setWelcomeRedirection("tty");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        AppTestSupport.settle(30);
        Intent tty = shadowOf(welcome).getNextStartedActivity();
        TtyActivity activity = Robolectric.buildActivity(TtyActivity.class, tty).setup().get();
        AppTestSupport.settleUntil(() -> backend.requestLog().toString().contains("crm/search"));
        return activity;
    }

    /**
     * Lays the screen out on a 1080x1920 window and draws it once; each view named shows with a
     * size, and a text view among them has a text or a hint.
     */
    public static void assertDrawn(Activity screen, int... ids) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        for (int id : ids) {
            View view = root.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            Assert.assertTrue(name + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                Assert.assertTrue(name + " has a text", text.getText().length() > 0 || text.getHint() != null);
            }
        }
    }

    /** Row i of a screen's refresh list, laid out (the list's header, if any, counts as a row). */
    public static View row(Activity screen, int i) {
        RecyclerView list = ((PuRefreshList) screen.findViewById(R.id.refresh_list)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }
}
