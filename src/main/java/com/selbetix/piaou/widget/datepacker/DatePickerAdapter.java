/*
 * Feeds a fixed 42-cell month grid to a RecyclerView and handles a tap on a day. DatePickerDialog
 * fills the cells in place through getDateInfos, and it sets the chosen date, the earliest allowed
 * time and a notice text before binding. bindData draws each cell from its DateInfo, greying days
 * outside the month or too early, and it highlights the cell whose time equals the chosen date's.
 * A tap on an allowed day records a copy as the choice and redraws; 300 ms later it hands the cell
 * to the confirm listener and closes the dialog.
 */
package com.selbetix.piaou.widget.datepacker;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DatePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as 42 empty DateInfo objects, which the dialog rewrites in place on every month
     * change.
     */
    private List<DateInfo> list = new ArrayList<>();

    /**
     * Must be set before the first bind, because bindData calls getTime on it without a null
     * check.
     */
    private DateInfo                                currChoseDateInfo;
    private DatePickerDialog.ConfirmClickListener   confirmClickListener;
    private DatePickerDialog                        datePickerDialog;
    /**
     * Earliest selectable time in millis; earlier cells are greyed and taps on them are refused.
     * Left at 0, this test refuses no cell.
     */
    private long                                    minChoseDate;
    private String                                  limitNoticeText;


    DatePickerAdapter(DatePickerDialog datePickerDialog) {
        this.datePickerDialog = datePickerDialog;

        // 6 rows x 7 days
        for (int i = 0; i < 42; i++) {
            list.add(new DateInfo());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_date_picker, viewGroup, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemViewHolder) viewHolder).bindData(position);
    }

    @Override
    public int getItemCount() {
        // Always 42 (six rows of seven), so the list must hold at least 42 entries or the get in
        // bindData throws.
        return 42;
    }

    public void setCurrChoseDateInfo(DateInfo currChoseDateInfo) {
        this.currChoseDateInfo = currChoseDateInfo;
    }

    public void setConfirmClickListener(DatePickerDialog.ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setMinChoseDate(long minChoseDate) {
        this.minChoseDate = minChoseDate;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView         dayText;
        TextView         festivalText;
        TextView         dayOffText;
        View             selectView;
        DateInfo         dateInfo;
        /**
         * Pads the day to two digits, e.g. 5 → "05".
         */
        NumberFormat     numberFormat = new DecimalFormat("00");

        ItemViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        void initView() {

            dayText = (TextView) itemView.findViewById(R.id.day);
            festivalText = (TextView) itemView.findViewById(R.id.festival);
            dayOffText = (TextView) itemView.findViewById(R.id.day_off);
            selectView = itemView.findViewById(R.id.select_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a day before the limit only shows the notice, if one was given, and
                    // changes nothing.
                    if (dateInfo.getTime() < minChoseDate) {

                        if (!TextUtils.isEmpty(limitNoticeText)) {
                            Toast.makeText(itemView.getContext(), limitNoticeText, Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }

                    // Stores a copy because the list object is rewritten when the dialog changes
                    // month; the redraw moves the highlight to the new choice.
                    currChoseDateInfo = dateInfo.copyOne();
                    notifyDataSetChanged();

                    // Running the confirm step 300 ms later lets the redraw with the new highlight
                    // happen before the dialog is dismissed.
                    v.postDelayed(new Runnable() {
						@Override
						public void run() {

							if (confirmClickListener != null) {
								// Receives the list's own object for this cell, not the copy held
								// in currChoseDateInfo.
								confirmClickListener.confirm(dateInfo);

								// The dialog closes only when a listener is set.
								if (datePickerDialog != null) {
									datePickerDialog.dismiss();
								}
							}

						}
					}, 300);
                }
            });
        }

        void bindData(int position) {
            // Kept on the holder so the click handler knows which cell was tapped.
            dateInfo = list.get(position);

            if (dateInfo == null) return;

            // A day of 0 is how refreshDate blanks the unused sixth row, so the cell shows no
            // text, badge or highlight.
            if (dateInfo.getDay() == 0) {
                dayText.setText("");
                selectView.setBackgroundResource(0);
                festivalText.setVisibility(View.INVISIBLE);
                dayOffText.setVisibility(View.INVISIBLE);
            } else {

                // day % 100 keeps the day-of-month from the yyyyMMdd value, e.g. a value ending in
                // 0307 gives 7 → "07".
                dayText.setText(numberFormat.format(dateInfo.getDay() % 100));

                if (dateInfo.isFestival()) {
                    festivalText.setText(dateInfo.getFestivalName());

                    // 休 on a blue badge marks a festival day off; 班 on a red badge marks a
                    // festival working day.
                    if (dateInfo.isDayOff()) {
                        dayOffText.setText("休");
                        dayOffText.setBackgroundResource(R.drawable.bg_date_picker_festival_blue);
                    } else {
                        dayOffText.setText("班");
                        dayOffText.setBackgroundResource(R.drawable.bg_date_picker_festival_red);
                    }

                    festivalText.setVisibility(View.VISIBLE);
                    dayOffText.setVisibility(View.VISIBLE);
                } else {
                    festivalText.setVisibility(View.INVISIBLE);
                    dayOffText.setVisibility(View.INVISIBLE);
                }

                // Greyed when the cell lies outside the shown month, before minChoseDate, or
                // before DateUtils.timeTrim of the current time; the badge background turns grey
                // as well.
                if (!dateInfo.isCurrMonth()
                    || minChoseDate > dateInfo.getTime()
                    || DateUtils.timeTrim(System.currentTimeMillis()) > dateInfo.getTime()) {
                    dayText.setTextColor(0xffbbbbbb);
                    dayOffText.setBackgroundResource(R.drawable.bg_date_picker_festival_gray);
                } else {
                    dayText.setTextColor(0xff111111);
                }

                // The highlight matches on the exact millisecond time, so a cell is marked only
                // when its time equals the chosen copy's.
                if (currChoseDateInfo.getTime() == dateInfo.getTime()) {
                    selectView.setBackgroundResource(R.drawable.bg_item_date_picker);
                } else {
                    selectView.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * Replaces the list reference; getItemCount still reports 42.
     */
    public void setDateInfos(List<DateInfo> list) {
        this.list = list;
    }

    public List<DateInfo> getDateInfos() {
        return list;
    }

    public DateInfo getCurrChoseDateInfo() {
        return currChoseDateInfo;
    }

    public void setLimitNoticeText(String limitNoticeText) {
        this.limitNoticeText = limitNoticeText;
    }
}
