/*
 * Builds the editable quote table shown by NewFeedActivity as a RecyclerView list: position 0 is a
 * header with organization-type and size-type pickers, positions 1 to n hold one editable row per
 * OfferRow, and the last position is a stay-city picker. All holders read and write the adapter's
 * shared state (the offerRows list, the current organization and size types and the stay city),
 * which the activity reads back through the getters. Each row edits its bound OfferRow in place
 * through pop-up option lists and an interest field. Adding a row, removing one or resetting the
 * list calls notifyDataSetChanged and then asks the activity to refresh the table height.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BillOrganizationType;
import com.selbetix.piaou.bean.BillSizeType;
import com.selbetix.piaou.bean.OfferRow;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.moment.NewFeedActivity;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.SelectAreaDialog;
import com.selbetix.piaou.widget.window.OptionsListWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps offerRows between one and five entries: the constructor and every reset add one default
 * row, rows are added only below five, and removal is reachable only when more than one row
 * exists.
 */
public class EditOfferTableAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types by position: TYPE_TOP at 0, TYPE_ROW for 1 to offerRows.size(), and TYPE_CITY at
     * offerRows.size() + 1.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_CITY = 2;

    private NewFeedActivity activity;
    /**
     * Row list shared with the activity through getOfferRows; list index i is shown at adapter
     * position i + 1.
     */
    private List<OfferRow> offerRows = new ArrayList<>();
    private BillOrganizationType currBillOrganizationType = BillOrganizationType.BANK;
    private BillSizeType currBillSizeType = BillSizeType.BIG_ELECTRIC;
    private String currStayCity;

    /**
     * The default row is added before the user lookup, so the table has a row even when there is
     * no current user; in that case currStayCity stays null.
     */
    public EditOfferTableAdapter2(NewFeedActivity activity){
        this.activity = activity;
        addEmptyOfferRowData();

        UserInfo user = UserInfoDbService.getCurrentUser();
        if(user == null)
            return;

        // Prefers the user's service city and falls back to the province; if both are empty, a
        // fixed nationwide label is used.
        currStayCity = Utils.isNotEmpty(user.getServCity()) ? user.getServCity() : user.getServProv();

        if(Utils.isEmpty(currStayCity))
            currStayCity = "全国";
    }

    /**
     * Any view type other than TYPE_TOP or TYPE_ROW gets the city footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == TYPE_TOP){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_offer_top, viewGroup, false);
            return new TopViewHolder(view);
        }

        if(viewType == TYPE_ROW){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_offer_row, viewGroup, false);
            return new RowViewHolder(view);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_offer_city, viewGroup, false);
        return new CityViewHolder(view);
    }

    /**
     * The header needs no binding because its pickers keep their own state in the click listeners
     * set up in TopViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()){
            case TYPE_TOP:
                break;
            case TYPE_ROW:
                RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
                // Subtracts one because the header takes adapter position 0, so adapter position 1
                // binds offerRows[0].
                rowViewHolder.bindData(position - 1);
                break;
            case TYPE_CITY:
                CityViewHolder cityViewHolder = (CityViewHolder) viewHolder;
                // The footer takes the colour opposite to the last row's: with 2 rows the last
                // index is 1 (odd, bg1), so the footer gets bg2.
                if(offerRows.size() % 2 == 0)
                    cityViewHolder.itemView.setBackgroundColor(cityViewHolder.itemView.getResources().getColor(R.color.offer_row_bg2));
                else
                    cityViewHolder.itemView.setBackgroundColor(cityViewHolder.itemView.getResources().getColor(R.color.offer_row_bg1));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra items for the header and the city footer.
        return offerRows.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return TYPE_TOP;

        if(position == offerRows.size() + 1)
            return TYPE_CITY;

        return TYPE_ROW;
    }

    /**
     * Appends a blank row with interest 0 and the default bank and unit labels; paper size types
     * (BIG_PAPER, SMALL_PAPER) get a different default time-type label from the others.
     */
    private void addEmptyOfferRowData(){
        if(currBillSizeType != BillSizeType.BIG_PAPER && currBillSizeType != BillSizeType.SMALL_PAPER)
            offerRows.add(new OfferRow("国股", "一年期", 0, "%(年息)"));
        else
            offerRows.add(new OfferRow("国股", "半年期", 0, "%(年息)"));
    }

    /**
     * Returns the live list, not a copy, so the caller sees later edits and can change the table's
     * data.
     */
    public List<OfferRow> getOfferRows() {
        return offerRows;
    }

    /**
     * Returns the type's text label rather than the enum constant; getCurrBillSizeType does the
     * same.
     */
    public String getCurrBillOrganizationType() {
        return currBillOrganizationType.text;
    }

    public String getCurrBillSizeType() {
        return currBillSizeType.text;
    }

    public String getCurrStayCity() {
        return currStayCity;
    }

    /**
     * Checks the row against every row except the last, because the caller passes the last row.
     * With 3 rows only indices 0 and 1 are compared, and a match needs both the same accepting
     * bank and the same time type.
     */
    private boolean isHasExisted(OfferRow newOfferRow){
        for(int i=0; i<offerRows.size()-1; i++){
            if(Utils.equals(newOfferRow.getAcceptingBank(), offerRows.get(i).getAcceptingBank())
                    && Utils.equals(newOfferRow.getTimeType(), offerRows.get(i).getTimeType()))
                return true;
        }

        return false;
    }

    /**
     * Each picker window is created on its first click and cached in the clicked view's tag, so
     * later clicks reuse the same window; the item listener dismisses it through that tag.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder{
        TextView billOrganizationText;
        TextView sizeTypeText;

        TopViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView(){
            billOrganizationText = (TextView) itemView.findViewById(R.id.bill_organization_text);
            sizeTypeText = (TextView) itemView.findViewById(R.id.size_type_text);

            billOrganizationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(v.getTag() == null){
                        OptionsListWindow windowOrganization = new OptionsListWindow(itemView.getContext(), BillOrganizationType.texts());
                        windowOrganization.setOnItemClickListener(new OptionsListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String type) {
                                // Changing the organization type only updates the field and label;
                                // existing rows are kept.
                                currBillOrganizationType = BillOrganizationType.find(type);
                                billOrganizationText.setText(type);
                                ((OptionsListWindow)v.getTag()).dismiss();
                            }
                        });
                        v.setTag(windowOrganization);
                    }
                    ((OptionsListWindow)v.getTag()).showAsDropDown(v, 50, 0);
                }
            });

            sizeTypeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(v.getTag() == null){
                        OptionsListWindow windowSize = new OptionsListWindow(itemView.getContext(), BillSizeType.texts());
                        windowSize.setOnItemClickListener(new OptionsListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String type) {
                                // The window is dismissed before the checks so it closes even when
                                // the choice changes nothing.
                                BillSizeType billSizeType = BillSizeType.find(type);
                                ((OptionsListWindow)v.getTag()).dismiss();
                                if(currBillSizeType == billSizeType)
                                    return;

                                sizeTypeText.setText(type);
                                // Size types whose text ends in the same character count as one
                                // family; switching within a family keeps the rows and only
                                // updates the current type.
                                if((currBillSizeType.text.endsWith("电") && billSizeType.text.endsWith("电"))
                                        || (currBillSizeType.text.endsWith("纸") && billSizeType.text.endsWith("纸"))){
                                    currBillSizeType = billSizeType;
                                    return;
                                }

                                // Switching families clears all rows and adds one default row,
                                // because the default time type and the time-type lock depend on
                                // paper versus non-paper.
                                currBillSizeType = billSizeType;
                                offerRows.clear();
                                addEmptyOfferRowData();
                                notifyDataSetChanged();
                                activity.refreshOfferRowHeight();
                            }
                        });
                        v.setTag(windowSize);
                    }
                    ((OptionsListWindow)v.getTag()).showAsDropDown(v, 50, 0);
                }
            });
        }
    }

    /**
     * The click and text listeners are attached once per holder and read the offerRow field, so
     * after recycling they act on whichever row bindData assigned last.
     */
    private class RowViewHolder extends RecyclerView.ViewHolder{
        private OfferRow offerRow;
        private TextView timeTypeText;
        private TextView acceptingBankText;
        private EditText interestEdit;
        private TextView unitText;
        private ImageView addNewRow;

        RowViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView(){
            timeTypeText = (TextView) itemView.findViewById(R.id.time_type_text);
            acceptingBankText = (TextView) itemView.findViewById(R.id.accepting_bank_text);
            interestEdit = (EditText) itemView.findViewById(R.id.interest_edit);
            unitText = (TextView) itemView.findViewById(R.id.unit_text);
            addNewRow = (ImageView) itemView.findViewById(R.id.add_new_row);

            addNewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button adds only on the last row with fewer than five rows; otherwise it
                    // removes its own row. With 5 rows even the last row's button removes,
                    // bringing the count back to 4.
                    if(offerRows.size() < 5 && offerRow == offerRows.get(offerRows.size()-1)){
                        // A row whose bank and time type match an earlier row gets a toast and no
                        // new row.
                        if(isHasExisted(offerRow)){
                            UITools.showToast(itemView.getContext(), offerRow.getAcceptingBank() + offerRow.getTimeType() + "报价重复");
                            return;
                        }

                        addEmptyOfferRowData();
                    }else{
                        offerRows.remove(offerRow);
                    }

                    notifyDataSetChanged();
                    activity.refreshOfferRowHeight();
                }
            });

            timeTypeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // For paper size types the time type cannot be changed and keeps the default
                    // set by addEmptyOfferRowData.
                    if(currBillSizeType == BillSizeType.BIG_PAPER || currBillSizeType == BillSizeType.SMALL_PAPER)
                        return;

                    if(v.getTag() == null){
                        // The cached window belongs to this holder, not to a row; its listener
                        // writes to whatever offerRow is currently bound.
                        OptionsListWindow windowTimeType = new OptionsListWindow(itemView.getContext(), Constant.NewOffer.billTimeType);
                        windowTimeType.setOnItemClickListener(new OptionsListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String type) {
                                offerRow.setTimeType(type);
                                timeTypeText.setText(type);
                                ((OptionsListWindow)v.getTag()).dismiss();
                            }
                        });
                        v.setTag(windowTimeType);
                    }
                    ((OptionsListWindow)v.getTag()).showAsDropDown(v);
                }
            });

            acceptingBankText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(v.getTag() == null){
                        OptionsListWindow windowAcceptingBank = new OptionsListWindow(itemView.getContext(), Constant.NewOffer.acceptingBanks);
                        windowAcceptingBank.setOnItemClickListener(new OptionsListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String type) {
                                offerRow.setAcceptingBank(type);
                                acceptingBankText.setText(type);
                                ((OptionsListWindow)v.getTag()).dismiss();
                            }
                        });
                        v.setTag(windowAcceptingBank);
                    }
                    ((OptionsListWindow)v.getTag()).showAsDropDown(v);
                }
            });

            unitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(v.getTag() == null){
                        OptionsListWindow windowUnit = new OptionsListWindow(itemView.getContext(), Constant.NewOffer.billOfferUnit);
                        windowUnit.setOnItemClickListener(new OptionsListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String type) {
                                ((OptionsListWindow)v.getTag()).dismiss();
                                // Choosing the same unit again changes nothing; a new unit resets
                                // the interest to 0 and clears the field, since the valid range
                                // depends on the unit.
                                if(Utils.equals(offerRow.getUnit(), type))
                                    return;

                                offerRow.setUnit(type);
                                offerRow.setInterest(0);
                                unitText.setText(type);
                                interestEdit.setText("");
                            }
                        });
                        v.setTag(windowUnit);
                    }
                    ((OptionsListWindow)v.getTag()).showAsDropDown(v);
                }
            });

            // On focus loss the field's text is parsed into the row; text that cannot be parsed,
            // including an empty field, stores 0.
            interestEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(offerRow == null)
                        return;

                    if(hasFocus)
                        return;

                    try {
                        offerRow.setInterest(Double.parseDouble(Utils.text(interestEdit)));
                    }catch (Throwable e){
                        offerRow.setInterest(0);
                    }
                }
            });

            interestEdit.addTextChangedListener(new TextWatcher() {
                // Text as it was before the current edit, used to undo an out-of-range entry.
                CharSequence temp;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = new String(s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, final int start, int before, int count) {
                    // An empty field returns early and keeps the row's previous interest; the
                    // focus listener sets it to 0 later.
                    if(offerRow == null || TextUtils.isEmpty(s))
                        return;

                    String value = s.toString();
                    // A lone "." is parsed as "0.", which is 0 and so falls out of range below.
                    if(Utils.equals(s, ".")){
                        value = "0" + s;
                    }
                    double newInterest = Double.parseDouble(value);
                    // Units starting with "%" accept values strictly between 0 and 100, others
                    // strictly between 0 and 1000. Example: with a "%" unit, typing 100 gives 100
                    // >= 100, so the earlier text comes back.
                    int maxVal = offerRow.getUnit().startsWith("%") ? 100 : 1000;
                    if(newInterest <= 0 || newInterest >= maxVal){
                        // out of range: restore the previous text
                        interestEdit.post(new Runnable() {
                            @Override
                            public void run() {
                                interestEdit.setText(temp);
                                // Puts the cursor back at the offset where the rejected edit
                                // started.
                                interestEdit.setSelection(start);
                            }
                        });

                        return;
                    }

                    offerRow.setInterest(newInterest);
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

        /**
         * position is an offerRows index, already shifted past the header by onBindViewHolder.
         */
        private void bindData(int position){
            offerRow = offerRows.get(position);
            timeTypeText.setText(offerRow.getTimeType());
            acceptingBankText.setText(offerRow.getAcceptingBank());

            // An interest of 0 means not entered yet, so the field is left empty and given focus.
            if(offerRow.getInterest() == 0){
                interestEdit.setText("");
                interestEdit.requestFocus();
            }else{
                interestEdit.setText(String.valueOf(offerRow.getInterest()));
            }

            // The icon matches the click logic: the add icon only on the last row while fewer than
            // five rows exist, the subtract icon everywhere else.
            if(position+1 == offerRows.size() && offerRows.size() < 5){
                addNewRow.setImageResource(R.drawable.icon_offer_add);
            }else{
                addNewRow.setImageResource(R.drawable.icon_offer_subtract);
            }

            // Alternates row colours by list index parity: odd indices get bg1, even ones bg2.
            if(position % 2 == 1)
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.offer_row_bg1));
            else
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.offer_row_bg2));
        }
    }

    /**
     * The area dialog is created on the first click, cached in the clicked view's tag and shown
     * again on later clicks.
     */
    private class CityViewHolder extends RecyclerView.ViewHolder{
        TextView cityText;

        CityViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(final View itemView) {
            cityText = (TextView) itemView.findViewById(R.id.city_text);
            cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(v.getTag() == null){
                        SelectAreaDialog dialog = new SelectAreaDialog(itemView.getContext());
                        dialog.setData();
                        dialog.setOnEventListener(new SelectAreaDialog.OnEventListener() {
                            @Override
                            public void done(String province, String city) {
                                // As in the constructor, the city is preferred and the province is
                                // used when no city was picked.
                                if(Utils.isNotEmpty(city))
                                    currStayCity = city;
                                else
                                    currStayCity = province;
                                cityText.setText("驻点城市: " + currStayCity);
                            }
                        });
                        v.setTag(dialog);
                    }
                    ((SelectAreaDialog)v.getTag()).show();
                }
            });

            // Sets the label from currStayCity when the holder is created; only the dialog
            // callback updates it after that.
            cityText.setText("驻点城市: " + currStayCity);
        }
    }
}
