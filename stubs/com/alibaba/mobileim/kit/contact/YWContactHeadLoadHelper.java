// Stand-in for part of the Alibaba OpenIM SDK: helper the kit screens give to custom views for avatars.
// Shows the user's avatar file when it is a local path, else a plain default head.
package com.alibaba.mobileim.kit.contact;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.contact.IYWContact;

import java.io.File;

public class YWContactHeadLoadHelper {
    private final String appKey;

    public YWContactHeadLoadHelper(String appKey) {
        this.appKey = appKey;
    }

    public void setHeadView(ImageView view, String userId) {
        if (view == null) {
            return;
        }
        IYWContact contact = IMStore.getInstance().getContact(userId, appKey);
        String path = contact == null ? null : contact.getAvatarPath();
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            if (bm != null) {
                view.setImageBitmap(bm);
                return;
            }
        }
        view.setImageResource(android.R.drawable.sym_def_app_icon);
    }
}
