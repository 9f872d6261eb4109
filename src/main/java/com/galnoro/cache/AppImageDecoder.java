/*
 * Decodes images for Universal Image Loader, with one special case. A URI that starts with the
 * thumbnail prefix is read as a numeric media-store image id, and that image's mini thumbnail is
 * fetched through the Context's content resolver. Any other URI goes to the library's base
 * decoder.
 */
package com.galnoro.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public class AppImageDecoder extends BaseImageDecoder {
    private Context context;

    public static String URI_THUMB = "thumbnail://";

    public AppImageDecoder(Context context, boolean loggingEnabled) {
        super(loggingEnabled);
        this.context = context;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        String uri = decodingInfo.getImageUri();
        if (uri.startsWith(URI_THUMB)) {
            Bitmap bm = null;
            String id = uri.substring(URI_THUMB.length());
            long imageId = 0;
            try {
                imageId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
            try {
                BitmapFactory.Options options = null;
                // Only API level 19 gets explicit options with inPurgeable false; every other
                // version passes null options.
                if (Build.VERSION.SDK_INT == 19) {
                    options = new BitmapFactory.Options();
                    options.inPurgeable = false;
                }
                // Any exception from this lookup is printed, and bm stays null, so null is
                // returned.
                bm = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }
        return super.decode(decodingInfo);
    }
}
