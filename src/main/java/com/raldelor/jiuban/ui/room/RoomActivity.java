package com.raldelor.jiuban.ui.room;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.callback.BlurCallback;
import com.raldelor.jiuban.logic.callback.RoomBgCallback;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.BlurImage;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;

/**
 * The voice room screen. All room state lives in RoomLogic, so it takes no extras; it hosts
 * RoomFragment (which pages between RoomMainFragment and RoomMoreFragment) under a transparent
 * ActionBar, and owns the views the room fragments look up on the activity: the shade, the gift
 * animation layers, the lucky-bag prize list and the seat ProfilePanelView. mMainView is the
 * full-screen root that level-up animations are added to. The room background arrives as a URL
 * (RoomBgCallback), is blurred by BlurImage and shown behind everything.
 * Leaving the screen does not leave the room; only the room's exit menu, a kick or a time-out do.
 */
public class RoomActivity extends ActionBarActivity implements RoomBgCallback, BlurCallback {

    private static final String TAG = "RoomActivity";

    /**
     * Full-screen root of the room layout.
     */
    ViewGroup mMainView;

    private ImageView mRoomBackground;

    private RoomFragment roomFragment;

    /**
     * Background address last asked to be blurred; only its blur result is shown.
     */
    private String mBackgroundUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "RoomActivity::onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        mMainView = (ViewGroup) findViewById(R.id.room_main_view);
        mRoomBackground = (ImageView) findViewById(R.id.room_bg_iv);
        // The base layout's shade was replaced with the content; alphaWindow uses this one.
        mShadeView = findViewById(R.id.shadeView);
        setSupportActionBar((ActionBar) findViewById(R.id.my_action_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.room_container);
        if (fragment instanceof RoomFragment) {
            roomFragment = (RoomFragment) fragment;
        } else {
            roomFragment = new RoomFragment();
            fragmentManager.beginTransaction().replace(R.id.room_container, roomFragment).commit();
        }

        // The room may already be known (screen reopened while staying in the room).
        RoomInfo info = RoomLogic.getInstance().getRoomInfo();
        if (info != null) {
            onRoomBgUrl(info.getBackurl());
        }
    }

    /**
     * Moves the room pager to the given page (0 main, 1 members and ranks).
     */
    public void setCurrentItem(int position) {
        if (roomFragment != null) {
            roomFragment.setCurrentItem(position);
        }
    }

    @Override
    public void onRoomBgUrl(String bgUrl) {
        Logger.info(TAG, "RoomActivity::onRoomBgUrl %s", bgUrl);
        if (TextUtils.isEmpty(bgUrl) || TextUtils.equals(bgUrl, mBackgroundUrl)) {
            return;
        }
        mBackgroundUrl = bgUrl;
        getLogic(BlurImage.class).blurRoomBackGround(bgUrl);
    }

    @Override
    public void onBlurImageSuccess(String url, Bitmap bitmap) {
        // Blur results are sent to every listener (other screens blur too); only the room's own
        // background is taken.
        if (bitmap == null || !TextUtils.equals(url, mBackgroundUrl) || isFinishing()) {
            return;
        }
        Logger.info(TAG, "RoomActivity::onBlurImageSuccess");
        mRoomBackground.setImageBitmap(bitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (roomFragment != null && roomFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The main page registers for back after RoomFragment, so the pager's own step back (from the
     * members page to the main page, RoomFragment.onBackPressed) is taken here first.
     */
    @Override
    public void onBackPressed() {
        if (roomFragment != null && roomFragment.room_viewpager != null && roomFragment.room_viewpager.getCurrentItem() == 1) {
            roomFragment.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The hosted fragments handle the bar's items (RoomFragment takes home and more).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and Qzone shares from the room's share panel report back here.
        getLogic(ShareLogic.class).onActivityResultData(requestCode, resultCode, data);
    }
}
