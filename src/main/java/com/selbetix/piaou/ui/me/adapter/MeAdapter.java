/*
 * Builds the "me" screen list: a user header card followed by a fixed column of menu rows that
 * each open another screen. getItemViewType maps each position to a type constant,
 * onCreateViewHolder picks one of two holder classes by that type, and each holder reads its own
 * type again when binding and on click. The optional role info held in the adapter decides whether
 * a twelfth row exists, supplies that row's title and is passed on when it is tapped. It also
 * decides which row draws the closing divider. The header shows the current user from the local
 * database when logged in, and a login prompt otherwise.
 */
package com.selbetix.piaou.ui.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PjtRoleInfo;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.setting.adapter.BaseSettingViewHolder;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.MessageCenterDrawable;
import com.selbetix.piaou.widget.dialog.PuShowZcodeDialog;
import com.selbetix.piaou.wxapi.WXEntryActivity;

public class MeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ids do not follow display order; getItemViewType is the only place that ties a position
     * to a type, so reordering rows means editing that method, not these values. TYPE_USER_INFO
     * must stay distinct from every menu type because it alone selects the header layout.
     */
    private static final int TYPE_BID = 3;
    private static final int TYPE_TRANSACTION = 2;
    private static final int TYPE_USER_CENTER = 1;
    private static final int TYPE_USER_INFO = 0;
    private static final int TYPE_MY_COLLECTION = 10;
    private static final int TYPE_EVENT = 5;
    private static final int TYPE_INVITE = 7;
    private static final int TYPE_BOUGHT_COURSE = 8;
    private static final int TYPE_SETTING = 9;
    private static final int TYPE_WALLET = 6;
    private static final int TYPE_ANNUAL_CARD = 11;
    private static final int TYPE_PJT = 12;

    /**
     * Read once when the adapter is created; non-null adds the last row, so getItemCount and the
     * row bindings both depend on it.
     */
    private PjtRoleInfo pjtRoleInfo = UserPreferences.getInstance().getPjtRoleInfo();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Only the header type gets its own layout; every other type shares the settings row
        // layout and is told apart later by MenuViewHolder.bindData.
        if (viewType == TYPE_USER_INFO) {
            //用户信息卡片
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_me_header, parent, false);
            holder = new UserInfoViewHolder(view);
        } else {
            //选项卡片
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
            holder = new MenuViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is not passed on; each holder binds from the view type it was created for.
        if (holder instanceof UserInfoViewHolder) {
            ((UserInfoViewHolder) holder).bindData();
        } else if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).bindData();
        }
    }

    @Override
    public int getItemCount() {
        // With role info the count is 12, so positions 0 to 11 are shown and position 11 is the
        // TYPE_PJT row; without it the count is 11 and the list ends at position 10, the settings
        // row.
        return pjtRoleInfo != null ? 12 : 11;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed mapping, for example position 3 gives TYPE_TRANSACTION and position 7 gives
        // TYPE_ANNUAL_CARD; getItemCount keeps positions within 0 to 11, so the fallback below is
        // not reached.
        if (position == 0) {
            return TYPE_USER_INFO;
        } else if (position == 1) {
            return TYPE_USER_CENTER;
        } else if (position == 2) {
            return TYPE_MY_COLLECTION;
        } else if (position == 3) {
            return TYPE_TRANSACTION;
        } else if (position == 4) {
            return TYPE_BID;
        } else if (position == 5) {
            return TYPE_EVENT;
        } else if (position == 6) {
            return TYPE_BOUGHT_COURSE;
        } else if (position == 7) {
            return TYPE_ANNUAL_CARD;
        } else if (position == 8) {
            return TYPE_WALLET;
        } else if (position == 9) {
            return TYPE_INVITE;
        } else if (position == 10) {
            return TYPE_SETTING;
        } else if (position == 11) {
            return TYPE_PJT;
        }
        return super.getItemViewType(position);
    }


    public void refreshBadge() {
    }

    /**
     * Only stores the value. getItemCount and the rows read it the next time RecyclerView asks for
     * them, so the list changes only after the adapter is notified of a data change.
     */
    public void setPjtRoleInfo(PjtRoleInfo pjtRoleInfo) {
        this.pjtRoleInfo = pjtRoleInfo;
    }

    /**
     * Holds the header card, which switches between a profile view and a login prompt depending on
     * login state.
     */
    private class UserInfoViewHolder extends RecyclerView.ViewHolder {

        AttestIconView attestIcon;
        ImageView avatar;
        ImageView messageCenterIcon;
        View nameBox;
        TextView nameText;
        View qcodeIcon;
        View toLogin;
        View toLoginBox;
        ImageView userInfoBg;

        TextView toBindWechat;

        /**
         * Views and click listeners are set up once here; bindData only changes content and
         * visibility, so the holder can be rebound without stacking listeners.
         */
        UserInfoViewHolder(View view) {
            super(view);
            initView();
        }


        private void initView() {
            toLoginBox = itemView.findViewById(R.id.to_login_box);
            userInfoBg = (ImageView) itemView.findViewById(R.id.user_info_bg);
            toLogin = itemView.findViewById(R.id.to_login);
            qcodeIcon = itemView.findViewById(R.id.qcode_icon);
            messageCenterIcon = (ImageView) itemView.findViewById(R.id.message_center_icon);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);

            nameText = (TextView) itemView.findViewById(R.id.name);
            nameBox = itemView.findViewById(R.id.name_box);
            attestIcon = (AttestIconView) itemView.findViewById(R.id.attest_icon);

            toBindWechat = (TextView) itemView.findViewById(R.id.to_bind_wechat);


            // A logged-in tap opens profile editing and logs a stats event; otherwise the login
            // intercept is shown instead.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.loginSuccess()) {
                        ActivityLauncher.toEditInfoActivity(itemView.getContext());
                        CommonStats.stats(itemView.getContext(), CommonStats.我的_个人资料);
                    } else {
                        ViewUtils.notLoginIntercept(itemView.getContext());
                    }
                }
            });

            toLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.notLoginIntercept(itemView.getContext());
                }
            });

            qcodeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(itemView.getContext(), CommonStats.我的_查看二维码);
                    // Shows the code dialog for the current uid with a fixed label argument.
                    PuShowZcodeDialog.showDialog(itemView.getContext(), BaseApplication.uid(), "个人");
                }
            });

            // Two stats events are logged for one tap before the message center opens.
            messageCenterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(itemView.getContext(), CommonStats.我的_消息中心);
                    CommonStats.stats(itemView.getContext(), CommonStats.消息中心);
                    ActivityLauncher.toMessageCenterActivity(itemView.getContext());
                }
            });

            toBindWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the WeChat sign request, which binds the account. The link is only
                    // clickable once bindData has enabled it.
                    WXEntryActivity.requestSign(itemView.getContext());
                    CommonStats.stats(itemView.getContext(), CommonStats.我的_绑定微信);
                }
            });

            // The badge drawable is installed once; bindData refreshes its badge on each bind
            // while logged in.
            messageCenterIcon.setImageDrawable(new MessageCenterDrawable(itemView.getContext(), R.drawable.ic_toolbar_message_center_white));
        }


        private void bindData() {
            // Resets the bind link to an empty, small, unclickable state first, so a rebind never
            // keeps the link from an earlier user or state.
            toBindWechat.setClickable(false);
            toBindWechat.setText("");
            toBindWechat.setTextSize(10);
            toBindWechat.setPadding(0, 0, 0, 0);

            // While logged in, a null current user skips only the profile fields; the name box is
            // still shown and keeps whatever it held before.
            if (BaseApplication.loginSuccess()) {
                UserInfo user = UserInfoDbService.getCurrentUser();
                if (user != null) {
                    nameText.setText(user.getRealname());
                    attestIcon.bindData(user);
                    ImageDisplayWrapper.displayCircleAvatar(avatar, user.getProfile());
                    ImageDisplayWrapper.displayBlurImage(userInfoBg, user.getProfile());

                    // The bind prompt appears only when the stored openid is empty, with red link
                    // text, 6dp top and 8dp bottom padding, a larger 15 text size and clicks
                    // enabled.
                    if (Utils.isEmpty(user.getWechatOpenid())) {
                        toBindWechat.setText(Html.fromHtml("微信登录更快捷 " + Utils.fontRed("去绑定 >>")));
                        toBindWechat.setPadding(0, DisplayUtils.$dp2px(6), 0, DisplayUtils.$dp2px(8));
                        toBindWechat.setTextSize(15);
                        toBindWechat.setClickable(true);
                    }
                }
                nameBox.setVisibility(View.VISIBLE);
                toLoginBox.setVisibility(View.GONE);
                qcodeIcon.setVisibility(View.VISIBLE);
                ViewUtils.refreshMessageCenterBadge(messageCenterIcon);
                messageCenterIcon.setVisibility(View.VISIBLE);
            } else {
                // Logged-out state hides name, code and message icons, shows the login box and
                // puts default images in the avatar and background.
                nameBox.setVisibility(View.GONE);
                toLoginBox.setVisibility(View.VISIBLE);
                qcodeIcon.setVisibility(View.GONE);
                messageCenterIcon.setVisibility(View.GONE);
                ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_avatar_default_circle);
                ImageDisplayWrapper.displayBlurImage(userInfoBg, R.drawable.image_blur);
            }
        }
    }

    /**
     * One holder class serves every menu row; the view type it was created with selects text,
     * icon, dividers and the click target.
     */
    private class MenuViewHolder extends BaseSettingViewHolder {

        MenuViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            // Runs before the inherited settingBox, settingIcon, settingText and line views are
            // touched below.
            super.baseInitView();
            // -1 is MATCH_PARENT, so each row is full width and 50dp high.
            settingBox.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.$dp2px(50)));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes on only when the intercept call returns true; otherwise
                    // nothing opens and no stats event is logged.
                    if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                        return;
                    }
                    // Read at click time, so a recycled holder always acts on the type it was
                    // created for.
                    int type = getItemViewType();
                    if (type == TYPE_USER_CENTER) {
                        // The user center row needs the stored user; if it is null nothing opens,
                        // but the stats event below is still logged.
                        UserInfo user = UserInfoDbService.getCurrentUser();
                        if (user != null) {
                            ActivityLauncher.toUserDetailActivity(itemView.getContext(),
                                    user.getId(), user.getRealname(), "我的");
                        }
                    } else if (type == TYPE_TRANSACTION) {
                        // The transaction row and the bid row open the same screen, told apart
                        // only by the boolean flag: true here, false for bid.
                        ActivityLauncher.toMyTransactionActivity(itemView.getContext(), true);
                    } else if (type == TYPE_BID) {
                        //转投标
                        ActivityLauncher.toMyTransactionActivity(itemView.getContext(), false);
                    } else if (type == TYPE_ANNUAL_CARD) {
                        ActivityLauncher.toAnnualCardActivity(itemView.getContext());
                    } else if (type == TYPE_WALLET) {
                        ActivityLauncher.toPurseActivity(itemView.getContext());
                    } else if (type == TYPE_INVITE) {
                        ActivityLauncher.toInvitationStrategyActivity(itemView.getContext());

                    } else if (type == TYPE_BOUGHT_COURSE) {
                        ActivityLauncher.toCourseListActivity(itemView.getContext(), true);
                    } else if (type == TYPE_SETTING) {
                        ActivityLauncher.toSettingActivity(itemView.getContext());

                    } else if (type == TYPE_EVENT) {
                        //活动
                        ActivityLauncher.toEventListActivity(itemView.getContext(), true);
                    } else if (type == TYPE_MY_COLLECTION) {
                        ActivityLauncher.toMyCollectionActivity(itemView.getContext());
                    } else if (type == TYPE_PJT) {
                        // Passes the adapter's current role info into the opened screen.
                        ActivityLauncher.toTtyActivity(itemView.getContext(), pjtRoleInfo);
                    }
                    // The event name is "我的_" followed by the row's current label, so changing a
                    // label string also changes the logged event name.
                    CommonStats.stats(itemView.getContext(), "我的_"+settingText.getText());
                }
            });
            // Indents the thin divider by 48dp; the null check skips this if the view has no
            // layout params yet.
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) lineSmall.getLayoutParams();
            if (lineParams != null) {
                lineParams.leftMargin = DisplayUtils.$dp2px(48);
                lineSmall.setLayoutParams(lineParams);
            }
        }

        public void bindData() {
            // Starts from the hidden state of hideAll, then shows the icon, text and thin divider
            // that every row uses. Per-type branches below then swap in the thick divider or extra
            // views.
            super.hideAll();
            settingIcon.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);
            lineSmall.setVisibility(View.VISIBLE);
            // Clears icon padding because the collection row adds 1dp on each side and a recycled
            // holder would keep it.
            settingIcon.setPadding(0, 0, 0, 0);
            int type = getItemViewType();
            if (type == TYPE_USER_CENTER) {
                settingText.setText(R.string.option_me_user_center);
                settingIcon.setImageResource(R.drawable.icon_me_option_user_center);
                // First menu row right under the header, so it draws no thin divider.
                lineSmall.setVisibility(View.GONE);
            } else if (type == TYPE_MY_COLLECTION) {
                settingText.setText(R.string.option_me_my_collection);
                settingIcon.setImageResource(R.drawable.svg_favorite_red_24dp);
                int $dp1 = DisplayUtils.$dp2px(1);
                settingIcon.setPadding($dp1, $dp1, $dp1, $dp1);

            } else if (type == TYPE_TRANSACTION) {
                settingText.setText(R.string.option_me_transaction);
                settingIcon.setImageResource(R.drawable.icon_me_option_trans);
                // Rows that end a group show the thick divider instead of the thin one; the
                // transaction, bought course, settings and pjt rows do this.
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            } else if (type == TYPE_BID) {
                //转投标
                settingText.setText(R.string.option_me_bid);
                settingIcon.setImageResource(R.drawable.icon_me_option_bid);
            } else if (type == TYPE_EVENT) {
                //活动
                settingText.setText(R.string.option_me_event);
                settingIcon.setImageResource(R.drawable.icon_me_option_event_manage);
            } else if (type == TYPE_WALLET) {
                settingText.setText(R.string.option_me_purse);
                settingIcon.setImageResource(R.drawable.icon_me_option_purse);
            } else if (type == TYPE_ANNUAL_CARD) {
                settingText.setText(R.string.option_me_annual_card);
                settingIcon.setImageResource(R.drawable.icon_me_option_annual_card);
            } else if (type == TYPE_INVITE) {
                settingText.setText(R.string.option_me_invite);
                settingIcon.setImageResource(R.drawable.icon_me_option_invite);
                // Only the invite row shows the right-side icon, sized to 24dp by 24dp; hideAll at
                // the top is relied on to hide it again if the holder is rebound for another type.
                settingRightIcon.setImageResource(R.drawable.icon_setting_invite);
                settingRightIcon.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingRightIcon.getLayoutParams();
                if (params != null) {
                    params.width = DisplayUtils.$dp2px(24);
                    params.height = DisplayUtils.$dp2px(24);
                    settingRightIcon.setLayoutParams(params);
                }

            } else if (type == TYPE_BOUGHT_COURSE) {
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
                settingText.setText(R.string.option_me_bought_course);
                settingIcon.setImageResource(R.drawable.icon_me_option_column_collection);
            } else if (type == TYPE_SETTING) {
                // The closing divider belongs to whichever row is last: settings when there is no
                // role info, otherwise the pjt row below.
                if (pjtRoleInfo == null) {
                    endLineLarge.setVisibility(View.VISIBLE);
                }
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
                settingText.setText(R.string.option_me_setting);
                settingIcon.setImageResource(R.drawable.icon_me_option_setting);
            } else if (type == TYPE_PJT) {
                endLineLarge.setVisibility(View.VISIBLE);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
                // With no role info this row is never inside the list count; the check only guards
                // the title lookup.
                if(pjtRoleInfo != null){
                    settingText.setText(pjtRoleInfo.getTitle());
                }
                settingIcon.setImageResource(R.drawable.icon_me_option_pjt);
            }
            // Set from the label after it is chosen, so accessibility reads the same text that is
            // shown.
            itemView.setContentDescription(Utils.text(settingText));
        }
    }
}
