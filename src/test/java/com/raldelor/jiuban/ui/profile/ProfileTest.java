package com.raldelor.jiuban.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.ui.me.Screens;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.PhotoWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aPhotoAddedToMyWallIsOnMySpaceUntilIDeleteIt() throws Exception {
        final JsonObject me = BackendUsers.newUser("相册");
        // the first photo is the avatar, which can only be replaced
        BackendUsers.call("photo/add", "_key", BackendUsers.key(me), "img", AppTestSupport.startBackend().baseUrl() + "files/avatar");
        Screens.login(me);
        final FragmentActivity profile = Screens.open(c -> UIHelper.startProfileActivity(c, BackendUsers.uid(me)));
        final PhotoWall wall = (PhotoWall) profile.findViewById(R.id.avatar_photoWall);
        assertTrue(Screens.until(() -> wall.photoSize() == 1 && wall.findViewHolderForAdapterPosition(1) != null));
        final int before = 1;
        Screens.click(tile(wall, before));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(photo()))));
        final String added = profile.getString(R.string.profile_add_photo_success);
        assertTrue(Screens.until(() -> added.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, wall.photoSize());
        assertEquals(before + 1, spacePhotos(me));

        assertTrue(Screens.until(() -> wall.findViewHolderForAdapterPosition(before) != null));
        tile(wall, before).performLongClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menus);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        final String deleted = profile.getString(R.string.profile_delete_photo_success);
        assertTrue(Screens.until(() -> deleted.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, wall.photoSize());
        assertEquals(before, spacePhotos(me));
    }

    @Test
    public void editingTheProfileSavesANewAvatarAndTheGenderPicked() throws Exception {
        JsonObject me = BackendUsers.newUser("编辑");
        BackendUsers.call("photo/add", "_key", BackendUsers.key(me), "img", AppTestSupport.startBackend().baseUrl() + "files/avatar");
        Screens.login(me);
        FragmentActivity edit = Screens.open(UIHelper::startEditProfileActivity);
        final PhotoWall wall = (PhotoWall) edit.findViewById(R.id.avatar_photoWall);
        assertTrue(Screens.until(() -> wall.photoSize() == 1 && wall.findViewHolderForAdapterPosition(0) != null));
        tile(wall, 0).performLongClick();
        pick(0);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(photo()))));
        final String replaced = edit.getString(R.string.profile_update_photo_success);
        assertTrue(Screens.until(() -> replaced.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(wall.getPhoto(0).getImg(), info(me).get("avatar").getAsString());

        // the second entry is 女, which the app reads as gender 1
        Screens.click(edit.findViewById(R.id.ll_sex));
        pick(1);
        Screens.<Fragment>fragment(edit).onOptionsItemSelected(new RoboMenuItem(R.id.action_okay));
        final String saved = edit.getString(R.string.edit_profile_save_success);
        assertTrue(Screens.until(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, info(me).get("gender").getAsInt());
    }

    @Test
    public void aPhoneBoundFromTheProfileShowsThereAndIsKnownToTheSession() throws Exception {
        JsonObject me = BackendUsers.newUser("绑定");
        Screens.login(me);
        FragmentActivity profile = Screens.open(c -> UIHelper.startProfileActivity(c, BackendUsers.uid(me)));
        final TextView phone = (TextView) profile.findViewById(R.id.tv_phone_num);
        final String number = "13912340001";
        assertTrue(Screens.until(() -> phone.getText().length() > 0));
        Screens.click(profile.findViewById(R.id.ll_phone_num));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.phone_num_et)).setText(number);
        Screens.click(bind.findViewById(R.id.checknum_tv));
        assertTrue(Screens.until(() -> AppTestSupport.startBackend().lastCheckNum(number) != null));
        ((EditText) bind.findViewById(R.id.checknum_et)).setText(AppTestSupport.startBackend().lastCheckNum(number));
        Screens.click(bind.findViewById(R.id.submit_btn));
        assertTrue(Screens.until(() -> "139****0001".equals(phone.getText().toString())));
        assertEquals(number, SessionManager.getInstance().getSession().getUser().getPhone());
    }

    static void pick(int index) throws Exception {
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menus);
        menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String photo() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo.getPath();
    }

    static JsonObject info(JsonObject user) throws Exception {
        return BackendUsers.call("user/info", "_key", BackendUsers.key(user)).getAsJsonObject("result").getAsJsonObject("user");
    }

    static android.view.View tile(PhotoWall wall, int position) {
        return wall.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.avatar_imageview);
    }

    static int spacePhotos(JsonObject user) throws Exception {
        return BackendUsers.call("user/space", "_key", BackendUsers.key(user), "user_id",
                String.valueOf(BackendUsers.uid(user))).getAsJsonObject("result").getAsJsonArray("photos").size();
    }
}
