// Stand-in for part of the Alibaba OpenIM SDK: one user's profile as kept by the in-process IM store
// (nick, avatar and the free "email" field the app uses for its own extra JSON).
package com.alibaba.mobileim.channel.cloud.contact;

import java.io.Serializable;

public class YWProfileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String nick;
    public String icon;
    public String email;

    public YWProfileInfo() {
    }

    public YWProfileInfo(String userId, String nick, String icon, String email) {
        this.userId = userId;
        this.nick = nick;
        this.icon = icon;
        this.email = email;
    }
}
