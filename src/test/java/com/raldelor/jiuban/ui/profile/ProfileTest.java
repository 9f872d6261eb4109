package com.raldelor.jiuban.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.me.Screens;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.PhotoWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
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

    static android.view.View tile(PhotoWall wall, int position) {
        return wall.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.avatar_imageview);
    }

    static int spacePhotos(JsonObject user) throws Exception {
        return BackendUsers.call("user/space", "_key", BackendUsers.key(user), "user_id",
                String.valueOf(BackendUsers.uid(user))).getAsJsonObject("result").getAsJsonArray("photos").size();
    }
}
