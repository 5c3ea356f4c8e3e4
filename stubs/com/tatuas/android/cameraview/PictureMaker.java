/*
 * Stand-in for the camera-view library's PictureMaker, which no registry serves: loads a saved
 * picture and deletes it.
 */
package com.tatuas.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

public class PictureMaker {
    /**
     * Decodes the picture at path, halved while it stays at least as large as the display; null
     * when it can't be decoded.
     */
    public static Bitmap loadPicture(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longest = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= longest)
            sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
