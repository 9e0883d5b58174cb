/*
 * Static helpers that set up Android views for the app's screens. They draw small dot badges on
 * text and image views, set sizes and margins from dp or px, attach toolbar and long-press
 * dialogs, fill spinners and customer-record text from string-array resources, and map attest
 * levels to drawable ids. No instance is needed. The only state is two lazily loaded string arrays
 * shared by all callers, filled on first use from the resources of whichever TextView arrives
 * first. Dp helpers convert through DisplayUtils.$dp2px before writing layout params, while the Px
 * variants write their values unchanged.
 */
package com.selbetix.piaou.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.StatusRecord;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.widget.MessageCenterDrawable;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.toolbar.PuToolBar;

public class ViewUtils {

    /**
     * Cached R.array.status entries, loaded once by setCrmCustomerCurrentStatus and reused for
     * every later call, whichever view asks.
     */
    private static String[] statusArr;

    /**
     * Cached R.array.contact_way entries, loaded lazily by setCrmCustomerContactWay the first time
     * a non-zero status needs them.
     */
    private static String[] contactWayArr;

    /**
     * Makes the field focusable, puts the caret after the last character, then requests focus so
     * typing continues at the end of the existing text.
     */
    public static void setEditTextSelectionToEnd(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        Editable edit = editText.getEditableText();
        // Start and end are both the text length, so nothing is selected; for "abc" the caret sits
        // at index 3.
        Selection.setSelection(edit, edit.toString().length());
        editText.requestFocus();
    }

    public static void setSwipeRefreshLayoutColor(SwipeRefreshLayout root) {
        root.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
    }

    /**
     * Shows or hides an 8dp rounded dot in the right compound slot; setCompoundDrawables uses the
     * drawable's own bounds, so they must be set before attaching it.
     */
    public static void setTextViewBadge(final TextView textView, boolean show) {
        if (Utils.isNull(textView)) return;
        if (show) {
            Drawable bg = DrawableTools.buildRoundRectDrawable(DisplayUtils.$dp2px(4.0F), textView.getResources().getColor(R.color.colorPrimary));
            bg.setBounds(0, 0, DisplayUtils.$dp2px(8.0F), DisplayUtils.$dp2px(8.0F));
            // The offset raises the dot by half its 8dp height relative to the vertically centred
            // compound position.
            bg.getBounds().offset(0, -DisplayUtils.$dp2px(4.0F));
            textView.setCompoundDrawables(null, null, bg, null);
        } else {
            // Clearing passes null for all four slots, so any other compound drawable on the view
            // is removed too.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Uses the left compound slot but shifts the dot right by a quarter of the screen width plus
     * 18dp, so it lands inside the view. For example, with a 1080px screen and $dp2px(18) giving
     * 54px, the dot's left edge moves to 270+54=324px.
     */
    public static void setMessageCenterBadge(final TextView textView, boolean show) {
        if (Utils.isNull(textView)) return;
        int screenWidth = DisplayUtils.screenWidth(textView);
        int itemWidth = screenWidth / 4;
        if (show) {
            Drawable bg = DrawableTools.buildRoundRectDrawable(DisplayUtils.$dp2px(4.0F), textView.getResources().getColor(R.color.colorPrimary));
            bg.setBounds(0, 0, DisplayUtils.$dp2px(8.0F), DisplayUtils.$dp2px(8.0F));
            bg.getBounds().offset(itemWidth + DisplayUtils.$dp2px(18.0F), -DisplayUtils.$dp2px(4.0F));
            textView.setCompoundDrawables(bg, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Gives each view a long-press that opens a one-option dialog; picking the option copies the
     * view's text and shows a toast.
     */
    public static void setCopyListener(View... views) {
        if (views == null) return;
        for (View v : views) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    PuItemSelectDialog.showDialog(v.getContext(), new String[]{"复制"}, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int index, String text) {
                            // The text is read when the option is picked, not at long-press time;
                            // non-TextView views and empty text copy nothing and show no toast.
                            if (v instanceof TextView) {
                                String str = ((TextView) v).getText().toString();
                                if (Utils.isNotEmpty(str)) {
                                    ClipboardUtil.copyToClipboard(v.getContext(), str);
                                    UITools.showToast(v.getContext(), "已复制");
                                }
                            }
                        }
                    });
                    // Returning false reports the long click as unconsumed to the framework.
                    return false;
                }
            });
        }
    }

    /**
     * Adds a right toolbar button that first logs a stats event and then offers two choices. Index
     * 0 opens a chat screen and any other index places a phone call; each branch logs its own
     * event before acting.
     */
    public static void setCustomerServerRightButton(final PuToolBar toolBar) {
        if (toolBar == null) return;
        TextView rightButton = toolBar.setRightButton("咨询客服", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The event name is built from the toolbar's current title text plus a suffix, so
                // each screen logs a distinct name.
                CommonStats.stats(toolBar.getContext(), toolBar.getTitleTextView().getText() + "_咨询客服");
                PuItemSelectDialog.showDialog(v.getContext(), new String[]{"在线咨询", "电话咨询"}, new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int index, String text) {
                        if (index == 0) {
                            CommonStats.stats(toolBar.getContext(), CommonStats.资金产品_在线咨询);
                            ActivityLauncher.toChatActivity(toolBar.getContext(), "erv6rf_100000001");
                        } else {
                            CommonStats.stats(toolBar.getContext(), CommonStats.资金产品_电话咨询);
                            CallUtils.call(toolBar.getContext(), "4000000000");
                        }
                    }
                });
            }
        });
        // Styling is applied to the TextView returned by setRightButton, after the listener is
        // attached.
        rightButton.setBackgroundColor(Color.WHITE);
        rightButton.setTextSize(18.0F);
        rightButton.setTextColor(toolBar.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Same geometry as setTextViewBadge, but the dot is coloured with R.color.white instead of the
     * primary colour.
     */
    public static void setTextViewBadgeWhite(TextView textView, boolean show) {
        if (Utils.isNull(textView)) return;
        if (show) {
            Drawable bg = DrawableTools.buildRoundRectDrawable(DisplayUtils.$dp2px(4.0F), textView.getResources().getColor(R.color.white));
            bg.setBounds(0, 0, DisplayUtils.$dp2px(8.0F), DisplayUtils.$dp2px(8.0F));
            bg.getBounds().offset(0, -DisplayUtils.$dp2px(4.0F));
            textView.setCompoundDrawables(null, null, bg, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Uses a new SmallLineDecoration as the default divider.
     */
    public static void initRefreshList(PuRefreshList refreshList, RecyclerView.Adapter adapter) {
        initRefreshList(refreshList, new SmallLineDecoration(), adapter);
    }

    /**
     * A null decoration is skipped. Decorations accumulate, so calling this twice on one list adds
     * two decorations.
     */
    public static void initRefreshList(PuRefreshList refreshList, RecyclerView.ItemDecoration decoration, RecyclerView.Adapter adapter) {
        if (decoration != null) {
            refreshList.addItemDecoration(decoration);
        }
        refreshList.setAdapter(adapter);
    }

    /**
     * 未登录拦截处理return false
     * <p>
     * 调用方法：
     * return !ViewUtils.notLoginIntercept(v.getContext());
     */
    public static boolean notLoginIntercept(Context mContext) {
        // Only BaseActivity contexts are intercepted; any other context, such as an application
        // context, returns true even when the user is logged out. When intercepted, it opens
        // login, logs a stats event and returns false, so callers written as the doc comment shows
        // return true.
        if (mContext instanceof BaseActivity && !BaseApplication.loginSuccess()) {
            ActivityLauncher.toLoginActivity(mContext);
            CommonStats.stats(mContext, CommonStats.我的_点击登录);
            return false;
        }
        return true;
    }

    /**
     * Turns a picked image Uri into a filesystem path. It returns an empty string for a null uri,
     * for a scheme other than content or file, or when the query finds no row.
     */
    public static String getPhotoPath(Context context, Uri uri) {
        String filePath = "";
        if (uri != null) {
            L.d(uri.toString());
            String scheme = uri.getScheme();
            if (TextUtils.equals(ContentResolver.SCHEME_CONTENT, scheme)) {
                // Media-provider document URIs on API 19+ have ids of the form kind:id; the part
                // after the colon is the row id looked up in external images.
                if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
                        && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = DocumentsContract.getDocumentId(uri).split(":")[1];
                    String[] columns = {MediaStore.Images.Media.DATA};
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = new String[]{id};
                    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndex(columns[0]));
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null) cursor.close();
                } else {
                    // Other content URIs are queried directly for the _data column, the same
                    // column that MediaStore.Images.Media.DATA names.
                    String img_path = "_data";
                    String[] filePathColumn = {img_path};
                    Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                        L.d("filePath" + filePath);
                    }
                    if (cursor != null) cursor.close();
                }
            } else if (TextUtils.equals(ContentResolver.SCHEME_FILE, scheme)) {
                // For file URIs the path component is already the answer.
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /**
     * Light-background variant; levels outside 1 to 3 give 0.
     */
    public static int getAttestIcon(int attestLevel) {
        return getAttestIcon(attestLevel, false);
    }

    /**
     * Converts dp to px; does nothing when the view or its layout params are null.
     */
    public static void setViewHeight(View view, int $dp) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = DisplayUtils.$dp2px($dp);
            // Reassigning the params makes the view apply the new height and request a layout.
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setViewWidth(View view, int $dp) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = DisplayUtils.$dp2px($dp);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same as setViewHeight, but the height is taken as pixels without conversion.
     */
    public static void setViewPxHeight(View view, int px) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = px;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Parses a dp margin spec. One value sets all four sides, two set left/right then top/bottom,
     * and four go left, top, right, bottom. For "8,4", left=right=8 and top=bottom=4. Any other
     * count, such as three, still applies all margins as 0.
     */
    public static void margin(View v, String margin) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        String[] ms = margin.split(",");
        if (ms.length == 1) {
            left = NumberUtils.parseInt(ms[0]);
            top = left;
            right = left;
            bottom = left;
        } else if (ms.length == 2) {
            left = NumberUtils.parseInt(ms[0]);
            right = left;
            top = NumberUtils.parseInt(ms[1]);
            bottom = top;
        } else if (ms.length == 4) {
            left = NumberUtils.parseInt(ms[0]);
            top = NumberUtils.parseInt(ms[1]);
            right = NumberUtils.parseInt(ms[2]);
            bottom = NumberUtils.parseInt(ms[3]);
        }
        ViewUtils.setViewMargin(v, left, top, right, bottom);
    }

    /**
     * Applies only when the params are MarginLayoutParams; every value is treated as dp and
     * converted.
     */
    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() != null && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DisplayUtils.$dp2px(left);
            layoutParams.topMargin = DisplayUtils.$dp2px(top);
            layoutParams.rightMargin = DisplayUtils.$dp2px(right);
            layoutParams.bottomMargin = DisplayUtils.$dp2px(bottom);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pixel variant of setViewMargin, with the same MarginLayoutParams check.
     */
    public static void setViewMarginForPx(View view, int leftPx, int topPx, int rightPx, int bottomPx) {
        if (view != null && view.getLayoutParams() != null && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = leftPx;
            layoutParams.topMargin = topPx;
            layoutParams.rightMargin = rightPx;
            layoutParams.bottomMargin = bottomPx;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Turns the dot on when either cached count is above zero: counts 0 and 3 show it, 0 and 0
     * hide it. Nothing happens if the view's drawable is not a MessageCenterDrawable.
     */
    public static void refreshMessageCenterBadge(ImageView imgMessageCenter) {
        if (imgMessageCenter == null) return;
        int helperCount = LatestMessageCache.get(LatestMessageType.PU_HELPER).getCount();
        int interactCount = LatestMessageCache.get(LatestMessageType.INTERACT).getCount();

        if (imgMessageCenter.getDrawable() instanceof MessageCenterDrawable) {
            MessageCenterDrawable drawable = (MessageCenterDrawable) imgMessageCenter.getDrawable();
            drawable.setShowBadge(helperCount > 0 || interactCount > 0);
            // ImageView ignores setting the drawable it already holds, so clearing it first forces
            // the same instance to be re-applied and redrawn.
            imgMessageCenter.setImageDrawable(null);
            imgMessageCenter.setImageDrawable(drawable);
        }
    }

    public static void refreshTransactionSearchBadge(ImageView imgTransactionSearch) {
        if (imgTransactionSearch == null) return;
        // Once the preference records the badge as shown, this returns early; the method only ever
        // turns the badge on.
        if (CommonPreferences.getInstance().isShowedTransactionSearchBadge()) return;
        if (imgTransactionSearch.getDrawable() instanceof MessageCenterDrawable) {
            MessageCenterDrawable drawable = (MessageCenterDrawable) imgTransactionSearch.getDrawable();
            drawable.setShowBadge(true);
            imgTransactionSearch.setImageDrawable(null);
            imgTransactionSearch.setImageDrawable(drawable);
        }
    }

    /**
     * Returns true when a camera permission request was issued, so the caller should stop and
     * wait. 520 is the request code passed back to the activity's permission result callback.
     */
    public static boolean cameraPermissionIntercept(Activity activity) {
        if (Utils.lacksPermission(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 520);
            return true;
        }
        return false;
    }

    /**
     * Picks one of four texts depending on whether company and profession are empty: both empty,
     * only company, only profession, or both. Values wrapped by Utils.fontBlack are combined with
     * the fixed text and parsed by Html.fromHtml.
     */
    public static void setCrmCustomerCompany(TextView txtCompanyPosition, Customer customer) {
        txtCompanyPosition.setText(Html.fromHtml(
                Utils.isEmpty(customer.getCompany()) && Utils.isEmpty(customer.getProfession()) ? "暂无公司职位信息" :
                        (Utils.isNotEmpty(customer.getCompany()) && Utils.isEmpty(customer.getProfession()) ? ("暂无职位信息" + Utils.fontBlack(customer.getCompany())) :
                                (Utils.isNotEmpty(customer.getProfession()) && Utils.isEmpty(customer.getCompany()) ? (Utils.fontBlack(customer.getProfession()) + "暂无公司信息") :
                                        (Utils.fontBlack(customer.getProfession()) + "   " + Utils.fontBlack(customer.getCompany())))
                )
        ));
    }

    /**
     * Null gives an empty string. Every occurrence of the substring "null" is removed before
     * trimming, so "null Beijing " becomes "Beijing" and "nullname" becomes "name".
     */
    public static String trim(String s) {
        if (s == null) return "";
        return s.replaceAll("null", "").trim();
    }

    public static void setCrmCustomerCurrentStatus(TextView txtCurrentStatus, int status) {
        if (statusArr == null) statusArr = txtCurrentStatus.getResources().getStringArray(R.array.status);
        // An in-range index selects the array entry; negatives or values at or beyond the array
        // length, such as -1, show "无".
        txtCurrentStatus.setText(status >= 0 && status < statusArr.length ? statusArr[status] : "无");
    }

    public static void setCrmCustomerContactWay(TextView txtContactWay, StatusRecord statusRecord) {
        // Status 0 shows "--" without reading the contact way or loading the array.
        if (statusRecord.getStatus() == 0) {
            txtContactWay.setText("--");
            return;
        }
        if (contactWayArr == null)
            contactWayArr = txtContactWay.getResources().getStringArray(R.array.contact_way);
        // An out-of-range contact way also falls back to "--".
        txtContactWay.setText(statusRecord.getContactWay() >= 0 && statusRecord.getContactWay() < contactWayArr.length ? contactWayArr[statusRecord.getContactWay()] : "--");
    }

    public static void setSpinnerAdapter(Spinner spinner, int strArrayResId) {
        // Resolves the resource to a string array and delegates to the array overload.
        setSpinnerAdapter(spinner, spinner.getResources().getStringArray(strArrayResId));
    }

    public static void setSpinnerAdapter(Spinner spinner, String[] strings) {
        // The closed spinner uses the app's item layout, while the open list uses the platform
        // dropdown row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), R.layout.listitem_spinner_item, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Levels 1 to 3 map to label images; any other level returns 0, which Android treats as no
     * resource.
     */
    public static int getAttestDefaultImage(int attestLevel) {
        switch (attestLevel) {
            case 1:
                return R.drawable.image_new_attest_label1;
            case 2:
                return R.drawable.image_new_attest_label2;
            case 3:
                return R.drawable.image_new_attest_label3;
        }
        return 0;
    }

    /**
     * The dark flag picks the dark set of copper, silver and gold icons for levels 1 to 3; other
     * levels leave resId at 0.
     */
    public static int getAttestIcon(int attestLevel, boolean dark) {
        int resId = 0;
        if (dark) {
            switch (attestLevel) {
                case 1:
                    resId = R.drawable.icon_attest_level_copper_dark;
                    break;
                case 2:
                    resId = R.drawable.icon_attest_level_silver_dark;
                    break;
                case 3:
                    resId = R.drawable.icon_attest_level_gold_dark;
                    break;
            }
        } else {
            switch (attestLevel) {
                case 1:
                    resId = R.drawable.icon_attest_level_copper;
                    break;
                case 2:
                    resId = R.drawable.icon_attest_level_silver;
                    break;
                case 3:
                    resId = R.drawable.icon_attest_level_gold;
                    break;
            }
        }
        return resId;
    }
}
