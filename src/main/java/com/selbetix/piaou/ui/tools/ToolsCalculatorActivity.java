/*
 * Runs a bill-discount calculator screen whose arithmetic and holiday lookups happen in the
 * JavaScript page calc.html inside a WebView. Java calls page functions through javascript: URLs,
 * and the page answers through the methods exposed under the name piaou, which post back to the UI
 * thread before touching views. Chosen dates are kept as DateInfo tags on their text views, and
 * per-year holiday maps are shared with the date pickers through DatePickerDialog.festCache.
 * Editing any input greys the result panel and a fresh result darkens it; that colour switch also
 * sets calculatorShareContentStatus, which decides how the toolbar share button behaves.
 */
package com.selbetix.piaou.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.result.DiscountCalcResult;
import com.selbetix.piaou.net.result.GetFestResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.tools.contract.ToolsCalculatorContract;
import com.selbetix.piaou.ui.tools.presenter.ToolsCalculatorPresenter;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.datepacker.DateInfo;
import com.selbetix.piaou.widget.datepacker.DatePickerDialog;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.listener.NumberTextWatcher;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class ToolsCalculatorActivity extends BaseActivity implements
        ToolsCalculatorContract.View {

    // 开启办年卡页面
    public static int CALC_ANNUAL_CARD_REQUEST = 1;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Scale-rate input, read into scaleRate for both calculation and sharing whatever radio is
     * checked; the radio listener clears it but does not hide it.
     */
    @BindView(R.id.editMaiduan)
    EditText editMaiduan;

    @BindView(R.id.editNianli)
    EditText editNianli;

    @BindView(R.id.editYueli)
    EditText editYueli;

    /**
     * Shown only while the annual-rate radio is checked.
     */
    @BindView(R.id.editNianliBox)
    View editNianliBox;

    /**
     * Shown only while the monthly-rate radio is checked.
     */
    @BindView(R.id.editYueliBox)
    View editYueliBox;

    @BindView(R.id.calResultPanel)
    LinearLayout calResultPanel;

    @BindView(R.id.calResultDays)
    TextView calResultDays;

    @BindView(R.id.calResultInterest)
    TextView calResultInterest;

    @BindView(R.id.calResultMoney)
    TextView calResultMoney;

    @BindView(R.id.calResultMaiduan)
    TextView calResultMaiduan;

    @BindView(R.id.calResultNianli)
    TextView calResultNianli;

    @BindView(R.id.calResultYueli)
    TextView calResultYueli;

    @BindView(R.id.billMoneyEdit)
    EditText billMoneyEdit;

    @BindView(R.id.billDiscountDateText)
    TextView billDiscountDateText;

    @BindView(R.id.billDueDateText)
    TextView billDueDateText;

    @BindView(R.id.billAdjustDaysEdit)
    EditText billAdjustDaysEdit;

    @BindView(R.id.calculatorButton)
    View calculatorButton;

    @BindView(R.id.radio_maiduan)
    RadioButton radioMaiduan;

    @BindView(R.id.radio_nianli)
    RadioButton radioNianli;

    @BindView(R.id.radio_yueli)
    RadioButton radioYueli;

    /**
     * Made visible together with the annual or monthly box and hidden when the scale-rate radio is
     * chosen.
     */
    @BindView(R.id.editPlus)
    View editPlus;

    @BindView(R.id.edit_maiduan)
    View editMaiduanBox;

    ToolsCalculatorContract.Presenter presenter;

    DatePickerDialog discountDateDialog, dueDateDialog;

    /**
     * Formats every date exchanged with the page and the share request as yyyy-MM-dd, and parses
     * the endTime extra in the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Raised by resetDate so that the next jsAdjustDaysCalcResult fills only the adjust-days field
     * and leaves calResultDays alone; that callback lowers it again.
     */
    boolean isResetAdjustDaysRequest = false;

    /**
     * Moved between 2 and 3 by changeResultPanelColor; the share button ignores taps at 0 and asks
     * for confirmation at 3.
     */
    int calculatorShareContentStatus = 0; //0>不可分享，1>可分享,2>计算后,3>有修改原始内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_calculator);
        presenter = new ToolsCalculatorPresenter(this);
        initToolbar();
        initView();

        webView.loadUrl("file:///android_asset/calc.html");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to the page as the object piaou,
        // which is how results come back.
        webView.addJavascriptInterface(this, "piaou");
        // Setup itself edits watched fields (the bill value extra at once, the date texts after
        // 500 ms), which leaves the status at 3; setting it to 1 after a second lets the untouched
        // defaults be shared without the unsaved-changes prompt.
        Utils.postDelayed(mActivity, 1000L, new Runnable() {
            @Override
            public void run() {
                calculatorShareContentStatus = 1;
            }
        });
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.tools_calculator);
        // Share flow: ignored at status 0, stopped when notLoginIntercept returns false, shared
        // directly unless the status is 3, where a confirmation dialog shares only on confirm.
        toolbar.addMenu(1, R.drawable.svg_share_8c8_24dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calculatorShareContentStatus == 0) {
                    return;
                }
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }
                if (calculatorShareContentStatus != 3) {
                    shareCalculator();
                    return;
                }
                PuAlertDialog.showDialog(mActivity, "提示", "修改输入值后未计算，确认分享？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareCalculator();
                    }
                });
            }
        });
    }

    /**
     * Collects the same inputs as the calculation but without its range checks: unparsable numbers
     * become 0, a missing date tag becomes an empty string, and the current status travels with
     * the request.
     */
    void shareCalculator() {
        int adjustDays = NumberUtils.parseInt(Utils.text(billAdjustDaysEdit), 0);
        double value = NumberUtils.parseDouble(Utils.text(billMoneyEdit), 0d);
        double scaleRate = NumberUtils.parseDouble(Utils.text(editMaiduan), 0d);
        // rate stays 0 in scale-rate mode and type stays 0 if no radio is checked; types 1, 2 and
        // 3 match those sent to startCalc.
        double rate = 0d;
        int type = 0;
        if (radioNianli.isChecked()) {
            rate = NumberUtils.parseDouble(Utils.text(editNianli), 0d);
            type = 1;
        } else if (radioYueli.isChecked()) {
            rate = NumberUtils.parseDouble(Utils.text(editYueli), 0d);
            type = 2;
        } else if (radioMaiduan.isChecked()) {
            type = 3;
        }

        DateInfo discountDateInfo = (DateInfo) billDiscountDateText.getTag(R.id.tag_date_info);
        DateInfo dueDateInfo = (DateInfo) billDueDateText.getTag(R.id.tag_date_info);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("plus", adjustDays);
            jsonObject.put("value", value);
            jsonObject.put("rate", rate);
            jsonObject.put("type", type);
            jsonObject.put("scalerate", scaleRate);
            jsonObject.put("status", calculatorShareContentStatus);
            jsonObject.put("startDay", getDateFormatStr(discountDateInfo));
            jsonObject.put("endDay", getDateFormatStr(dueDateInfo));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        stats(CommonStats.贴现计算器_分享);
        // Share type 9 goes to the common API with the JSON as a string; ShareCallback handles the
        // response.
        RestClient.commonApi().getShareInfo(BaseApplication.sid(),
                9, jsonObject.toString()).enqueue(new ShareCallback(ToolsCalculatorActivity.this,CommonStats.贴现计算器_分享));
    }

    /**
     * Wires the rate-type switch, attaches the stale-result watcher to every input, pre-fills the
     * bill value from the intent, schedules the default dates and finally selects annual rate.
     */
    public void initView() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                editPlus.setVisibility(View.GONE);
                editNianliBox.setVisibility(View.GONE);
                editYueliBox.setVisibility(View.GONE);

                // Switching type discards all three rate values; each setText fires the watcher,
                // so the panel greys and the status becomes 3.
                editMaiduan.setText("");
                editNianli.setText("");
                editYueli.setText("");

                // For example choosing radio_yueli focuses the monthly field and shows editPlus
                // and the monthly box, while the annual box stays hidden from the reset above.
                switch (i) {
                    case R.id.radio_maiduan:
                        editMaiduan.requestFocus();
                        break;
                    case R.id.radio_nianli:
                        editNianli.requestFocus();
                        editPlus.setVisibility(View.VISIBLE);
                        editNianliBox.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_yueli:
                        editYueli.requestFocus();
                        editPlus.setVisibility(View.VISIBLE);
                        editYueliBox.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // The date views get the same watcher, so picking a new date also marks the result as
        // stale.
        editMaiduan.addTextChangedListener(changeResultPanelColorTextWatcher);
        editNianli.addTextChangedListener(changeResultPanelColorTextWatcher);
        editYueli.addTextChangedListener(changeResultPanelColorTextWatcher);
        billAdjustDaysEdit.addTextChangedListener(changeResultPanelColorTextWatcher);

        billMoneyEdit.addTextChangedListener(changeResultPanelColorTextWatcher);
        billDiscountDateText.addTextChangedListener(changeResultPanelColorTextWatcher);
        billDueDateText.addTextChangedListener(changeResultPanelColorTextWatcher);
        editNianli.addTextChangedListener(new NumberTextWatcher(editNianli, 3, 3));
        editYueli.addTextChangedListener(new NumberTextWatcher(editYueli, 4, 3));
        // A missing extra reads as 0, which leaves the field with its layout text; any other value
        // is written out and the cursor is moved to its end.
        double billValue = getIntent().getDoubleExtra("billValue", 0d);
        if (billValue != 0 ){
            billMoneyEdit.setText(String.valueOf(billValue));
            setEditTextSelectionToEnd(billMoneyEdit);
        }

        // resetDate both fills the date views and calls functions in calc.html, so it runs after a
        // 500 ms delay rather than immediately.
        Utils.postDelayed(mActivity, 500L, new Runnable() {
            @Override
            public void run() {
                resetDate();
            }
        });
        // Fires the listener above when annual rate was not already checked, giving the annual box
        // visibility and focus.
        radioGroup.check(R.id.radio_nianli);
    }

    /**
     * Sets the discount date to now and the due date from getInitDueDate, asks the page for the
     * holiday data of each date's year (request codes 1 and 2), then asks for the adjust days
     * between them.
     */
    void resetDate() {
        if (webView == null) return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        setChooseDateValue(billDiscountDateText, calendar, null);
        // For year Y this loads javascript:calcYearFest(1, 'Y').
        webView.loadUrl(String.format("javascript:calcYearFest(1, '%s')", calendar.get(Calendar.YEAR)));
        Calendar dueDate = getInitDueDate(calendar);
        setChooseDateValue(billDueDateText, dueDate, null);
        webView.loadUrl(String.format("javascript:calcYearFest(2, '%s')", dueDate.get(Calendar.YEAR)));

        // Set before the call so the resulting callback does not overwrite the displayed day
        // count.
        isResetAdjustDaysRequest = true;
        adjustDaysCalc();
    }

    /**
     * Defaults to the current moment one year later; the endTime extra replaces it only when it
     * parses and lies after discountDate. An endTime equal to today's date parses to midnight,
     * which is earlier than the current-time discount date, so the one-year default is kept.
     */
    Calendar getInitDueDate(Calendar discountDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, discountDate.get(Calendar.YEAR) + 1);

        String str = getIntent().getStringExtra("endTime");
        if (Utils.isNotEmpty(str)) {
            try {
                Date date = sdf.parse(str);
                if (date.getTime() > discountDate.getTimeInMillis()) {
                    calendar.setTimeInMillis(date.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return calendar;
    }

    /**
     * Called once a year's holiday map is cached: looks up the tagged date's day in festCache,
     * copies the holiday values into its DateInfo and redraws the text; returns without change
     * while that year is not cached.
     */
    private void refreshInitDateInfo(TextView textView) {
        DateInfo dateInfo = (DateInfo) textView.getTag(R.id.tag_date_info);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInfo.getTime());

        Map<String, GetFestResult.GetFestValue> festInfo = DatePickerDialog.festCache.get(calendar.get(Calendar.YEAR));
        if (festInfo == null) return;

        GetFestResult.GetFestValue festInfo1 = festInfo.get(String.valueOf(dateInfo.getDay()));
        dateInfo.setValuesWithFestResultValue(festInfo1);
        setChooseDateValue(textView, calendar, dateInfo);
    }

    /**
     * Builds the HTML label from date, weekday and, if present, the festival description in red,
     * and stores the DateInfo as a tag, which is what calculation, sharing and the pickers read;
     * with a null DateInfo one is built from the calendar.
     */
    void setChooseDateValue(TextView textView, Calendar calendar, DateInfo dateInfo) {
        if (dateInfo == null) {
            dateInfo = new DateInfo();
            dateInfo.setValuesWithCalendar(calendar);
        }
        String str = " <font color='#333333'>" + DateFormatUtils.format(calendar.getTime()) + "</font>  ";
        str += " <font color='#888888'>" + TextTools.weekCaseConversion(
                calendar.get(Calendar.DAY_OF_WEEK)) + "</font>  ";

        if (!TextUtils.isEmpty(dateInfo.getFestivalDesc())) {
            str += " <font color='#EA2826'>" + dateInfo.getFestivalDesc() + "</font> ";
        }

        textView.setTag(R.id.tag_date_info, dateInfo);
        textView.setText(Html.fromHtml(str));
    }

    /**
     * The picker is built once and reused; its confirm handler redraws the date and recomputes
     * adjust days. The tagged DateInfo is trimmed in place before being handed over, and the
     * method returns while no date has been set.
     */
    @OnClick({R.id.billDiscountDateText})
    void clickBillDiscountDate() {
        DateInfo discountDateInfo = (DateInfo) billDiscountDateText.getTag(R.id.tag_date_info);
        if (discountDateInfo == null) return;
        if (discountDateDialog == null) {
            discountDateDialog = new DatePickerDialog(this);
            discountDateDialog.setConfirmClickListener(new DatePickerDialog.ConfirmClickListener() {
                @Override
                public void confirm(DateInfo dateInfo) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dateInfo.getTime());
                    setChooseDateValue(billDiscountDateText, calendar, dateInfo);
                    adjustDaysCalc();
                }
            });
        }

        discountDateInfo.setTime(DateUtils.timeTrim(discountDateInfo.getTime()));
        discountDateDialog.initData("", discountDateInfo, 0L);
        discountDateDialog.show();
    }


    /**
     * The due-date picker gets a lower limit of the discount date plus one day, 24*60*60*1000 =
     * 86,400,000 ms, trimmed the same way, along with the message shown when the limit is hit.
     */
    @OnClick({R.id.billDueDateText})
    void clickBillDueDate() {
        DateInfo dueDateInfo = (DateInfo) billDueDateText.getTag(R.id.tag_date_info);
        if (dueDateInfo == null) return;

        DateInfo discountDateInfo = (DateInfo) billDiscountDateText.getTag(R.id.tag_date_info);
        long mixTIme = discountDateInfo.getTime() + 24 * 60 * 60 * 1000L;
        if (dueDateDialog == null) {
            dueDateDialog = new DatePickerDialog(this);
            dueDateDialog.setConfirmClickListener(new DatePickerDialog.ConfirmClickListener() {
                @Override
                public void confirm(DateInfo dateInfo) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dateInfo.getTime());
                    setChooseDateValue(billDueDateText, calendar, dateInfo);
                    adjustDaysCalc();
                }
            });
        }

        dueDateInfo.setTime(DateUtils.timeTrim(dueDateInfo.getTime()));
        dueDateDialog.initData("到期日期应大于贴现日期", dueDateInfo,
                DateUtils.timeTrim(mixTIme));
        dueDateDialog.show();
    }

    /**
     * Tapping the background hides the keyboard for all five text inputs.
     */
    @OnClick({R.id.content})
    public void clickContent() {
        KeyBoardUtils.hide(mActivity, editMaiduan, editNianli, editYueli, billAdjustDaysEdit, billMoneyEdit);
    }

    /**
     * Any edit paints the panel grey; changeResultPanelColor treats that grey as "inputs changed
     * since the last result" and sets status 3.
     */
    BaseTextWatcher changeResultPanelColorTextWatcher = new BaseTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            changeResultPanelColor(calResultPanel, 0xff90906b);
        }
    };


    /**
     * Restores defaults: today and the initial due date, zeroed results, a bill value of 10, empty
     * adjust days and annual rate.
     */
    @OnClick({R.id.clearButton})
    void clickClear() {
        resetDate();

        calResultDays.setText("0");
        calResultInterest.setText("0.00");
        calResultMoney.setText("0.00");

        calResultMaiduan.setText("0");
        calResultNianli.setText("0.00");
        calResultYueli.setText("0.00");

        changeResultPanelColor(calResultPanel, 0xff90906b);
        calculatorShareContentStatus = 1;

        billMoneyEdit.setText("10");
        billAdjustDaysEdit.setText("");

        // RadioGroup.check does nothing when the id is already checked, so the listener's clearing
        // may not run; the three rate fields are cleared explicitly below.
        radioGroup.check(R.id.radio_nianli);

        editMaiduan.setText("");
        editNianli.setText("");
        editYueli.setText("");
        KeyBoardUtils.hide(mActivity, editMaiduan, editNianli, editYueli, billAdjustDaysEdit, billMoneyEdit);
    }

    @OnClick({R.id.calculatorButton})
    void clickCalculatorButton() {
        stats(CommonStats.贴现计算器_计算);
        KeyBoardUtils.hide(mActivity, editMaiduan, editNianli, editYueli, billAdjustDaysEdit, billMoneyEdit);

        int type = 0;
        double scaleRate, rate = 0d;
        String moneyStr = Utils.text(billMoneyEdit);
        double money = NumberUtils.parseDouble(moneyStr, 0d);
        // Accepts 1 to 100000 inclusive; empty or unparsable text reads as 0 and is rejected, as
        // is 0.5.
        if (money < 1d || money > 100000d) {
            billMoneyEdit.requestFocus();
            toast("票面金额范围为1-100000");
            return;
        }

        scaleRate = NumberUtils.parseDouble(Utils.text(editMaiduan), 0d);
        if (radioNianli.isChecked()) {
            rate = NumberUtils.parseDouble(Utils.text(editNianli), 0d);
            type = 1;
            // Only upper bounds are checked for the rates; the scale rate is not checked.
            if (rate > 100d) {
                editNianli.requestFocus();
                toast("年息范围为0.00-100.00");
                return;
            }
        } else if (radioYueli.isChecked()) {
            rate = NumberUtils.parseDouble(Utils.text(editYueli), 0d);
            type = 2;
            if (rate > 1000d) {
                editYueli.requestFocus();
                toast("月息范围为0.00-1000.00");
                return;
            }
        } else if (radioMaiduan.isChecked()) {
            type = 3;
        }

        int adjustDays = NumberUtils.parseInt(Utils.text(billAdjustDaysEdit), 0);

        DateInfo discountDateInfo = (DateInfo) billDiscountDateText.getTag(R.id.tag_date_info);
        DateInfo dueDateInfo = (DateInfo) billDueDateText.getTag(R.id.tag_date_info);
        // Returns without a message while either date tag is missing, for example before the
        // delayed resetDate has run.
        if (discountDateInfo == null || dueDateInfo == null) return;
        // Equal dates are rejected too, since the due date must be strictly later.
        if (dueDateInfo.getTime() <= discountDateInfo.getTime()) {
            toast("到期日期应大于贴现日期");
            return;
        }
        // With money 10.0, type 1, rate 3.5, scale rate 0.0 and no adjustment this loads
        // javascript:startCalc(10.0,'D1','D2',1,3.5,0.0,0); the page answers through calcResult.
        webView.loadUrl("javascript:startCalc(" +
                money + "," +
                "'" + getDateFormatStr(discountDateInfo) + "'," +
                "'" + getDateFormatStr(dueDateInfo) + "'," +
                type + "," +
                rate + "," +
                scaleRate + "," +
                adjustDays + ")");
    }


    /**
     * Sends the two tagged dates as yyyy-MM-dd strings, or empty strings when a tag is missing;
     * the answer arrives in jsAdjustDaysCalcResult.
     */
    private void adjustDaysCalc() {
        webView.loadUrl("javascript:startAdjustDaysCalc(" +
                "'" + getDateFormatStr(billDiscountDateText) + "'," +
                "'" + getDateFormatStr(billDueDateText) + "'" + ")");
    }

    private String getDateFormatStr(TextView textView) {
        return getDateFormatStr((DateInfo) textView.getTag(R.id.tag_date_info));
    }

    private String getDateFormatStr(DateInfo dateInfo) {
        if (dateInfo == null) return "";
        return sdf.format(new Date(dateInfo.getTime()));
    }

    /**
     * Used after programmatic setText so the cursor sits after the new text.
     */
    public static void setEditTextSelectionToEnd(EditText editText) {
        Editable editable = editText.getEditableText();
        if (editable != null) {
            Selection.setSelection(editable, editable.toString().length());
        }
    }

    /**
     * festCache is static on DatePickerDialog, so it is emptied here; a later visit fetches
     * holiday data again through calcYearFest.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.setOnLongClickListener(null);
            webView.clearHistory();
            webView.destroy();
        }
        if (DatePickerDialog.festCache != null) {
            DatePickerDialog.festCache.clear();
        }

        super.onDestroy();
    }

    /**
     * No grouping, at least one integer digit and two to three decimals: 1234.5 prints as 1234.50
     * and 0.123 as 0.123.
     */
    DecimalFormat format = new DecimalFormat("###############0.00#");

    /**
     * Rounds half-up through the decimal string of the double, so 2.675 becomes 2.68 rather than
     * following its binary value down; then formats with at least two decimals, so scale 3 on 0.1
     * prints 0.10. A non-finite value makes BigDecimal throw, and the unrounded value is
     * formatted.
     */
    public String scale(int scale, double result) {
        try {
            result = new BigDecimal(String.valueOf(result)).setScale(
                    scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return format.format(result);
    }

    /**
     * The status is set before the early return, so every call updates it even when nothing is
     * recoloured: grey gives 3, any other colour 2. Children are walked recursively and only
     * TextView leaves are recoloured.
     */
    void changeResultPanelColor(View view, int color) {
        if (0xff90906b == color) {
            calculatorShareContentStatus = 3;
        } else {
            calculatorShareContentStatus = 2;
        }
        // calResultYueli's current colour stands for the whole panel.
        if (calResultYueli.getCurrentTextColor() == color) return;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                changeResultPanelColor(viewGroup.getChildAt(i), color);
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(color);
        }
    }

    // 按需开启弹窗的选择器，获取新年份
    public void startDialogFestInfoCalc(int year) {
        // Asks the page for the holidays of a year needed by a picker, using request code 3.
        if (webView == null) return;

        webView.loadUrl(String.format("javascript:calcYearFest(3, '%s')", year));
    }

    // 拿计算结果
    @JavascriptInterface
    public void calcResult(final String json) {
        // Bridge methods are called on a WebView background thread, so the parsed result is
        // applied on the UI thread. Days, interest (deduct) and net amount (trans) show at two
        // decimals and the panel turns dark, giving status 2; the rate conversions are updated
        // only when extra.transtypes is present.
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                try {
                    DiscountCalcResult.Data data = JsonWrapper.fromJson(json, DiscountCalcResult.Data.class);
                    if (data == null) return;
                    calResultDays.setText(String.valueOf(data.calday));
                    calResultInterest.setText(scale(2, data.deduct));
                    calResultMoney.setText(scale(2, data.trans));
                    changeResultPanelColor(calResultPanel, 0xff333333);

                    if (data.extra == null || data.extra.transtypes == null) return;

                    calResultNianli.setText(scale(3, data.extra.transtypes.year_rate));
                    calResultYueli.setText(scale(3, data.extra.transtypes.month_rate));
                    calResultMaiduan.setText(scale(2, data.extra.transtypes.scale_rate));
                } catch (Exception e) {
                    toast("计算错误" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    // 拿调整计算结果
    @JavascriptInterface
    public void jsAdjustDaysCalcResult(final String json) {
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                try {
                    DiscountCalcResult.Data data = JsonWrapper.fromJson(json, DiscountCalcResult.Data.class);
                    if (data == null) return;

                    if (!isResetAdjustDaysRequest) {
                        calResultDays.setText(String.valueOf(data.calday));
                    }
                    isResetAdjustDaysRequest = false;
                    billAdjustDaysEdit.setText(String.valueOf(data.plus));
                    setEditTextSelectionToEnd(billAdjustDaysEdit);
                } catch (Exception e) {
                    toast("计算调整错误" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    // 贴现日期对应的年份 节假日结果
    @JavascriptInterface
    public void calcDiscountDateFestResult(String year, final String json) {
        // Parsing and caching happen on the bridge thread; only the redraw of the date label is
        // posted to the UI thread.
        parseFestInfo(NumberUtils.parseInt(year), json);
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                refreshInitDateInfo(billDiscountDateText);
            }
        });
    }

    // 到期日期对应的年份 节假日结果
    @JavascriptInterface
    public void calcDueDateFestResult(String year, final String json) {
        parseFestInfo(NumberUtils.parseInt(year), json);
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                refreshInitDateInfo(billDueDateText);
            }
        });
    }

    // 对话框新的年份对应节假日结果
    @JavascriptInterface
    public void calcDialogFestResult(String year, final String json) {
        // A null parse result stops here; otherwise the map goes to whichever date picker is
        // currently showing.
        final Map<String, GetFestResult.GetFestValue> festInfo = parseFestInfo(NumberUtils.parseInt(year), json);
        if (festInfo == null) return;

        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                if (discountDateDialog != null && discountDateDialog.isShowing()) {
                    discountDateDialog.setFestInfo(festInfo);
                }
                if (dueDateDialog != null && dueDateDialog.isShowing()) {
                    dueDateDialog.setFestInfo(festInfo);
                }
            }
        });
    }

    /**
     * The page sends each day's value as an escaped JSON string inside JSON. The
     * three-backslash-quote form is replaced before backslash-quote, since doing it the other way
     * would leave stray backslashes. Then quotes around braces go and a trailing comma before a
     * closing brace is dropped, so {"1":"{\"a\":1}"} ends as {"1":{"a":1}}. A successful parse is
     * cached under its year.
     */
    private Map<String, GetFestResult.GetFestValue> parseFestInfo(int year, String json) {
        // Unescape the nested JSON string returned by the script before parsing
        json = json.replace("\\\\\\\"", "\"").replace("\\\"", "\"")
                .replace("\"{", "{").replace("}\"", "}").replace("},}", "}}");

        // The anonymous TypeToken keeps the generic type, so Gson builds GetFestValue entries
        // instead of plain maps.
        Type type = new TypeToken<Map<String, GetFestResult.GetFestValue>>() {
        }.getType();
        Map<String, GetFestResult.GetFestValue> festInfo =
                (Map<String, GetFestResult.GetFestValue>) JsonWrapper.fromJson(json, type);
        if (festInfo != null) {
            DatePickerDialog.festCache.put(year, festInfo);
        }
        return festInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // performClick repeats the whole calculate path, including its stats event and validation.
        if (resultCode == RESULT_OK && requestCode == CALC_ANNUAL_CARD_REQUEST) {
            calculatorButton.performClick();
        }
    }
}
