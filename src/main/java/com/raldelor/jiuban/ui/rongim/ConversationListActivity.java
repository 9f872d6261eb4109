package com.raldelor.jiuban.ui.rongim;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.galnoro.common.commonUtils.log.Logger;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * RongCloud private-message list ("私信"), under the app's own action bar. Opened by the message
 * notification, the room's private-chat button and RongIM.startConversationList (whose
 * rong://&lt;package&gt;/conversationlist Uri arrives as the intent data). Without a Uri the
 * list shows private, group and service conversations separately and system ones merged.
 */
public class ConversationListActivity extends ActionBarActivity {
    private static final String TAG = "ConversationListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "ConversationListActivity::onCreate");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.conversation_list_title);

        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            Uri uri = getIntent().getData();
            fragment.setUri(uri != null ? uri : buildConversationListUri());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    private Uri buildConversationListUri() {
        return Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false") //公共服务号会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false") //订阅号会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true") //系统会话聚合显示
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
