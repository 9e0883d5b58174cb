package com.selbetix.piaou.utils.keyboard;

/**
 * One emoticon of the keyboard: its drawable and the bracketed text token it stands for in
 * messages, e.g. R.drawable.ee_1 and "[):]".
 */
public class EmojiBean {

    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }
}
