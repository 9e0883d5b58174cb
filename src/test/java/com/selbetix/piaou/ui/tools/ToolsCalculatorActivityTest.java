package com.selbetix.piaou.ui.tools;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ScrollView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.widget.datepacker.DateInfo;
import com.selbetix.piaou.widget.dialog.PuShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discount-interest calculator. Its math runs in assets/calc.html, which a Robolectric
 * WebView does not run: these tests check what the activity asks the page (the javascript: URLs)
 * and what it shows from the page's answers through the piaou interface. The answers fed here are
 * what calc.html returns for these inputs (node, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsCalculatorActivityTest {

    /** calc.html: startCalc(100,'2026-12-17','2027-06-19',1,3.6,0,2). */
    private static final String RESULT = "{\"calday\":186,\"deduct\":18600,\"trans\":981400,\"plus\":2,"
            + "\"extra\":{\"transtypes\":{\"year_rate\":3.6,\"month_rate\":3,\"scale_rate\":1860}}}";
    /** calc.html: calcYearFest(2, '2027'), the days around 2027-06-09. */
    private static final String FEST_2027 = "{\"20270101\":{\"current\":1,\"isWorkDay\":0,\"festName\":\"元旦\"},"
            + "\"20270609\":{\"current\":1,\"isWorkDay\":0,\"festName\":\"端午节\"}}";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As TransactionDetail opens it: due date and bill value (万元) prefilled. */
    private static ToolsCalculatorActivity open(String endTime, double value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsCalculatorActivity.class);
        intent.putExtra("endTime", endTime);
        intent.putExtra("billValue", value);
        ToolsCalculatorActivity activity = Robolectric.buildActivity(ToolsCalculatorActivity.class, intent).setup().get();
        AppTestSupport.settle(12);
        return activity;
    }

    private static void click(ToolsCalculatorActivity activity) {
        activity.calculatorButton.performClick();
        AppTestSupport.settle(1);
    }

    private static String lastScript(ToolsCalculatorActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** The calculator as drawn at 360x640dp: the form's fields and 计算 show, the results scroll into view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void calculateAsksPageAndShowsItsResultThenShares() throws Exception {
        AppTestSupport.logIn(backend, "13800138504", true);
        ToolsCalculatorActivity activity = open("2027-06-09", 100);
        for (View shown : new View[]{activity.billMoneyEdit, activity.billDueDateText, activity.editNianli, activity.calculatorButton}) {
            assertTrue(String.valueOf(shown), AppTestSupport.onScreen(shown));
        }
        assertTrue(lastScript(activity), lastScript(activity).matches("javascript:startAdjustDaysCalc\\('\\d{4}-\\d\\d-\\d\\d','2027-06-09'\\)"));

        // the page answers the due year's holidays: the due date's label shows the festival
        activity.calcDueDateFestResult("2027", FEST_2027);
        AppTestSupport.settle(2);
        assertTrue(activity.billDueDateText.getText().toString(), activity.billDueDateText.getText().toString().contains("端午节"));
        // and the adjusted days: 2027-06-09 is a holiday, the next working day is the 10th
        activity.jsAdjustDaysCalcResult("{\"calday\":175,\"plus\":1}");
        AppTestSupport.settle(2);
        assertEquals("1", activity.billAdjustDaysEdit.getText().toString());

        activity.editNianli.setText("3.6");
        activity.billAdjustDaysEdit.setText("2");
        activity.calculatorButton.performClick();
        assertTrue(lastScript(activity), lastScript(activity).matches(
                "javascript:startCalc\\(100\\.0,'\\d{4}-\\d\\d-\\d\\d','2027-06-09',1,3\\.6,0\\.0,2\\)"));

        activity.calcResult(RESULT);
        AppTestSupport.settle(2);
        assertEquals("186", activity.calResultDays.getText().toString());
        assertEquals("18600.00", activity.calResultInterest.getText().toString());
        assertEquals("981400.00", activity.calResultMoney.getText().toString());
        assertEquals("3.60", activity.calResultNianli.getText().toString());
        assertEquals("3.00", activity.calResultYueli.getText().toString());
        assertEquals("1860.00", activity.calResultMaiduan.getText().toString());
        ((ScrollView) activity.findViewById(R.id.content_box).getParent()).fullScroll(View.FOCUS_DOWN);
        AppTestSupport.settle(1);
        assertTrue(AppTestSupport.onScreen(activity.calResultMoney) && AppTestSupport.onScreen(activity.calResultYueli));

        activity.toolbar.getMenu(1).performClick();
        AppTestSupport.settle(5);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(share), share instanceof PuShareDialog);
        String log = backend.requestLog().toString();
        assertTrue(log, log.matches("(?s).*util/web/sharecontent \\{[^}]*pgid=9[^}]*\"value\":100[^}]*\"rate\":3.6.*"));

        // the due date's month chooser: the title opens it, 加 turns the year, 1月 shows 2028年1月 and closes it
        activity.billDueDateText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.title).performClick();
        picker.findViewById(R.id.title_plus).performClick();
        picker.findViewById(R.id.month_item_1).performClick();
        assertEquals("2028年1月", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.months_view).getVisibility());
    }

    /** The app's own bounds: amount 1-100000 万元, annual rate at most 100, due after discount. */
    @Test
    public void inputOutOfBoundsIsRefusedWithoutAskingThePage() {
        ToolsCalculatorActivity activity = open("", 0);
        String before = lastScript(activity);
        activity.billMoneyEdit.setText("0.5");
        click(activity);
        assertEquals("票面金额范围为1-100000", ShadowToast.getTextOfLatestToast());
        activity.billMoneyEdit.setText("100");
        activity.editNianli.setText("101");
        click(activity);
        assertEquals("年息范围为0.00-100.00", ShadowToast.getTextOfLatestToast());
        activity.editNianli.setText("3");
        DateInfo due = (DateInfo) activity.billDueDateText.getTag(R.id.tag_date_info);
        DateInfo discount = (DateInfo) activity.billDiscountDateText.getTag(R.id.tag_date_info);
        due.setTime(discount.getTime());
        click(activity);
        assertEquals("到期日期应大于贴现日期", ShadowToast.getTextOfLatestToast());
        assertEquals(before, lastScript(activity));
    }
}
