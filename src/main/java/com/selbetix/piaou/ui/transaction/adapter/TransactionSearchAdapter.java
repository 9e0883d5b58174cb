/*
 * Feeds the transaction search screen's list. Row 0 is a block of filter labels plus a location
 * picker. It is followed by one row per saved search term and, when any term exists, a final row
 * that wipes them. Every way of starting a search (tapping a label, picking an area or tapping a
 * history term) clears the shared TransactionSearchCondition.INSTANCE, sets one criterion on it
 * and opens the result screen through ActivityLauncher. The in-memory searchHistoryList is loaded
 * by setData, grown by addData and reordered or emptied by the row click handlers, which also
 * write it back through CommonPreferences; setData and addData do not notify the adapter, so
 * callers refresh the view.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankBillType;
import com.selbetix.piaou.bean.BillMaterialType;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.transaction.TransactionSearchActivity;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.SelectAreaFilterDialog;

import java.util.ArrayList;
import java.util.List;

public class TransactionSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Search terms, most recent first. History rows map position p to index p - 1 because row 0 is
     * the label block. getSearchHistoryList hands out this same list object, so changes made
     * through it show up here.
     */
    private ArrayList<String> searchHistoryList = new ArrayList<>();

    /**
     * View types are chosen by getItemViewType from position alone; onCreateViewHolder treats any
     * value other than the first two as the clear row.
     */
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_SEARCH_HISTORY = 1;
    private static final int TYPE_CLEAR_HISTORY = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LABEL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_search_labels, parent, false);
            return new LabelsViewHolder(view);
        } else if (viewType == TYPE_SEARCH_HISTORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_search_history, parent, false);
            return new SearchHistoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_search_clean_history, parent, false);
            return new CleanSearchHistoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type. History rows subtract one so
        // that position 1 reads element 0.
        if (holder instanceof LabelsViewHolder) {
            ((LabelsViewHolder) holder).bindData();
        }
        else if (holder instanceof SearchHistoryViewHolder) {
            ((SearchHistoryViewHolder) holder).bindData(position - 1);
        }
        else if (holder instanceof CleanSearchHistoryViewHolder) {
            ((CleanSearchHistoryViewHolder) holder).bindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three terms saved, positions are 0 label, 1 to 3 history and 4 clear. When the list
        // is empty getItemCount stops at 1, so position size + 1 is never asked for.
        if (position == 0) {
            return TYPE_LABEL;
        } else if (position == searchHistoryList.size() + 1) {
            return TYPE_CLEAR_HISTORY;
        } else {
            return TYPE_SEARCH_HISTORY;
        }
    }

    @Override
    public int getItemCount() {
        // An empty history yields only the label row, which hides the clear row. Otherwise the
        // count is label plus terms plus clear, so 3 terms give 5 rows.
        if (searchHistoryList.size() == 0) {
            return 1;
        } else {
            return 2 + searchHistoryList.size();
        }
    }

    public ArrayList<String> getSearchHistoryList() {
        return searchHistoryList;
    }

    /**
     * Holds the fixed label buttons laid out in three rows and the location picker. It keeps no
     * per-position data, so its bindData does nothing.
     */
    private class LabelsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout labelsBox1;
        LinearLayout labelsBox2;
        LinearLayout labelsBox3;

        TextView locationText;

        /**
         * Built on the first tap of the location text and reused on later taps, so its listener is
         * attached only once.
         */
        SelectAreaFilterDialog selectAreaFilterDialog;

        /**
         * Java runs the field initializer for onLabelClickListener right after super returns, so
         * the listener exists before initView hands it to the labels.
         */
        LabelsViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            labelsBox1 = itemView.findViewById(R.id.labels_box_1);
            labelsBox2 = itemView.findViewById(R.id.labels_box_2);
            labelsBox3 = itemView.findViewById(R.id.labels_box_3);

            locationText = itemView.findViewById(R.id.location_text);

            // Must run after locationText is looked up, since the third row excludes that view by
            // reference.
            initLabelViews();

            locationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden only when the host is TransactionSearchActivity,
                    // whose searchView it reads.
                    if (itemView.getContext() instanceof TransactionSearchActivity) {
                        KeyBoardUtils.hide(itemView.getContext(), ((TransactionSearchActivity) itemView.getContext()).searchView);
                    }
                    if (selectAreaFilterDialog != null) {
                        selectAreaFilterDialog.show();
                    } else {
                        selectAreaFilterDialog = new SelectAreaFilterDialog(Utils.getActivityFromView(itemView));
                        selectAreaFilterDialog.setData();
                        selectAreaFilterDialog.setOnEventListener(new SelectAreaFilterDialog.OnEventListener() {
                            @Override
                            public void done(String province, String city) {
                                // Starts from a cleared condition so only the location filter
                                // applies to this search.
                                TransactionSearchCondition.INSTANCE.clear();
                                // The fixed province literal sets address status 1 with no
                                // province or city stored; any other pick stores both and sets
                                // status 3.
                                if (Utils.equals(province, "全国")) {
                                    locationText.setText(province);
                                    TransactionSearchCondition.INSTANCE.setAddressStatus(1);
                                } else {
                                    // A province without a city falls back to the province name,
                                    // so province "A" with an empty city stores "A" as both. The
                                    // view shows the trimmed name while the condition keeps the
                                    // untrimmed one.
                                    if (Utils.isEmpty(city))
                                        city = province;
                                    locationText.setText(city.trim());
                                    TransactionSearchCondition.INSTANCE.setSelectProvince(province);
                                    TransactionSearchCondition.INSTANCE.setSelectCity(city);
                                    TransactionSearchCondition.INSTANCE.setAddressStatus(3);
                                }
                                ActivityLauncher.toTransactionSearchResultActivity(itemView.getContext());

                                CommonStats.stats(itemView.getContext(), CommonStats.甩单搜索_搜索城市);
                            }
                        });
                        selectAreaFilterDialog.show();
                    }
                }
            });
        }

        /**
         * Attaches the shared label listener to every TextView child of the three rows; children
         * that are not TextViews are left alone.
         */
        private void initLabelViews() {
            for (int i = 0; i < labelsBox1.getChildCount(); i++) {
                if (labelsBox1.getChildAt(i) instanceof TextView) {
                    labelsBox1.getChildAt(i).setOnClickListener(onLabelClickListener);
                }
            }
            for (int i = 0; i < labelsBox2.getChildCount(); i++) {
                if (labelsBox2.getChildAt(i) instanceof TextView) {
                    labelsBox2.getChildAt(i).setOnClickListener(onLabelClickListener);
                }
            }
            for (int i = 0; i < labelsBox3.getChildCount(); i++) {
                // locationText sits in the third row with its own handler, so it is skipped here.
                if (labelsBox3.getChildAt(i) instanceof TextView && labelsBox3.getChildAt(i) != locationText) {
                    labelsBox3.getChildAt(i).setOnClickListener(onLabelClickListener);
                }
            }
        }

        View.OnClickListener onLabelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on the label's visible text, so the layout strings must match these
                // case literals exactly. Unmatched text still launches the result screen with an
                // empty condition.
                String label = Utils.text((TextView) view);
                TransactionSearchCondition.INSTANCE.clear();

                //纸票 电票 银票 商票 0-100 100-300 300-500 500以上 半年以内到期 半年以上到期
                switch (label) {
                    case "纸票":
                        TransactionSearchCondition.INSTANCE.setBillMaterialType(BillMaterialType.PAPER);
                        break;
                    case "电票":
                        TransactionSearchCondition.INSTANCE.setBillMaterialType(BillMaterialType.ELECTRIC);
                        break;
                    case "银票":
                        TransactionSearchCondition.INSTANCE.setBankBillType(BankBillType.BANK);
                        break;
                    case "商票":
                        TransactionSearchCondition.INSTANCE.setBankBillType(BankBillType.BUSINESS);
                        break;
                    // Value ranges are sent as two numbers joined by '#', as in 100#300, and the
                    // top bucket passes -1 as its second number. Expiry ranges use the same form.
                    case "0-100万":
                        TransactionSearchCondition.INSTANCE.setValueRange("0#100");
                        break;
                    case "100-300万":
                        TransactionSearchCondition.INSTANCE.setValueRange("100#300");
                        break;
                    case "300-500万":
                        TransactionSearchCondition.INSTANCE.setValueRange("300#500");
                        break;
                    case "500万以上":
                        TransactionSearchCondition.INSTANCE.setValueRange("500#-1");
                        break;
                    case "半年以内到期":
                        TransactionSearchCondition.INSTANCE.setExpireRange("0#6");
                        break;
                    case "半年以上到期":
                        TransactionSearchCondition.INSTANCE.setExpireRange("6#12");
                        break;
                }
                ActivityLauncher.toTransactionSearchResultActivity(itemView.getContext());

                CommonStats.stats(itemView.getContext(), CommonStats.甩单搜索_点击标签);
            }
        };

        /**
         * Nothing to bind: the labels come from the layout and their listeners are set once in the
         * constructor.
         */
        private void bindData() {
        }
    }

    /**
     * One row per saved term. Tapping it searches that term again and moves it to the head of the
     * history.
     */
    private class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView item;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            item = itemView.findViewById(R.id.item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String keywords = Utils.text(item);
                    TransactionSearchCondition.INSTANCE.clear();
                    TransactionSearchCondition.INSTANCE.setKeywords(keywords);
                    ActivityLauncher.toTransactionSearchResultActivity(itemView.getContext());

                    CommonStats.stats(itemView.getContext(), CommonStats.甩单搜索_搜索历史);

                    // Removing before inserting at 0 keeps the term unique: in [a, b, c], tapping
                    // c gives [c, a, b], which is then persisted.
                    searchHistoryList.remove(keywords);
                    searchHistoryList.add(0, keywords);
                    CommonPreferences.getInstance().setTransactionSearchHistory(searchHistoryList);
                    // The list has already changed, but the row refresh is posted 300 ms later on
                    // the host activity, after the launch of the result screen has been requested.
                    Utils.postDelayed(Utils.getActivityFromView(itemView), 300, new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        private void bindData(int position) {
            item.setText(searchHistoryList.get(position));
        }
    }

    private class CleanSearchHistoryViewHolder extends RecyclerView.ViewHolder {

        CleanSearchHistoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Empties the list and refreshes, so the count drops to the label row alone. The empty
         * list is then persisted.
         */
        private void initView() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchHistoryList.clear();
                    notifyDataSetChanged();
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单搜索_清除搜索历史);
                    CommonPreferences.getInstance().setTransactionSearchHistory(searchHistoryList);
                }
            });
        }

        private void bindData() {
        }
    }

    /**
     * Appends to whatever is already held; input that Utils.isEmpty reports as empty is ignored.
     * It neither removes duplicates nor applies the ten-entry limit that addData keeps.
     */
    public void setData(List<String> searchHistory) {
        if (Utils.isEmpty(searchHistory))
            return;

        searchHistoryList.addAll(searchHistory);
    }

    /**
     * Moves or inserts text at the head, keeping at most ten entries when the list starts with ten
     * or fewer. Removing an existing copy first frees its slot: with ten entries, a new term drops
     * the last one, while a repeated term just moves to the front. Text that Utils.isEmpty reports
     * as empty is skipped.
     */
    public void addData(String text) {
        if (Utils.isEmpty(text))
            return;

        searchHistoryList.remove(text);
        if (searchHistoryList.size() >= 10) {
            searchHistoryList.remove(searchHistoryList.size() - 1);
        }
        searchHistoryList.add(0, text);
    }
}
