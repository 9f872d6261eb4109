package com.lantevik.plugin.model;

/**
 * A parsed resource path ("@file:..." or "@assets:..."), see ToolUtil.parseSource.
 */
public class ResourceData {

    public enum SRC_TYPE {
        SRC_TYPE_NULL,
        SRC_TYPE_FILE,
        SRC_TYPE_ASSETS
    }

    public SRC_TYPE srcType = SRC_TYPE.SRC_TYPE_NULL;

    /**
     * The path after the prefix: a file path or an asset name.
     */
    public String value;

    public ResourceData() {
    }
}
