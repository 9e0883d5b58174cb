package com.selbetix.piaou.utils.keyboard.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.piaou.utils.keyboard.PuEmoticons;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmoticonFilter;

/**
 * Shows the emoticon tokens of a text ("[:D]" …, see PuEmoticons) as their pictures, sized to
 * the text, and optionally turns web addresses and phone numbers into links for
 * PuMovementMethod. Added to an EmoticonsEditText (SimpleCommonUtils.initEmoticonsEditText) it
 * draws the tokens typed or picked there as pictures too.
 */
public class EmojiFilter extends EmoticonFilter {

    /**
     * Mainland mobile numbers, 400/800 service numbers and landlines with an area code, each not
     * part of a longer digit run.
     */
    private static final Pattern PHONE = Pattern.compile(
            "(?<!\\d)(1[3-9]\\d{9}|[48]00-?\\d{3}-?\\d{4}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    private static final int LINK_COLOR = 0xFF4B8EC8;
    private static final int MARK_COLOR = 0xFFEA2826;

    /**
     * Markers that ConversationAdapter puts before a conversation's last message.
     */
    private static final Pattern CONVERSATION_MARK = Pattern.compile("^\\[(草稿|有人@我|\\d+人申请加群)\\] ");

    /**
     * Runs on every change of the edit field's text; tokens that already show as pictures are
     * left alone.
     */
    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (editText.getText() != null) {
            addEmoticons(editText, editText.getText());
        }
    }

    /**
     * @param withLinks also make web addresses and phone numbers tappable
     */
    public static void spannableEmoticonFilter(TextView textView, String content, boolean withLinks) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        addEmoticons(textView, text);
        if (withLinks) {
            addLinks(text);
        }
        textView.setText(text);
    }

    /**
     * A conversation's one-line summary. A leading marker ("[草稿] ", "[有人@我] ", "[3人申请加群] ")
     * is shown in red; applyJoinCount is the pending join requests the marker counts, 0 for none.
     * No links: the whole row is tapped.
     */
    public static void spannableEmoticonFilterForConversation(TextView textView, String content, int applyJoinCount) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        Matcher mark = CONVERSATION_MARK.matcher(text);
        if (mark.find()) {
            text.setSpan(new ForegroundColorSpan(MARK_COLOR), 0, mark.end() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        addEmoticons(textView, text);
        textView.setText(text);
    }

    /**
     * A reply: prefix and the replied-to name in the link colour, then "：" and the content, e.g.
     * "@张三：好的". Links in the content are tappable.
     */
    public static void spannableEmoticonFilterForReply(TextView textView, String prefix, String toName, String content) {
        if (textView == null) {
            return;
        }
        String head = (prefix == null ? "" : prefix) + (toName == null ? "" : toName);
        SpannableStringBuilder text = new SpannableStringBuilder(head);
        text.setSpan(new ForegroundColorSpan(LINK_COLOR), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("：").append(content == null ? "" : content);
        addEmoticons(textView, text);
        addLinks(text);
        textView.setText(text);
    }

    private static void addEmoticons(TextView textView, Spannable text) {
        Context context = textView.getContext();
        int size = (int) (textView.getTextSize() * 1.25f);
        for (Map.Entry<Pattern, String> entry : PuEmoticons.emoticonHashMapPattern.entrySet()) {
            Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                if (text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                    continue;
                }
                int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
                if (resId == 0) {
                    break;
                }
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable == null) {
                    break;
                }
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void addLinks(Spannable text) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        URLSpan[] webLinks = text.getSpans(0, text.length(), URLSpan.class);
        Matcher matcher = PHONE.matcher(text);
        while (matcher.find()) {
            boolean insideWebLink = false;
            for (URLSpan link : webLinks) {
                if (matcher.start() < text.getSpanEnd(link) && matcher.end() > text.getSpanStart(link)) {
                    insideWebLink = true;
                    break;
                }
            }
            if (!insideWebLink) {
                text.setSpan(new URLSpan("tel:" + matcher.group().replace("-", "")), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
