package com.lantevik.plugin.core.skin;

/**
 * Display state of one created skin image: whether it should show now, and whether it showed at
 * the last update (Skin only pushes changes to the views).
 */
public class SkinDisplayItem {

    public String id;
    public boolean show;
    public boolean oldShow;

    public SkinDisplayItem(String id, boolean show, boolean oldShow) {
        this.id = id;
        this.show = show;
        this.oldShow = oldShow;
    }
}
