// Stand-in for part of the Alibaba OpenIM SDK: the kit's chat activity (one-to-one or tribe),
// built in code; it only hosts a ChattingFragment with the intent's extras as arguments.
package com.alibaba.mobileim.kit.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ChattingActivity extends FragmentActivity {
    public static final String EXTRA_OWNER_USER_ID = "ownerUserId";
    public static final String EXTRA_OWNER_APP_KEY = "ownerAppKey";
    public static final String EXTRA_TARGET_USER_ID = "targetUserId";
    public static final String EXTRA_TARGET_APP_KEY = "targetAppKey";
    public static final String EXTRA_TRIBE_ID = "tribeId";
    public static final String EXTRA_CONVERSATION_ID = "conversationId";

    private static final String FRAGMENT_TAG = "chatting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            ChattingFragment fragment = new ChattingFragment();
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT_TAG).commit();
        }
    }
}
