/*
 * Publishes bill offers through the new-transaction form, with and without a ticket photo, and
 * checks the result on the public board, which is fetched through the REST API. The helpers act as
 * a user would: ticketPhoto writes a small PNG into a temporary folder, pickPhoto answers the
 * image-picker intent the form starts, and the date, area and bid-limit helpers open the form's
 * dialogs and confirm them. The photo test then opens a second form with the same file to check
 * that recognition fills it from the offer just published. The other tests cover the no-ticket
 * variant, editing a stored offer, and the order in which the form's own checks refuse input.
 */
package com.selbetix.piaou.ui.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.TransactionResult;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;
import com.selbetix.piaou.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a bill offer, with a ticket photo (NewTransactionActivity) or without one. */
@RunWith(RobolectricTestRunner.class)
public class NewTransactionActivityTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; the photo test reads the
     * same file back from its root for the second pick.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private File ticketPhoto() throws Exception {
        // A solid 120×60 image compressed to PNG gives a small, valid picture whose content is the
        // same on every run.
        File file = folder.newFile("ticket.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user picks the photo in the picker the app opened (Boxing), which answers RESULT_OK. */
    private static void pickPhoto(NewTransactionActivity activity, File photo) {
        // Tapping the big ticket image must start the picker for a result. The intent is taken
        // from the shadow's queue, checked, and answered through receiveResult as if the picker
        // had returned.
        activity.ticketImageBig.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<BaseMedia> picked = new ArrayList<>();
        // The chosen file travels as a parcelable media list under the picker's selected-media
        // extra, the same shape the picker itself returns.
        picked.add(new ImageMedia("1", photo.getAbsolutePath()));
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Turns the due-date wheels to next year (the dialog the date field opens) and confirms. */
    private static void pickDueDateNextYear(NewTransactionActivity activity) {
        AppTestSupport.settle(1); // a second tap within one frame is ignored (ButterKnife debounce)
        activity.cashDateText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) dialog.findViewById(R.id.wheel_time_year);
        // Moving the year wheel one item forward puts the due date in the next year. That passes
        // the form's due-date check and gives the year the photo test compares on the board.
        year.setCurrentItem(year.getCurrentItem() + 1);
        dialog.findViewById(R.id.btn_done).performClick();
    }

    /** The first province of the area dialog (prov_cities.txt, 全国 left out) with its first city. */
    private static void pickArea(NewTransactionActivity activity) {
        AppTestSupport.settle(1); // a second tap within one frame is ignored (ButterKnife debounce)
        activity.locationText.performClick();
        // Confirming without turning any wheel keeps the dialog's default first entries, which the
        // photo test later finds stored as the province.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
    }

    /**
     * Finds the dialog's controls by their shown text rather than by id, ticks the verified-users
     * box and confirms; the board then reports bid_limit "1".
     */
    private static void limitToVerifiedUsers(NewTransactionActivity activity) {
        AppTestSupport.settle(1); // a second tap within one frame is ignored (ButterKnife debounce)
        activity.limitText.performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CheckBox) withText(root, "认证用户")).setChecked(true);
        withText(root, "确定").performClick();
    }

    /** The view of the dialog that shows exactly text. */
    private static View withText(View view, String text) {
        // Depth-first search in child order that returns the first match or null. contentEquals
        // compares the CharSequence directly, so a spanned text still matches.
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

    /**
     * First page of up to 10 offers, read from the server instead of the UI, so it shows what was
     * actually stored.
     */
    private static List<TransactionResult> board() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("psize", "10");
        return RestClient.momentApi().mainTransactions(params).execute().body().data.data;
    }

    @Test
    public void publishWithTicketPhotoShowsInMyTransactionsAndOnTheBoard() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138621", true);
        NewTransactionActivity activity = Robolectric.buildActivity(NewTransactionActivity.class).setup().get();
        // The submit button stays hidden until a photo has been picked and processed.
        assertEquals(View.GONE, activity.toolbar.getRightButton().getVisibility());

        pickPhoto(activity, ticketPhoto());
        AppTestSupport.settleUntil(() -> activity.toolbar.getRightButton().getVisibility() == View.VISIBLE);
        // a photo the stand-in has not seen: the recognition is empty, the user fills the form
        assertTrue(backend.requestLog().toString(), backend.requestLog().toString().contains("tools/ticket/identify"));
        assertEquals("", activity.cashOrganizationEdit.getText().toString());

        // The amount is entered as 50 and stored as 500000 on the board (20 is stored as 200000 in
        // the next test), so the stored value is the entered amount times 10000.
        activity.priceEdit.setText("50");
        activity.cashOrganizationEdit.setText("中国工商银行");
        pickDueDateNextYear(activity);
        pickArea(activity);
        limitToVerifiedUsers(activity);
        assertEquals("认证用户", activity.limitText.getText().toString());
        activity.interestRateEdit.setText("3.2");
        activity.discountEdit.setText("30");
        activity.remarkEdit.setText("急出");
        activity.toolbar.getRightButton().performClick();
        // Submitting posts the form and, on success, shows a toast and starts the next screen; ten
        // frames leave time for both.
        AppTestSupport.settle(10);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent next = TransactionTestSupport.nextIntent(activity);
        assertEquals(MyTransactionActivity.class.getName(), next.getComponent().getClassName());
        // After publishing, the form opens My transactions in management mode.
        assertTrue(next.getBooleanExtra(MyTransactionActivity.EXTRA_IS_TRANSACTION_MANAGE, false));

        List<TransactionResult> board = board();
        assertEquals(1, board.size());
        TransactionResult published = board.get(0);
        assertEquals(me.getId(), published.owner);
        assertEquals(500000, published.bill.value, 0);
        assertEquals("中国工商银行", published.bill.cashOrganization);
        assertEquals("北京", published.province);
        assertEquals("1", published.bid_limit);
        assertEquals("急出", published.comment);
        // Only the first four characters, the year, are compared, since day and month come from
        // the wheel defaults.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1), published.bill.cashDay.substring(0, 4));
        // With a photo, the stored front image is a reference carrying an imgId parameter; the
        // no-photo test expects null here.
        assertTrue(published.bill.imageFront, published.bill.imageFront.contains("imgId="));

        // the same photo again: the stand-in recognises the ticket published with it
        NewTransactionActivity again = Robolectric.buildActivity(NewTransactionActivity.class).setup().get();
        // The file is opened again by path, as a second pick would. Recognition then fills the
        // bank name, shows the amount as "50.0" in units of ten thousand, and sets the date to the
        // stored due date.
        pickPhoto(again, new File(folder.getRoot(), "ticket.png"));
        AppTestSupport.settleUntil(() -> again.cashOrganizationEdit.getText().length() > 0);
        assertEquals("中国工商银行", again.cashOrganizationEdit.getText().toString());
        assertEquals("50.0", again.priceEdit.getText().toString());
        assertEquals(published.bill.cashDay, again.cashDateText.getText().toString());
    }

    @Test
    public void publishWithoutTicketPhoto() throws Exception {
        AppTestSupport.logIn(backend, "13800138622", true);
        NewTransactionActivity form = Robolectric.buildActivity(NewTransactionActivity.class).setup().get();
        // The no-ticket link starts a separate activity. The test takes its intent and builds it,
        // and the activity is assigned to a NewTransactionActivity variable, so it shares the
        // form's fields.
        form.noTicket.performClick();
        Intent intent = TransactionTestSupport.nextIntent(form);
        assertEquals(NewNoTicketTransactionActivity.class.getName(), intent.getComponent().getClassName());

        NewTransactionActivity activity = Robolectric.buildActivity(NewNoTicketTransactionActivity.class, intent).setup().get();
        // Without the photo step, submit is offered at once.
        assertEquals(View.VISIBLE, activity.toolbar.getRightButton().getVisibility());
        activity.priceEdit.setText("20");
        activity.cashOrganizationEdit.setText("招商银行上海分行");
        pickDueDateNextYear(activity);
        pickArea(activity);
        activity.interestRateEdit.setText("2.9");
        activity.discountEdit.setText("25");
        activity.toolbar.getRightButton().performClick();
        AppTestSupport.settle(10);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<TransactionResult> board = board();
        assertEquals(1, board.size());
        assertEquals(200000, board.get(0).bill.value, 0);
        assertEquals(null, board.get(0).bill.imageFront);
    }

    /** Editing an offer (修改): the stored offer's rate, discount and time limit fill the form, and publishing keeps the time limit. */
    @Test
    public void editingFillsRateDiscountAndTimeLimit() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138624", true);
        TransactionTestSupport.publish(me.getSid(), "急出", 200000, "招商银行");
        String tid = board().get(0).tid;
        // Stores a rate of 3.2, a discount of 30 and a 6-hour time limit on the offer; the form
        // opened from the stored detail must show them back.
        RestClient.momentApi().sendTransaction(new HashMap<>(Map.of("sid", me.getSid(), "tid", tid,
                "rate", "3.2", "discount", "30", "effectTime", "6"))).execute();
        // A bare activity acts as the launching page, so the intent ActivityLauncher starts can be
        // taken from its shadow.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toNewTransactionActivity(detail,
                RestClient.momentApi().transactionDetail(me.getSid(), tid).execute().body().buildTransaction());
        NewTransactionActivity form = Robolectric.buildActivity(NewNoTicketTransactionActivity.class,
                TransactionTestSupport.nextIntent(detail)).setup().get();
        assertEquals("3.2", form.interestRateEdit.getText().toString());
        // The discount is shown as a decimal, "30.0", while the rate keeps the "3.2" it was stored
        // with.
        assertEquals("30.0", form.discountEdit.getText().toString());
        assertEquals("6小时", form.prescriptionText.getText().toString());
        form.toolbar.getRightButton().performClick();
        AppTestSupport.settle(10);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Republishing without touching the time limit must keep 6.
        assertEquals(6, board().get(0).bill.effectTime);
    }

    /** The form's own checks, in order, before anything is sent. */
    @Test
    public void formChecksStopThePublish() throws Exception {
        AppTestSupport.logIn(backend, "13800138623", true);
        NewTransactionActivity activity = Robolectric.buildActivity(NewNoTicketTransactionActivity.class).setup().get();
        // An empty form fails first on the due date, before the amount is even looked at.
        activity.toolbar.getRightButton().performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("到期日期必须大于"));
        pickDueDateNextYear(activity);
        activity.priceEdit.setText("0.5");
        activity.toolbar.getRightButton().performClick();
        // Settling after each tap lets the next tap on the same button register.
        AppTestSupport.settle(1);
        // 0.5 is below the form's minimum amount; with a valid amount, a bank name of two
        // characters fails the four-character rule; with a valid name, the empty rate is refused.
        assertEquals(activity.getString(R.string.trans_money_limit_low), ShadowToast.getTextOfLatestToast());
        activity.priceEdit.setText("20");
        activity.cashOrganizationEdit.setText("工行");
        activity.toolbar.getRightButton().performClick();
        AppTestSupport.settle(1);
        assertEquals("承兑银行不能少于4个字", ShadowToast.getTextOfLatestToast());
        activity.cashOrganizationEdit.setText("招商银行");
        activity.toolbar.getRightButton().performClick();
        AppTestSupport.settle(1);
        assertEquals("年化利率不能低于0", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server.
        assertEquals(0, board().size());
    }
}
