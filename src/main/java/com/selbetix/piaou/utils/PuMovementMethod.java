package com.selbetix.piaou.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

/**
 * Link handling for message, feed and comment texts whose links were added by EmojiFilter:
 * a phone number opens the call / copy / add-contact choices for the author of the text, a web
 * link opens in the in-app browser, and a tap outside any link is passed to the View stored as
 * the TextView's tag (the list cell), if there is one.
 */
public class PuMovementMethod extends LinkMovementMethod {

    private final int uid;
    private final String realname;
    private final String company;
    private final String jobTitle;
    private final String type;

    /**
     * @param userInfo the author of the text, may be null
     * @param type     where the text is shown, e.g. "聊天消息"; used for the call record
     */
    public PuMovementMethod(UserInfo userInfo, String type) {
        this.uid = userInfo == null ? 0 : userInfo.getId();
        this.realname = userInfo == null ? null : userInfo.getRealname();
        this.company = userInfo == null ? null : userInfo.getCompany();
        this.jobTitle = userInfo == null ? null : userInfo.getJobTitle();
        this.type = type;
    }

    public PuMovementMethod(int uid, String realname, String type) {
        this.uid = uid;
        this.realname = realname;
        this.company = null;
        this.jobTitle = null;
        this.type = type;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }

        ClickableSpan[] spans = spansAt(widget, buffer, event);
        if (spans.length == 0) {
            Selection.removeSelection(buffer);
            if (action == MotionEvent.ACTION_UP && widget.getTag() instanceof View) {
                ((View) widget.getTag()).performClick();
                return true;
            }
            return action == MotionEvent.ACTION_DOWN && widget.getTag() instanceof View;
        }

        ClickableSpan span = spans[0];
        if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            return true;
        }
        Selection.removeSelection(buffer);
        if (span instanceof URLSpan) {
            openUrl(widget, ((URLSpan) span).getURL());
        } else {
            span.onClick(widget);
        }
        return true;
    }

    private void openUrl(TextView widget, String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("tel:")) {
            String phone = url.substring("tel:".length());
            PuItemSelectDialog.showPhoneSelectDialog(widget.getContext(), phone, callee(phone), type);
        } else {
            ActivityLauncher.toBrowserActivity(widget.getContext(), url);
        }
    }

    /**
     * The author as the owner of the tapped number, so a call is recorded for them and a new
     * contact gets their name; null when the text has no known author.
     */
    private UserInfo callee(String phone) {
        if (uid == 0) {
            return null;
        }
        UserInfo userInfo = new UserInfo(uid, realname);
        userInfo.setPhone(phone);
        userInfo.setCompany(company);
        userInfo.setJobTitle(jobTitle);
        return userInfo;
    }

    private static ClickableSpan[] spansAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return new ClickableSpan[0];
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }
}
