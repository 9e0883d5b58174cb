/*
 * Lists the user's chat phrases in a RecyclerView followed by one extra row for typing a new
 * phrase, so the item count is the phrase count plus one. Phrases are pairs whose second value is
 * displayed and whose first value is what the presenter's deleteChatPhrase receives. Adding goes
 * to the server through RestClient and appends the returned pair; deleting removes locally and
 * calls the presenter; both paths save the full list to CommonPreferences and refresh the whole
 * adapter. The entry row enforces a cap of five phrases, locking its field and showing a limit
 * notice when full.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.AddPhraseResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.chat.contract.PhraseContract;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PHRASE = 1;
    private static final int TYPE_NEW_PHRASE = 2;

    /**
     * Shared by both holder types; the input row sits at index phrases.size(), right after the
     * last phrase.
     */
    private ArrayList<Pair<String, String>> phrases = new ArrayList<>();
    private PhraseContract.Presenter presenter;

    public PhraseAdapter(PhraseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NEW_PHRASE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_new_phrase, parent, false);
            return new NewPhraseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_phrase, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 phrases, positions 0 to 2 are phrases and position 3 is the input row; with none,
        // position 0 is the input row.
        if (position == phrases.size()) {
            return TYPE_NEW_PHRASE;
        } else {
            return TYPE_PHRASE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class, which matches the view type because onCreateViewHolder
        // builds ItemViewHolder for TYPE_PHRASE and NewPhraseViewHolder for TYPE_NEW_PHRASE.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindData(phrases.get(position));
        } else if (holder instanceof NewPhraseViewHolder) {
            ((NewPhraseViewHolder) holder).bindData();
        }
    }

    @Override
    public int getItemCount() {
        return phrases.size() + 1;
    }

    /**
     * Appends rather than replaces, so clearDatas must run first for a reload; null is ignored and
     * no change is notified.
     */
    public void setPhrases(List<Pair<String, String>> phrases) {
        if (phrases != null) {
            this.phrases.addAll(phrases);
        }
    }

    public void clearDatas() {
        this.phrases.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View close;
        /**
         * Pair from the last bind; delete and copy act on this pair, not on an adapter position.
         */
        Pair<String, String> pair;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(final View itemView) {
            textView = (TextView) itemView.findViewById(R.id.text);
            close = itemView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhrase();

                    CommonStats.stats(itemView.getContext(), CommonStats.编辑短语_删除);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PuItemSelectDialog.showDialog(itemView.getContext(), new String[]{"复制", "复制并删除"}, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int position, String item) {
                            // Both options copy the shown text first; option 1 also deletes, and
                            // the toast echoes the chosen option's label.
                            ClipboardUtil.copyToClipboard(context, Utils.text(textView));
                            UITools.showToast(itemView.getContext(), item + "成功");
                            if (position == 1) {
                                deletePhrase();

                                CommonStats.stats(itemView.getContext(), CommonStats.编辑短语_长按复制并删除);
                            } else {
                                CommonStats.stats(itemView.getContext(), CommonStats.编辑短语_长按复制);
                            }
                        }
                    });
                    return true;
                }
            });
        }

        /**
         * Removes by Pair.equals, sends the pair's first value to the presenter, saves the
         * remaining list and redraws everything, which also re-binds the input row so it leaves
         * its full state once the count drops below five.
         */
        void deletePhrase() {
            phrases.remove(pair);
            presenter.deleteChatPhrase(pair.first);

            CommonPreferences.getInstance().setChatPhrase(phrases);
            notifyDataSetChanged();
        }

        public void bindData(Pair<String, String> data) {
            this.pair = data;
            textView.setText(data.second);
        }
    }

    private class NewPhraseViewHolder extends RecyclerView.ViewHolder {
        EditText editText;
        View addNew;

        NewPhraseViewHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        public void initView(final View itemView) {
            editText = (EditText) itemView.findViewById(R.id.edit_text);
            // Enables the add button only for non-empty text that is not the limit notice, so the
            // notice written by bindData can't be submitted; addNew is assigned below this
            // registration, which works because the watcher fires only on later text changes.
            editText.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!Utils.isEmpty(Utils.text(editText)) && !Utils.equals(Utils.text(editText), "已有5条短语，请删除1条后再新增。")) {
                        addNew.setEnabled(true);
                    } else {
                        addNew.setEnabled(false);
                    }
                }
            });

            addNew = itemView.findViewById(R.id.add_new_phrase);
            addNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is checked again at click time, so a sixth phrase is refused with
                    // the limit toast before any request is sent.
                    if (phrases.size() >= 5) {
                        UITools.showToast(itemView.getContext(), "已有5条短语，请删除1条后再新增。");
                        return;
                    }

                    CommonStats.stats(itemView.getContext(), CommonStats.编辑短语_新增);

                    // Sends the field text with the session id; the list changes only in
                    // onSuccess, and a failure just shows the server's message.
                    RestClient.chatApi().addChatPhrase(BaseApplication.sid(),
                            Utils.text(editText)).enqueue(new PuCallback<AddPhraseResult>() {
                        @Override
                        public void onSuccess(Response<AddPhraseResult> response) {
                            // A null pair from buildPhrase leaves the list, preferences and field
                            // untouched.
                            Pair<String, String> phrase = response.body().buildPhrase();
                            if (phrase == null) {
                                return;
                            }
                            phrases.add(phrase);
                            CommonPreferences.getInstance().setChatPhrase(phrases);
                            // Clearing the field disables the add button again through the watcher
                            // above.
                            editText.setText("");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String msg) {
                            UITools.showToast(itemView.getContext(), msg);
                        }
                    });
                }
            });
        }

        public void bindData() {
            // At exactly five, the field shows the limit notice in a different text color and is
            // locked; below five, only a leftover notice is cleared, so text the user typed
            // survives a rebind, and the normal color and editing return.
            if (phrases.size() == 5) {
                editText.setText("已有5条短语，请删除1条后再新增。");
                editText.setTextColor(0xffea2826);
                editText.setEnabled(false);
            } else {
                if (Utils.equals(Utils.text(editText), "已有5条短语，请删除1条后再新增。")) {
                    editText.setText("");
                }
                editText.setTextColor(0xff666666);
                editText.setEnabled(true);
            }
        }
    }
}
