// Stand-in for part of the Alibaba OpenIM SDK: the body (text content) of a message.
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public class YWMessageBody implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;

    public YWMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
