/*
 * Plain holder for one panel face. faceType decides which fields the grid reads: resId for emoji,
 * thumburl and face_name for the others.
 */
package com.raldelor.jiuban.widget.emoInput;

public class FaceItem {
    public static enum FACE_TYPE {
        TYPE_EMOJI, // emoji表情类型
        TYPE_GIF    // 动态表情类型, gif
    }

    /** 表情类型 **/
    public FACE_TYPE faceType;

    /** 显示的插值起的name */
    public String name;

    public String gif_path;
    public String thumb_path;
    public String gif;
    public String package_name;
    public String package_id;
    public String package_icon;

    ///////////           系统emoji内部变量       /////////
    public int resId = 0;
    /**
     * Holds the tag string this emoji was built from.
     */
    public String text = "";

    ///////////           gif内部变量       /////////
    public String face_name = "";
    public String thumburl = "";
    public String face_url = "";

}
