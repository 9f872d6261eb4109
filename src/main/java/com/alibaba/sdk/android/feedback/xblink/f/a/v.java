/*
 * Handles a click in a two-choice dialog. Choice 0 prepares a new output file and sends a camera
 * capture intent to it, and choice 1 builds a gallery pick intent. Both choices pass their intent
 * to u.access$7600 with the choice index, then call b() on g_3 when g_3 is set.
 */
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.sdk.android.feedback.util.j;
import com.alibaba.sdk.android.feedback.xblink.i.b;

import java.io.File;

class v implements DialogInterface.OnClickListener {

    final u a;

    v(u outer)
    {
        a = outer;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        switch (which)
        {
        case 0:
            // Take a photo with the camera into a fresh file
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = new File(j.a);
            // A plain file at this path is deleted so that mkdirs can recreate the path as a
            // directory, and an existing directory is reused as it is.
            if(file.exists())
            {
                if(!file.isDirectory())
                {
                    file.delete();
                    file.mkdirs();
                }
            } else
            {
                file.mkdirs();
            }
            // The name is b.a applied to the current time in milliseconds, so each tap gets a new
            // name, and the full path is kept in a.f.
            a.f = j.a + File.separator + b.a("" + System.currentTimeMillis());
            Uri uri = Uri.fromFile(new File(a.f));
            intent.putExtra("output", uri);
            u.access$7600(a, 0, intent);
            // startActivityForResult exists only on Activity, so for any other context the camera
            // is not launched and g_3.b() is skipped.
            if(!(a.a_4 instanceof Activity))
                return;
            ((Activity)a.a_4).startActivityForResult(intent, 4001);
            if(a.g_3 != null)
                a.g_3.b();
            return;
        case 1:
            // Pick an existing image from the gallery
            Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Here the intent is only passed on with index 1, and nothing in this method starts
            // it.
            u.access$7600(a, 1, pickIntent);
            if(a.g_3 != null)
                a.g_3.b();
            return;
        // Any other button index does nothing.
        default:
            return;
        }
    }
}
