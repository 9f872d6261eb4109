// Stand-in screen of the RongCloud IMKit replacement: hosts ConversationListFragment (built in
// code) for RongIM.startConversationList when the app's manifest maps no activity to the
// rong://<package>/conversationlist Uri. Needs a manifest entry to be started.
package io.rong.imkit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.fragment.ConversationListFragment;

public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            fragment.setUri(getIntent().getData());
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }
}
