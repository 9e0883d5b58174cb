/*
 * Collects the details of a bill in a form and submits them as a Transaction through
 * NewTransactionPresenter. When the intent carries a Transaction under EXTRA_MODIFY_TRANSACTION,
 * the form is prefilled from it and its tid goes along with the commit. Without it, defaults are
 * set and most of the form stays hidden until an image is uploaded. An upload stores the returned
 * image path on the shared transaction field and sends it to TicketIdentifyPresenter, whose
 * showTicketIdentify callback fills the amount, organization and date fields, while the large
 * placeholder image shrinks onto the thumbnail. commitTransaction validates the fields in a fixed
 * order before sending, and keyboard listeners pad and scroll the form.
 */
package com.selbetix.piaou.ui.transaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.contract.NewTransactionContract;
import com.selbetix.piaou.ui.transaction.contract.TicketIdentifyContract;
import com.selbetix.piaou.ui.transaction.presenter.NewTransactionPresenter;
import com.selbetix.piaou.ui.transaction.presenter.TicketIdentifyPresenter;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.dialog.BidLimitDialog;
import com.selbetix.piaou.widget.dialog.SelectAreaDialog;
import com.selbetix.piaou.widget.dialog.SelectLabelsDialog;
import com.selbetix.piaou.widget.dialog.SelectTimeDialog;
import com.selbetix.piaou.widget.listener.SimpleGlideRequestListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

/**
 * Serves as the view for two presenters. NewTransactionPresenter receives the finished transaction
 * and answers with commitTransactionSuccess or commitTransactionFail. TicketIdentifyPresenter
 * receives the uploaded image path and answers with showTicketIdentify.
 */
public class NewTransactionActivity extends BaseActivity implements NewTransactionContract.View, TicketIdentifyContract.View {

    RadioGroup stateGroup;
    RadioGroup typeGroup;
    RadioGroup materialGroup;
    EditText priceEdit;
    EditText cashOrganizationEdit;
    TextView cashOrganizationNotice;
    TextView cashDateText;
    TextView locationText;
    EditText remarkEdit;
    TextView limitText;
    LinearLayout ticketExtraInfo;
    RelativeLayout ticketExtraInfoTitle;
    RadioGroup endorseGroup;
    EditText interestRateEdit;
    EditText discountEdit;
    TextView prescriptionText;
    RadioButton emptyEndorseRadio;
    TextView endorseEdit;
    ScrollView scrollView;

    /**
     * Holds the chosen validity as a bare number string, such as "12", or "无" when none is chosen.
     * It only preselects the picker; commitTransaction reads prescriptionText instead.
     */
    String prescription;
    /**
     * Options offered by the validity picker, filled in initView.
     */
    List<String> items;

    /**
     * Created with the activity, so posted runnables run on that thread's looper; scroolToBottom
     * is its only user.
     */
    private Handler handler = new Handler();



    NewTransactionContract.Presenter presenter;
    TicketIdentifyContract.Presenter ticketIdentifyPresenter;

    /**
     * Milliseconds shared by the three animators in doTicketAnimator, so the shrink, the fade and
     * the slide-in finish together.
     */
    private static final int ANIMATE_DURATION = 500;

    /**
     * Intent key for a Parcelable Transaction; its presence switches initView into edit mode.
     */
    public static String EXTRA_MODIFY_TRANSACTION = "EXTRA_MODIFY_TRANSACTION";

    /**
     * The single object that is sent. Edit-mode prefilling, the image upload, the location dialog
     * and commitTransaction all write into it before it goes to the presenter.
     */
    Transaction transaction = new Transaction();
    Transaction modifyTransaction;
    /**
     * Stays null for a new listing; in edit mode it holds the edited transaction's tid, which is
     * passed to the presenter on commit.
     */
    String modifyTransactionTid = null;

    /**
     * Last values reported by showTicketIdentify. The form fields receive the same values, and
     * commitTransaction reads the fields rather than these.
     */
    String acceptanceBank;
    String expireTime;
    double amount;

    /**
     * Request code for the first pick from the large placeholder; its result runs the shrink
     * animation.
     */
    public static int REQUEST_SELECT_TICKET_BIG = 10001;

    /**
     * Request code for replacing an image already shown; its result only swaps the thumbnail.
     */
    public static int REQUEST_SELECT_TICKET_SMALL = 10002;

    ImageView ticketImageBig;
    ImageView ticketImageSmall;
    RelativeLayout ticketImageSmallBox;
    RelativeLayout ticketExtraInfoTop;
    TextView noTicket;
    TextView ticketImageReplace;
    RelativeLayout stateBox;
    RelativeLayout typeBox;
    RelativeLayout materialBox;
    RelativeLayout cashDateBox;
    RelativeLayout priceBox;
    RelativeLayout cashOrganizationBox;
    /**
     * Gates the extra scrolling for priceEdit and cashOrganizationEdit in the keyboard handling.
     * It starts true and is not reassigned in this class.
     */
    public boolean hasPic = true;
    /**
     * Bottom spacer whose height follows the covered part of the window, so content can scroll
     * above the soft keyboard.
     */
    View blank_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transaction1);

        // Null when the activity was started without the extra, which means a new listing.
        modifyTransaction = getIntent().getParcelableExtra(EXTRA_MODIFY_TRANSACTION);
        presenter = new NewTransactionPresenter(this);
        ticketIdentifyPresenter = new TicketIdentifyPresenter(this);
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);

        // initView must run after modifyTransaction is read, because it picks between defaults and
        // prefilling. initListener runs afterwards, so the radio selections made in initView
        // happen before the change listeners are attached.
        initView();
        initListener();
        // Attaches the layout and focus listeners that react to the soft keyboard.
        addOnSoftKeyBoardVisibleListener();
    }

    public void initView() {
        toolbar.setTitle(R.string.edit_transaction);
        // The right button submits the form. It starts disabled, and for a new listing it is also
        // hidden until showExtraPanel enables and shows it.
        toolbar.setRightButton("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonStats.stats(mActivity, CommonStats.编辑甩单_提交按钮);
                commitTransaction(v);
            }
        });
        toolbar.getRightButton().setEnabled(false);
        ticketExtraInfoTitle.setVisibility(View.GONE);

        // Validity choices in hours. The first entry, "无", commits as an effect time of 0.
        items = new ArrayList<String>();
        items.add("无");
        items.add("2");
        items.add("6");
        items.add("12");
        items.add("24");
        // Seeds the picker's preselection from the layout's text for prescriptionText, falling
        // back to "无" when that text is empty.
        prescription = prescriptionText.getText().toString();
        prescription = Utils.isEmpty(prescription)?"无":prescription;

        // New listing: defaults are checked by button text, so these strings must match the
        // layout's radio labels exactly or nothing is checked.
        if (modifyTransaction == null) {
            UserInfoDbService.getCurrentUser();

            setRadioGroupValue(stateGroup, "已开票");
            setRadioGroupValue(typeGroup, "银行汇票");
            setRadioGroupValue(materialGroup, "电票");
            setRadioGroupValue(endorseGroup, "0");

            // Province defaults to "全国", so the province check in commitTransaction passes without
            // the location dialog being opened.
            transaction.setProvince("全国");


            locationText.setText("全国");

            // Today's date in grey marks an unconfirmed default. commitTransaction rejects dates
            // before DateUtils.tomorrowStartTime(), so this value must be replaced, either by the
            // date picker or by showTicketIdentify.
            cashDateText.setText(DateFormatUtils.format(new Date()));
            cashDateText.setBackgroundResource(R.drawable.bg_dark_stroke);
            cashDateText.setTextColor(Color.GRAY);

            // The hint becomes the comment when the remark box is left empty, because
            // commitTransaction falls back to Utils.hint.
            remarkEdit.setHint(getCommentText());
            // Hidden until an uploaded image reveals the extra panel, so a new listing cannot be
            // submitted before an image exists.
            toolbar.getRightButton().setVisibility(View.GONE);
        } else {
            modifyTransactionTid = modifyTransaction.getTid();


            transaction.setProvince(modifyTransaction.getProvince());
            transaction.setCity(modifyTransaction.getCity());
            locationText.setText(modifyTransaction.getProvince() + " " + modifyTransaction.getCity());

            // Counts 0 to 2 check the radio button labelled with that digit. Larger counts go into
            // endorseEdit with the highlighted background. This mirrors how commitTransaction
            // reads the count back.
            if (modifyTransaction.getEndorse() < 3) {
                setRadioGroupValue(endorseGroup, String.valueOf(modifyTransaction.getEndorse()));
            } else {
                endorseEdit.setText(String.valueOf(modifyTransaction.getEndorse()));
                endorseEdit.setBackgroundResource(R.drawable.bg_corners_red_stroke);
            }
            remarkEdit.setText(modifyTransaction.getComment());
            ViewUtils.setEditTextSelectionToEnd(remarkEdit);
            interestRateEdit.setText(String.valueOf(modifyTransaction.getRate()));
            discountEdit.setText(String.valueOf(modifyTransaction.getDiscount()));
            // A positive effect time such as 12 becomes prescription "12" and the label "12小时"; 0
            // keeps the default text.
            if (modifyTransaction.getEffectTime() > 0) {
                prescription = String.valueOf(modifyTransaction.getEffectTime());
                prescriptionText.setText(prescription + "小时");
                prescriptionText.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                prescriptionText.setTextColor(0xFFEA2826);
            }
            // The red stroke and colour mark the date as set, unlike the grey default used for new
            // listings.
            cashDateText.setText(modifyTransaction.getCashDay());
            cashDateText.setBackgroundResource(R.drawable.bg_corners_red_stroke);
            cashDateText.setTextColor(0xFFEA2826);

            String bidLimit = modifyTransaction.getBidLimit();;
            // Each digit code is replaced by its label, so a stored "2" shows as "限制十人".
            // commitTransaction reverses the labels, except "任何人可接", which becomes an empty string
            // rather than "0".
            if (Utils.isNotEmpty(bidLimit)) {
                limitText.setText(bidLimit.replace("0","任何人可接")
                        .replace("1","认证用户")
                        .replace("2","限制十人")
                        .replace("3","拒绝面议"));
            } else {
                limitText.setText("任何人可接");
            }

            // Copying the image path into transaction lets the image check in commitTransaction
            // pass without a new upload. The panels are shown directly, with no animation.
            if (Utils.isNotEmpty(modifyTransaction.getBillImage())) {

                transaction.setBillImage(modifyTransaction.getBillImage());
                ImageDisplayWrapper.displayBillImage(ticketImageSmall, modifyTransaction.getBillImage());

                ticketExtraInfoTop.setVisibility(View.VISIBLE);
                ticketExtraInfo.setVisibility(View.VISIBLE);

                stateBox.setVisibility(View.GONE);
                typeBox.setVisibility(View.VISIBLE);
                materialBox.setVisibility(View.VISIBLE);
                cashDateBox.setVisibility(View.VISIBLE);
                priceBox.setVisibility(View.VISIBLE);
                cashOrganizationBox.setVisibility(View.VISIBLE);
                setRadioGroupValue(typeGroup, modifyTransaction.getIsBankBill() == 1 ? "银行汇票" : "商业汇票");
                setRadioGroupValue(materialGroup, modifyTransaction.getIsElectronic() == 1 ? "电票" : "纸票");
                cashOrganizationEdit.setText(modifyTransaction.getCashOrganization());
                // The stored value is shown in units of 10000, so 1500000 appears as "150.0";
                // commitTransaction multiplies it back.
                priceEdit.setText(String.valueOf(modifyTransaction.getBillValue() / 10000.0));
            } else {
                setRadioGroupValue(typeGroup, modifyTransaction.getIsBankBill() == 1 ? "银行汇票" : "商业汇票");
                setRadioGroupValue(materialGroup, modifyTransaction.getIsElectronic() == 1 ? "电票" : "纸票");
                cashOrganizationEdit.setText(modifyTransaction.getCashOrganization());
                priceEdit.setText(String.valueOf(modifyTransaction.getBillValue() / 10000.0));
            }

            // Shows and enables the submit button in edit mode too, since no upload callback runs
            // to do it.
            showExtraPanel();

        }

    }

    private void initListener() {
        // Switches the caption beside cashOrganizationEdit. commitTransaction also puts this
        // caption text into its validation toasts.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (Utils.equals(getRadioGroupValue(group, "银行汇票"), "银行汇票")) {
                    cashOrganizationNotice.setText("承兑银行");
                } else {
                    cashOrganizationNotice.setText("承兑企业");
                }
            }
        });

        // Choosing any preset count other than emptyEndorseRadio clears the custom count and its
        // highlight, so only one source of the endorsement count holds a value.
        endorseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton)endorseGroup.findViewById(checkedId);

                if (rb != emptyEndorseRadio && rb.isChecked()) {
                    endorseEdit.setText("");
                    endorseEdit.setBackgroundResource(R.drawable.bg_dark_stroke);
                }
            }
        });

        endorseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endorseCount = endorseEdit.getText().toString();
                // With no custom count yet, the picker starts at 3, the lower end of the 3 to 11
                // range it offers.
                endorseCount = Utils.isEmpty(endorseCount)?"3":endorseCount;
                SelectLabelsDialog.showNumberSelectDialog(mActivity, 3, 11, NumberUtils.parseInt(endorseCount), new SelectLabelsDialog.OnEventListener() {
                    @Override
                    public void done(String info) {
                        endorseEdit.setText(info);
                        endorseEdit.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                        // Checking emptyEndorseRadio unchecks the preset buttons. The group
                        // listener then leaves endorseEdit alone, because the checked button is
                        // emptyEndorseRadio.
                        emptyEndorseRadio.setChecked(true);
                    }
                });
            }
        });

        prescriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectLabelsDialog.showStrSelectDialog(mActivity, items, prescription, new SelectLabelsDialog.OnEventListener() {
                    @Override
                    public void done(String info) {
                        // prescription stores the bare choice, while the label gets "小时" after
                        // numbers; commitTransaction strips "小时" to recover the number.
                        if (info.equals("无")) {
                            prescriptionText.setText("无");
                        } else {
                            prescriptionText.setText(info + "小时");
                        }
                        prescription = info;

                        prescriptionText.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                        prescriptionText.setTextColor(0xFFEA2826);
                    }
                });
            }
        });
    }

    /**
     * Returns the text of the first checked RadioButton among the direct children, skipping other
     * views, or defaultText when none is checked. For example, the type checks treat an unchecked
     * typeGroup as "银行汇票".
     */
    protected String getRadioGroupValue(ViewGroup radioGroup, String defaultText) {
        if (radioGroup.getChildCount() > 0) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                View view = radioGroup.getChildAt(i);

                if (view instanceof RadioButton) {
                    RadioButton rb = (RadioButton)view;
                    if (rb.isChecked()) {
                        return rb.getText().toString();
                    }
                }
            }
        }
        return defaultText;
    }

    /**
     * Checks each RadioButton whose text equals value, and RadioGroup then unchecks the previous
     * choice. An empty value or a group with no children returns at once, and an unmatched value
     * changes nothing.
     */
    protected void setRadioGroupValue(ViewGroup radioGroup, String value) {
        if (!(radioGroup.getChildCount() > 0 && !TextUtils.isEmpty(value))) {
            return;
        }

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);

            if(view instanceof RadioButton) {
                RadioButton rb = (RadioButton)view;
                if(!TextUtils.isEmpty(rb.getText()) && value.equals(rb.getText().toString())) {
                    rb.setChecked(true);
                }
            }
        }
    }

    /**
     * Copies and validates fields in a fixed order. The first failure shows a toast and returns
     * before the presenter is called, but values copied earlier stay on transaction.
     */
    void commitTransaction(View v) {

        // 是否电票？
        transaction.setIsElectronic(
                Utils.equals(getRadioGroupValue(materialGroup, "电票"), "电票") ?  1 : 0);
        // Each flag is 1 when the checked label matches; an unchecked group counts as matching
        // because of the default passed in.
        transaction.setIsBankBill(
                Utils.equals(getRadioGroupValue(typeGroup, "银行汇票"), "银行汇票") ? 1 : 0);

        // 到期日期
        transaction.setCashDay(cashDateText.getText().toString());
        // The date text is parsed back with DateFormatUtils, so it must keep the format
        // DateFormatUtils.format writes. Any time before DateUtils.tomorrowStartTime() is
        // rejected.
        if (DateFormatUtils.parse(transaction.getCashDay()).getTime() <
                DateUtils.tomorrowStartTime()) {
            toast("到期日期必须大于" + DateFormatUtils.format("MM月dd日", new Date()));
            return;
        }


        // 票面金额
        String priceStr = priceEdit.getText().toString().trim();
        if (Utils.isEmpty(priceStr)) {
            toast(R.string.please_enter_trans_money);
            return;
        }

        // The entry is in units of 10000 and is stored in base units. The "0" prefix lets an entry
        // such as ".5" parse. For example, "1.5" becomes 1.5 × 10000 = 15000.
        Double price = Double.parseDouble("0" + priceStr) * 10000;
        // Drops the fraction below one base unit, so "1.23456" gives 12345.6, which becomes 12345.
        price = Math.floor(price); // 向下取整
        transaction.setBillValue(price);
        // Accepts 10000 to 200000000, meaning entries from 1 to 20000; "0.5" gives 5000 and is
        // rejected. setBillValue has already run before this check.
        if (price < 10000) {
            toast(R.string.trans_money_limit_low);
            return;
        }
        if (price > 200000000) {
            toast(R.string.trans_money_limit_most);
            return;
        }

        // 承兑机构
        String cashOrganization = cashOrganizationEdit.getText().toString().trim();
        if (Utils.isEmpty(cashOrganization)) {
            toast(R.string.please_enter_trans_bank);
            return;
        }

        // The messages reuse the caption set by the type listener, so they name whichever
        // organization kind is shown.
        if (cashOrganization.length() < 4) {
            toast(cashOrganizationNotice.getText() + "不能少于4个字");
            return;
        }

        if(!VerifyUtils.checkChinese(cashOrganization)){
            toast(cashOrganizationNotice.getText() + "只能为中文");
            return;
        }

        transaction.setCashOrganization(cashOrganization);

        // Set only by a successful upload or by edit-mode prefilling; a failed upload resets it to
        // null.
        if (Utils.isEmpty(transaction.getBillImage())) {
            toast(R.string.please_select_bill_picture);
            return;
        }

        if (Utils.isEmpty(transaction.getProvince())) {
            toast(R.string.please_select_address);
            return;
        }

        // A preset button's text takes priority. If the checked button's text is empty, or nothing
        // is checked, the picker value in endorseEdit is used, such as "7".
        String endorse = getRadioGroupValue(endorseGroup, "");
        if (Utils.isEmpty(endorse)) {
            endorse = endorseEdit.getText().toString().trim();
            if (Utils.isEmpty(endorse)) {
                toast(R.string.please_enter_endorse);
                return;
            }
        }
        // Counts above 20 are rejected; the picker's 3 to 11 range stays below that bound.
        int endorseTen = Integer.parseInt(endorse);
        if(endorseTen > 20){
            toast(R.string.endorse_limit_most);
            return;
        }
        transaction.setEndorse(endorseTen);

        // An empty remark falls back to the hint, which is the random slogan for a new listing,
        // before passing through VerifyUtils.replaceEnter.
        String comment = Utils.text(remarkEdit);
        if (Utils.isEmpty(comment)) {
            comment = Utils.hint(remarkEdit);
        }
        transaction.setComment(VerifyUtils.replaceEnter(comment));

        // Reverses the labels shown in limitText, so "认证用户" becomes "1", while "任何人可接" becomes an
        // empty string.
        String bidLimit = limitText.getText().toString().replace("任何人可接","").replace("认证用户","1").replace("限制十人","2").replace("拒绝面议","3");
        transaction.setBidLimit(bidLimit);

        // The "0" prefix makes an empty field parse as 0, which is then rejected. Rate and
        // discount must both be strictly positive; "3.5" gives 3.5 and passes.
        double rate = Double.parseDouble("0" + interestRateEdit.getText().toString());
        if (rate <= 0) {
            toast("年化利率不能低于0");
            return;
        }
        transaction.setRate(rate);

        double discount = Double.parseDouble("0" + discountEdit.getText().toString());
        if (discount <= 0) {
            toast("每十万贴息不能低于0");
            return;
        }
        transaction.setDiscount(discount);

        // Recovers hours from the label: "12小时" becomes "12", then 12. "无" or empty text becomes
        // 0.
        String pre = prescriptionText.getText().toString().replace("小时", "");
        int prescription;
        if (TextUtils.isEmpty(pre) || pre.equals("无")) {
            prescription = 0;
        } else {
            prescription = Integer.parseInt(pre);
        }
        transaction.setEffectTime(prescription);

        // Blocks further clicks before the asynchronous request so a second tap cannot submit
        // twice; commitTransactionFail unblocks it.
        toolbar.getRightButton().setClickable(false);
        showProgressDialog();
        presenter.commitTransaction(modifyTransactionTid, transaction);

        CommonStats.stats(mActivity, CommonStats.编辑甩单_提交);

    }

    @Override
    public void commitTransactionSuccess(Transaction transaction) {
        // Edit mode posts ModifyTransactionSuccessEvent in addition to the general commit event.
        if (modifyTransaction != null) {
            BusProvider.post(new CommonEvent.ModifyTransactionSuccessEvent());
        }

        // Any Otto subscriber of this event receives it, including onEventMainThread below if this
        // instance is registered on the bus.
        BusProvider.post(new CommonEvent.CommitTransactionSuccessEvent());
        toast(R.string.commit_success);
        // Opens the transaction list screen, then closes this one.
        ActivityLauncher.toMyTransactionActivity(mActivity, true);
        dismissProgressDialog();
        onPageBack();
    }

    @Override
    public void commitTransactionFail(String errorMsg) {
        // Unblocks the click blocked in commitTransaction so the user can retry.
        toolbar.getRightButton().setClickable(true);
        dismissProgressDialog();
        toast(errorMsg);
    }

    /**
     * Opens a viewer for the image path currently stored on transaction.
     */
    void clickTicketImageSmallBox(View v) {
        ActivityLauncher.toBrowseImageActivity(mActivity, ImagePair.createImagePair(transaction.getBillImage()));
    }

    /**
     * Uses the small request code, so the result swaps the thumbnail without the animation.
     */
    void clickTicketReplace(View v) {
        ActivityLauncher.toSelectSingleImageActivity(mActivity, REQUEST_SELECT_TICKET_SMALL);
    }

    void clickTicketImageBig(View v) {
        stats(CommonStats.编辑甩单_上传票面);
        ActivityLauncher.toSelectSingleImageActivity(mActivity, REQUEST_SELECT_TICKET_BIG);
    }

    void clickNoTicket(View v) {
        stats(CommonStats.编辑甩单_没有票面);
        ActivityLauncher.toNewNoTicketTransactionActivity(mActivity);
    }



    public void clickCashDateBox(View v) {
        Utils.hideSoftInput(mActivity);
        SelectTimeDialog dialog = new SelectTimeDialog(mActivity);
        // Preselects the date currently shown.
        dialog.setData(DateFormatUtils.parse(cashDateText.getText().toString()));
        dialog.refreshStyle(SelectTimeDialog.STYLE.YEAR_DAY);
        dialog.setOnEventListener(new SelectTimeDialog.OnEventListener() {
            @Override
            public void done(Date info) {
                // Uses the same bound as commitTransaction. A rejected choice keeps the old text
                // but returns it to the grey unconfirmed style.
                if (info.getTime() < DateUtils.tomorrowStartTime()) {
                    toast("到期日期必须大于" + DateFormatUtils.format("MM月dd日", new Date()));
                    cashDateText.setBackgroundResource(R.drawable.bg_dark_stroke);
                    cashDateText.setTextColor(Color.GRAY);
                } else {
                    cashDateText.setText(DateFormatUtils.format(info));
                    cashDateText.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                    cashDateText.setTextColor(0xFFEA2826);
                }
            }
        });
        dialog.show();
    }



    /**
     * Sets the label together with the province and city that commitTransaction checks and sends.
     */
    public void clickLocationBox(View v) {
        Utils.hideSoftInput(mActivity);
        SelectAreaDialog dialog = new SelectAreaDialog(mActivity);
        dialog.setData();
        dialog.setOnEventListener(new SelectAreaDialog.OnEventListener() {
            @Override
            public void done(String province, String city) {
                locationText.setText(ContactUtils.formatAddress(province, city));
                transaction.setProvince(province);
                transaction.setCity(city);

            }
        });
        dialog.show();
    }

    public void clickLimitText(View v) {
        Utils.hideSoftInput(mActivity);
        // The dialog opens in the state of the current label, and its chosen label is written
        // back; commitTransaction later maps that label to a code.
        new BidLimitDialog(mActivity).state(limitText.getText().toString()).setOnEventListener(new BidLimitDialog.OnEventListener() {
            @Override
            public void done(String info) {
                limitText.setText(info);
            }
        }).show();
    }



    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the form and the stored image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SELECT_TICKET_SMALL || requestCode == REQUEST_SELECT_TICKET_BIG) {
            showProgressDialog();
            // Boxing.getResult reads the picked media from the result intent. The upload runs
            // asynchronously behind the progress dialog.
            CommonModel.uploadImage(
                    Boxing.getResult(data),
                    new UploadCallback() {

                        @Override
                        public void onSuccess(Response<UploadResult> uploadResultResponse) {
                            dismissProgressDialog();
                            // Index 0 of the response data is the thumbnail path that is
                            // displayed. Index 1 is the path stored on transaction and sent for
                            // recognition.
                            String thumb = uploadResultResponse.body().data.get(0);
                            Uri uri = Uri.parse(Utils.formatUrl(thumb));
                            String bill = uploadResultResponse.body().data.get(1);

                            // Recognition runs alongside the display. Its result arrives in
                            // showTicketIdentify and overwrites the price, organization and date
                            // fields.
                            ticketIdentifyPresenter.getTicketIdentify(bill);

                            // Replacement: only the thumbnail and the stored path change, because
                            // the panel is already visible.
                            if (requestCode == REQUEST_SELECT_TICKET_SMALL) {
                                ticketImageSmall.setTag(R.id.tag_ticket, thumb);
                                transaction.setBillImage(uploadResultResponse.body().data.get(1));
                                ImageDisplayWrapper.displayDontAnimate(ticketImageSmall, uri);
                            } else if (requestCode == REQUEST_SELECT_TICKET_BIG) {

                                // The thumbnail is loaded before the animation, so the small box
                                // already shows the image when the big one shrinks onto it.
                                ticketImageSmall.setTag(R.id.tag_ticket, thumb);

                                ImageDisplayWrapper.displayDontAnimate(ticketImageSmall, uri);

                                transaction.setBillImage(uploadResultResponse.body().data.get(1));

                                // The big placeholder loads the same image, and the listener below
                                // decides how the panel is revealed.
                                ImageDisplayWrapper.displayDontAnimate(ticketImageBig, uri, R.drawable.image_upload_ticket_sample, new SimpleGlideRequestListener() {
                                    // If the image fails to load, the form is still revealed, but
                                    // without the animation.
                                    @Override
                                    public boolean onException() {

                                        if (ticketExtraInfo == null) {
                                            return false;
                                        }

                                        ticketExtraInfoTop.setVisibility(View.VISIBLE);
                                        ticketExtraInfo.setVisibility(View.VISIBLE);
                                        stateBox.setVisibility(View.GONE);
                                        typeBox.setVisibility(View.VISIBLE);
                                        materialBox.setVisibility(View.VISIBLE);
                                        cashDateBox.setVisibility(View.VISIBLE);
                                        priceBox.setVisibility(View.VISIBLE);
                                        cashOrganizationBox.setVisibility(View.VISIBLE);

                                        // Goes straight to the final layout, skipping the shrink.
                                        showExtraPanel();
                                        return false;
                                    }

                                    // If the image loads, the shrink animation runs and calls
                                    // showExtraPanel when it ends.
                                    @Override
                                    public boolean onResourceReady() {
                                        if (ticketExtraInfo == null) {
                                            return false;
                                        }

                                        ticketExtraInfoTop.setVisibility(View.VISIBLE);
                                        ticketExtraInfo.setVisibility(View.VISIBLE);
                                        stateBox.setVisibility(View.GONE);
                                        typeBox.setVisibility(View.VISIBLE);
                                        materialBox.setVisibility(View.VISIBLE);
                                        cashDateBox.setVisibility(View.VISIBLE);
                                        priceBox.setVisibility(View.VISIBLE);
                                        cashOrganizationBox.setVisibility(View.VISIBLE);

                                        doTicketAnimator();
                                        return false;
                                    }

                                });
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            toast(msg);
                            dismissProgressDialog();
                            // Clearing the path makes commitTransaction refuse to submit until
                            // another upload succeeds.
                            transaction.setBillImage(null);
                        }
                    }
            );
        }
    }

    /**
     * Final layout of the image area: thumbnail shown, big placeholder gone, extra fields visible,
     * and the submit button enabled and shown. It is called in edit mode, after a failed image
     * load, and when doTicketAnimator ends.
     */
    public void showExtraPanel() {
        if (ticketImageSmallBox == null){
            return;
        }
        ticketImageSmallBox.setVisibility(View.VISIBLE);
        ticketImageBig.setVisibility(View.GONE);
        ticketExtraInfo.setVisibility(View.VISIBLE);
        ticketExtraInfoTop.setVisibility(View.VISIBLE);
        toolbar.getRightButton().setEnabled(true);
        toolbar.getRightButton().setVisibility(View.VISIBLE);
    }

    private void doTicketAnimator() {

        if (ticketImageBig == null){
            return;
        }
        // Pivoting at the top-left corner keeps that corner fixed while scaling, so the
        // translation alone moves it onto the small box's corner.
        ticketImageBig.setPivotX(0);
        ticketImageBig.setPivotY(0);
        int smallBoxPos[] = new int[2];
        ticketImageSmallBox.getLocationOnScreen(smallBoxPos);

        int bigBoxPos[] = new int[2];
        ticketImageBig.getLocationOnScreen(bigBoxPos);

        // The offsets are the on-screen distance between the two top-left corners. For example,
        // big at (40, 300) sized 1000×600 and small at (40, 120) sized 250×150 give a translation
        // of (0, −180) and a scale of 0.25.
        PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX", 0, -(bigBoxPos[0] - smallBoxPos[0]));
        PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY", 0, -(bigBoxPos[1] - smallBoxPos[1]));
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1, 1f * ticketImageSmallBox.getWidth() / ticketImageBig.getWidth());
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1, 1f * ticketImageSmallBox.getHeight() / ticketImageBig.getHeight());


        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                ticketImageBig,
                sx, sy, tx, ty)
                .setDuration(ANIMATE_DURATION);
        // When the shrink ends, showExtraPanel hides the big image, and the real thumbnail takes
        // its place.
        animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showExtraPanel();
                    }
                });
        animator.start();
        // Fades noTicket out over the same duration as the shrink.
        ObjectAnimator.ofFloat(noTicket, "alpha", 1, 0)
                .setDuration(ANIMATE_DURATION)
                .start();
        ticketExtraInfo.setVisibility(View.VISIBLE);
        // Keyframes 0, 0, 1 keep the panel transparent for the first half and fade it in over the
        // second half, while it slides up from 220dp below.
        ObjectAnimator.ofPropertyValuesHolder(
                ticketExtraInfo,
                PropertyValuesHolder.ofFloat("alpha", 0, 0, 1),
                PropertyValuesHolder.ofFloat("translationY", DisplayUtils.$dp2px(220), 0)
        )
                .setDuration(ANIMATE_DURATION)
                .start();

    }

    /**
     * Picks one of ten slogans with nextInt(10), which yields 0 to 9. The result serves as the
     * remark hint, so it becomes the default comment.
     */
    public static String getCommentText() {
        Random random = new Random();
        int nextInt = random.nextInt(10);

        if(nextInt == 0){
            return "买卖不成仁义在，你说呢？";
        }
        if(nextInt == 1) {
            return "多碰价格，多交朋友！";
        }
        if(nextInt == 2) {
            return "银票商票，不如干一票；老友新友，全都来票友。";
        }
        if(nextInt == 3) {
            return "万水千山总是情，碰个价格行不行。";
        }
        if(nextInt == 4) {
            return "老板，你的票掉了~_~";
        }
        if(nextInt == 5) {
            return "南来的，北往的，有钱的捧个钱场，有人的捧个人场...";
        }
        if(nextInt == 6) {
            return "你见，或者不见我，我就在这里...";
        }
        if(nextInt == 7) {
            return "开门开门，你要的票送来了！";
        }
        if(nextInt == 8) {
            return "我们都是可爱的票据人！";
        }
        if(nextInt == 9) {
            return "世界最远的距离就是票来了，你却不接单~~~";
        }
        return "";
    }

    /**
     * Otto subscriber that closes this screen when a commit success event is posted.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.CommitTransactionSuccessEvent event) {
        onPageBack();
    }

    /**
     * Recognition callback. The amount is divided by 10000 like billValue, so 500000 shows as
     * "50.0". The date gets the "set" style, and commitTransaction then validates it like any
     * other date.
     */
    @Override
    public void showTicketIdentify(String acceptanceBank, double amount, String expireTime) {
        this.acceptanceBank = acceptanceBank;
        this.amount = amount;
        this.expireTime = expireTime;

        cashOrganizationEdit.setText(acceptanceBank);
        priceEdit.setText(String.valueOf(amount / 10000.0));
        cashDateText.setText(expireTime);
        cashDateText.setBackgroundResource(R.drawable.bg_corners_red_stroke);
        cashDateText.setTextColor(0xFFEA2826);
    }

    public void addOnSoftKeyBoardVisibleListener() {
        // 软键盘弹出时调整底部留白高度，并将获得焦点的输入框滚动到可见位置
        remarkEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // This is the height of the root view below the visible frame, plus 44. When the
                // frame reaches the root's bottom it is exactly 44, so the checks for more than 44
                // mean part of the window is covered. For example, a root of 1920 with the frame
                // ending at 1100 gives 820 + 44 = 864.
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - r.bottom + 44;

                ViewGroup.LayoutParams lp = blank_view.getLayoutParams();
                // The params are set only when the height changes, because setLayoutParams
                // requests another layout, which would call this listener again.
                if ( lp.height != rootInvisibleHeight ){
                    lp.height = rootInvisibleHeight;
                    blank_view.setLayoutParams(lp);
                }
                // Fixed scroll steps lift the price and organization inputs while the keyboard is
                // open; the remark box is instead scrolled to the bottom.
                if (rootInvisibleHeight > 44 && priceEdit.hasFocus() && hasPic) {
                    scrollView.scrollBy(0, 100);
                }

                if (rootInvisibleHeight > 44 && cashOrganizationEdit.hasFocus() && hasPic) {
                    scrollView.scrollBy(0, 160);
                }

                if (rootInvisibleHeight > 44 && remarkEdit.hasFocus()) {
                    scroolToBottom();
                }

            }
        });

        // Applies the same steps when a field gains focus, independent of layout passes.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && hasPic) {
                    scrollView.scrollBy(0, 100);
                }
            }
        });

        cashOrganizationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && hasPic) {
                    scrollView.scrollBy(0, 160);
                }
            }
        });

        remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scroolToBottom();
                }
            }
        });


    }

    /**
     * The 200 ms delay gives the pending layout, including the blank view's resize, time to
     * complete before scrolling fully down.
     */
    private void scroolToBottom() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }
}
