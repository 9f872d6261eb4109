package com.raldelor.jiuban.api.bean;

/**
 * 礼物标签（Gift.tags 的元素）
 */
public class TagItem {
}
