/*
 * Bitmap helpers: one converts a drawable to a bitmap, the other stamps a badge onto a copy of an
 * image.
 */
package com.zenvidex.dhbplugin.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as color drawables that report -1, get at least 1
        // by 1 pixels.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 在 base 右上角叠加角标 badge（角标最宽占 base 的一半），返回新图
     */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap badge) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        int w = Math.min(badge.getWidth(), base.getWidth() / 2);
        // The height keeps the badge's aspect ratio: a 200x100 badge on a base 300 wide gets w 150
        // and h 75.
        int h = badge.getHeight() * w / badge.getWidth();
        new Canvas(result).drawBitmap(badge, null, new Rect(base.getWidth() - w, 0, base.getWidth(), h), null);
        return result;
    }
}
