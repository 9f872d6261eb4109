package com.raldelor.jiuban.api.bean;

/**
 * 列表中的分组标题行
 */
public class TitleHeader {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
