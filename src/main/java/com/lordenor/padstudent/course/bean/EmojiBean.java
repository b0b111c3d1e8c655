package com.lordenor.padstudent.course.bean;

/**
 * One key of the emoji panel. Id 0 is the delete key; every other key carries the code point of
 * its emoji in unicodeInt.
 */
public class EmojiBean {

    public int id;
    public int unicodeInt;

    public EmojiBean() {
    }

    public EmojiBean(int id, int unicodeInt) {
        this.id = id;
        this.unicodeInt = unicodeInt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The emoji as text, built from the code point. Returned as a String so that
     * BaseViewHolder.setText shows it rather than reading it as a resource id.
     */
    public String getUnicodeInt() {
        return new String(Character.toChars(unicodeInt));
    }

    public void setUnicodeInt(int unicodeInt) {
        this.unicodeInt = unicodeInt;
    }
}
