/*
 * Fills a fixed five-row settings list. Each row's position decides its view type, and that type
 * picks both the label bound in bindData and the action run on tap. Every row uses the same layout
 * and holder class, and the holder reads its own type back through getItemViewType() at bind time
 * and at click time. A tap either opens another screen, shows a confirm dialog, or starts cache
 * clearing. Clearing deletes on a background AsyncTask and then asks the hosting SettingActivity
 * to rebind the list so the shown size updates. Logout calls the server and then logs out locally
 * whether that call succeeds or fails.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ModifyPasswordType;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.SettingActivity;
import com.selbetix.piaou.utils.DataCleanManager;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are only compared with each other inside this class; getItemViewType maps
     * positions 0 to 4 onto the values 1 to 5.
     */
    private static final int TYPE_MODIFY_PURSE_PASSWORD     = 1;
    private static final int TYPE_FEEDBACK                  = 2;
    private static final int TYPE_CLEAR_CACHE               = 3;
    private static final int TYPE_ABOUT                     = 4;
    private static final int TYPE_EXIT                      = 5;

    /**
     * The host screen, used for dialogs, toasts, screen launches, stats and the progress dialog
     * shown during logout.
     */
    private BaseActivity activity;

    public SettingAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bindData();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map one-to-one onto types, so position 2 gives TYPE_CLEAR_CACHE. Because
        // getItemCount returns 5, the call to super is not reached for any shown row.
        if (position == 0) {
            return TYPE_MODIFY_PURSE_PASSWORD;
        } else if (position == 1) {
            return TYPE_FEEDBACK;
        } else if (position == 2) {
            return TYPE_CLEAR_CACHE;
        } else if (position == 3) {
            return TYPE_ABOUT;
        } else if (position == 4) {
            return TYPE_EXIT;
        }
        return super.getItemViewType(position);
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        public ItemViewHolder(View view) {
            super(view);
            initView();
        }

        void initView() {
            baseInitView();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's own type tells which row was tapped, so the one listener set in
                    // the constructor still works after the holder is recycled for another
                    // position.
                    int viewType = getItemViewType();
                    if (viewType == TYPE_MODIFY_PURSE_PASSWORD) {
                        // The pay password can only be changed once one exists. When
                        // Utils.isOpenPurse() is false, a toast is shown and the early return also
                        // skips the stats call below.
                        if (!Utils.isOpenPurse()) {
                            UITools.showToast(itemView.getContext(), "还未设置支付密码");
                            return;
                        }
                        ActivityLauncher.toModifyPasswordActivity1(itemView.getContext(), ModifyPasswordType.MODIFY_PAY_PASSWORD);
                    } else if (viewType == TYPE_FEEDBACK) {
                        ActivityLauncher.toFeedbackActivity(activity);
                    } else if (viewType == TYPE_CLEAR_CACHE) {
                        flushData(itemView);
                    } else if (viewType == TYPE_ABOUT) {
                        ActivityLauncher.toAboutActivity(activity);
                    } else if (viewType == TYPE_EXIT) {
                        new PuAlertDialog(activity).setDesc("退出当前账号后不会删除任何历史数据，下次登录依然可以使用本账号。").
                                setCancelListener("取消", null).
                                setConfirmListener("退出", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        userLogout();
                                    }
                                }).show();
                    }
                    // Logs the tap using the row's current label. This runs for every type except
                    // the early return above.
                    CommonStats.stats(activity, "设置_" + settingText.getText());
                }
            });
        }

        public void bindData() {
            // bindData runs on every rebind of a recycled holder, so it starts from hideAll and
            // then sets the views this row needs; only the exit row hides the arrow.
            hideAll();
            int viewType = getItemViewType();
            lineSmall.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);
            if (viewType == TYPE_MODIFY_PURSE_PASSWORD) {
                settingText.setText(R.string.option_setting_pay_password);
            } else if (viewType == TYPE_FEEDBACK) {
                settingText.setText(R.string.option_setting_feedback);
            } else if (viewType == TYPE_CLEAR_CACHE) {
                settingText.setText(R.string.option_setting_clear_cache);
                // The right-hand text shows the cache size as read at bind time;
                // notifyDataSetChanged from ClearCacheTask refreshes it after deletion.
                settingRightText.setText(getCacheSize());
                settingRightText.setVisibility(View.VISIBLE);
            } else if (viewType == TYPE_ABOUT) {
                settingText.setText(R.string.option_setting_about);
            } else if (viewType == TYPE_EXIT) {
                settingArrow.setVisibility(View.GONE);
                settingText.setText(R.string.option_setting_exit);
            }
            itemView.setContentDescription(Utils.text(settingText));
        }
    }

    /**
     * Both callbacks do the same three steps: local logout, dismiss the progress dialog, then
     * leave the page. The user is therefore logged out locally even when the server call fails.
     */
    private void userLogout() {
        activity.showProgressDialog();
        RestClient.userInfoApi().logout(BaseApplication.sid()).enqueue(new PuCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                BaseApplication.getInstance().userLogout("设置-退出");
                activity.dismissProgressDialog();
                activity.onPageBack();
            }

            @Override
            public void onFailure(String msg) {
                BaseApplication.getInstance().userLogout("设置-退出");
                activity.dismissProgressDialog();
                activity.onPageBack();
            }
        });
    }

    /**
     * Reads the cache size first. A size of 0 shows a toast, and any Throwable aborts silently, so
     * the confirm dialog only appears when the read succeeds with a nonzero size. The dialog text
     * reads the size a second time through getCacheSize.
     */
    private void flushData(View view) {
        try {
            long cacheSize = DataCleanManager.getCacheSize();
            if (cacheSize == 0) {
                activity.toast(R.string.no_cached_data);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        PuAlertDialog.showDialog(activity, "", "预计可释放" + getCacheSize() + "数据,\n确定清空缓存数据?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // view.getContext() is the row's context; ClearCacheTask later casts it to
                // SettingActivity to reach the adapter.
                new ClearCacheTask(view.getContext()).execute();
            }
        });
    }

    /**
     * Appends "MB" to the value DataCleanManager.getCacheSize returns, so 12 gives "12MB". If an
     * Exception is thrown, it falls back to "0MB".
     */
    private String getCacheSize() {
        try {
            return DataCleanManager.getCacheSize() + "MB";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0MB";
    }

    /**
     * Static, and holds the context only weakly, so the pending task does not keep the adapter or
     * the activity reachable while it deletes.
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        WeakReference<Context> contextWeakReference;

        ClearCacheTask(Context context) {
            contextWeakReference = new WeakReference<Context>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DataCleanManager.deleteCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the context has already been collected, there is no list left to refresh.
            if (contextWeakReference.get() == null) {
                return ;
            }
            // The cast expects the context to be a SettingActivity exposing settingAdapter; any
            // Exception here, such as a ClassCastException, is printed and ignored.
            try {
                ((SettingActivity)contextWeakReference.get()).settingAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // This fixed count matches the five types. Adding a row means a new type plus branches in
        // getItemViewType, bindData and onClick.
        return 5;
    }
}
