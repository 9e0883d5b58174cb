/*
 * Shows a list of FundEval entries in a RecyclerView, one row per evaluation, inflated from
 * listitem_fund_evaluation. Callers add entries with addEvalList and empty the list with
 * clearEvalList. Neither method notifies the RecyclerView, so the caller must request a refresh
 * after changing the data. onBindViewHolder passes the position to the holder. The holder reads
 * the entry and fills the avatar, name, date, optional text, rating and up to five tag boxes.
 */
package com.selbetix.piaou.ui.fund.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.FundEval;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FundDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, created once and never replaced. getItemCount and bindData both read it.
     */
    private List<FundEval> evaluationList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the row gets matching layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fund_evaluation, parent, false);
        return new EvaluationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only EvaluationViewHolder.
        EvaluationViewHolder evaluationViewHolder = (EvaluationViewHolder) holder;
        evaluationViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return evaluationList.size();
    }

    /**
     * A null list is ignored. Entries are appended after the existing ones with no duplicate
     * check, so adding the same page twice shows it twice.
     */
    public void addEvalList(List<FundEval> list) {
        if (list != null) {
            evaluationList.addAll(list);
        }
    }

    public void clearEvalList() {
        evaluationList.clear();
    }

    /**
     * A non-static inner class, so bindData can read the adapter's evaluationList.
     */
    private class EvaluationViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView date;
        TextView content;
        RatingBar ratingBar;
        CheckBox rateCheck1;
        CheckBox rateCheck2;
        CheckBox rateCheck3;
        CheckBox rateCheck4;
        CheckBox rateCheck5;
        FundEval evaluation;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Views are looked up once per holder, so rebinding a recycled row does not repeat
         * findViewById.
         */
        public void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            content = (TextView) itemView.findViewById(R.id.content);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            rateCheck1 = (CheckBox) itemView.findViewById(R.id.rate_check_1);
            rateCheck2 = (CheckBox) itemView.findViewById(R.id.rate_check_2);
            rateCheck3 = (CheckBox) itemView.findViewById(R.id.rate_check_3);
            rateCheck4 = (CheckBox) itemView.findViewById(R.id.rate_check_4);
            rateCheck5 = (CheckBox) itemView.findViewById(R.id.rate_check_5);
        }

        public void bindData(int position) {

            // position must lie within the list, otherwise get throws.
            evaluation = evaluationList.get(position);
            ImageDisplayWrapper.displayCircleAvatar(avatar, evaluation.getUserAvatar());
            name.setText(evaluation.getUserName());
            date.setText(DateFormatUtils.formatCommonTime(evaluation.getCreateTime()));
            // Empty text hides the view with GONE, so the row shrinks instead of keeping a blank
            // gap.
            if (Utils.isNotEmpty(evaluation.getContent())) {
                content.setText(evaluation.getContent());
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
            ratingBar.setRating(evaluation.getScore());
            String tags = evaluation.getTags();
            // Every tag box is hidden first because holders are recycled. Without this, a row with
            // fewer tags would still show the extra tags of the row bound before it.
            rateCheck1.setVisibility(View.GONE);
            rateCheck2.setVisibility(View.GONE);
            rateCheck3.setVisibility(View.GONE);
            rateCheck4.setVisibility(View.GONE);
            rateCheck5.setVisibility(View.GONE);
            if (Utils.isNotEmpty(tags)) {
                // 标签以英文逗号分割
                String[] strArr = tags.split(",");
                // split drops trailing empty parts, so tags "a,b," gives two boxes and tags ","
                // gives none. Parts beyond the fifth are not shown. Example: "fast,cheap" shows
                // only rateCheck1 and rateCheck2.
                if (strArr.length > 0) {
                    rateCheck1.setText(strArr[0]);
                    rateCheck1.setVisibility(View.VISIBLE);
                }
                if (strArr.length > 1) {
                    rateCheck2.setText(strArr[1]);
                    rateCheck2.setVisibility(View.VISIBLE);
                }
                if (strArr.length > 2) {
                    rateCheck3.setText(strArr[2]);
                    rateCheck3.setVisibility(View.VISIBLE);
                }
                if (strArr.length > 3) {
                    rateCheck4.setText(strArr[3]);
                    rateCheck4.setVisibility(View.VISIBLE);
                }
                if (strArr.length > 4) {
                    rateCheck5.setText(strArr[4]);
                    rateCheck5.setVisibility(View.VISIBLE);
                }
            }

        }

    }

}
