/*
 * Robolectric tests of the tools screen reached from the main activity's tool shortcut, each
 * against a new backend with the camera permission granted. A helper starts the main activity,
 * drains every intent it started, and clicks the shortcut. It checks that the intent names
 * ToolsActivity and builds that activity from it. For a logged-in user, the four rows are matched
 * by content description and target screen. For a guest, rows 0 and 3 go to login while row 2
 * opens the bill query.
 */
package com.selbetix.piaou.ui.setting;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.tools.BankNumberSearchActivity;
import com.selbetix.piaou.ui.tools.QRActivity;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;
import com.selbetix.piaou.ui.tools.ToolsQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tools hub (home board › 工具) and its four rows. */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Camera permission is granted for every test, since the scan row leads to the camera
        // scanner.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ToolsActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(5);
        // Starting the main activity may open other screens; without draining them, nextIntent
        // would return one of those instead of the tools intent.
        while (TransactionTestSupport.nextIntent(main) != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.banner_tool).performClick();
        Intent tools = TransactionTestSupport.nextIntent(main);
        assertEquals(ToolsActivity.class.getName(), tools.getComponent().getClassName());
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class, tools).setup().get();
        AppTestSupport.settle(2);
        return activity;
    }

    @Test
    public void rowsOpenCalculatorScanBillQueryAndBankSearch() throws Exception {
        AppTestSupport.logIn(backend, "13800138501", true);
        ToolsActivity tools = openFromHome();
        String[] labels = {"贴现计算器", "扫一扫", "票据查询", "行号查询"};
        Class<?>[] screens = {ToolsCalculatorActivity.class, QRActivity.class, ToolsQueryActivity.class,
                BankNumberSearchActivity.class};
        // There are four children, one per row, and all are on screen, so getChildAt(i) follows
        // the row order.
        assertEquals(4, tools.recyclerView.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View row = tools.recyclerView.getChildAt(i);
            assertEquals(labels[i], row.getContentDescription());
            row.performClick();
            // The row label is used as the assertion message, so a failure names the row.
            assertEquals(labels[i], screens[i].getName(), TransactionTestSupport.nextStarted(tools));
        }
    }

    /** A guest is sent to login by the calculator and bank rows; bill query needs no login. */
    @Test
    public void guestIsSentToLoginForCalculatorAndBankSearch() {
        // No logIn happens here, so every row is clicked as a guest.
        ToolsActivity tools = openFromHome();
        tools.recyclerView.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), TransactionTestSupport.nextStarted(tools));
        // Row 1, the scanner, is not checked in the guest test.
        tools.recyclerView.getChildAt(2).performClick();
        assertEquals(ToolsQueryActivity.class.getName(), TransactionTestSupport.nextStarted(tools));
        tools.recyclerView.getChildAt(3).performClick();
        assertEquals(LoginActivity.class.getName(), TransactionTestSupport.nextStarted(tools));
    }
}
