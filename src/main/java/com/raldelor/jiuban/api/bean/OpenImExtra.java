/*
 * Builds a type and title pair from a comma-separated string through parse, which is the only way
 * to create one because the constructor is private. The first part becomes the int type and the
 * second becomes the title. parse returns null for an empty string or for fewer than two parts.
 */
package com.raldelor.jiuban.api.bean;

import android.text.TextUtils;

public class OpenImExtra {
    private int type;
    private String title;
    private static final int PARM_COUNT = 2;

    /**
     * 解析拓展字段
     * @param extra
     * @return
     */
    public static OpenImExtra parse(String extra) {
        if (TextUtils.isEmpty(extra)) return null;
        // split drops trailing empty strings, so "3," gives one part and is rejected. Parts after
        // the second are ignored, so "3,hi,x" gives the title "hi", and a title cannot itself
        // contain a comma.
        String[] extras = extra.split(",");//第一个是type，第二个是title
        if (extras == null) return null;
        if (extras.length < PARM_COUNT) return null;
        OpenImExtra openImExtra = new OpenImExtra();
        // Integer.valueOf throws NumberFormatException for a non-numeric first part such as
        // "a,hi", and parse does not catch it; "3,hi" gives type 3.
        openImExtra.type = Integer.valueOf(extras[0]);
        openImExtra.title = extras[1];
        return openImExtra;
    }

    private OpenImExtra() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
