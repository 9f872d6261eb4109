/*
 * A single static call that returns the searchable configuration the helper finds for a component.
 */
package com.zenralix.md.client;

import android.app.SearchableInfo;
import android.content.ComponentName;

import com.zenralix.doubleagent.client.SearchManagerHelper;

public class LocalSearchManager {
    public static SearchableInfo getSearchableInfo(ComponentName componentName) {
        return SearchManagerHelper.getSearchableInfo(componentName);
    }
}
