/*
 * Image helpers: one passes an avatar URL to the shared avatar image loader with its avatar
 * options, and the other center-crops a bitmap to a square of a given edge length.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public class ImageUtils2 {
    public static void loadAvatar(@Nullable String url, @Nullable ImageView imageView, @NonNull Context context) {
        // A null view means nothing is loaded, while a null url is passed to the loader unchanged.
        if (imageView != null) {
            AvatarImageLoader.getImageLoader(context).displayImage(url, imageView, AvatarImageLoader.avatarOptions);
        }
    }

    /**
     * @param edge   是裁剪的边长
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int edge) {
        if (bitmap == null || edge <= 0) {
            return null;
        }
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if ((widthOrg > edge) && (heightOrg > edge)) {
            //压缩到一个最小长度是edge的bitmap
            int longerEdge = edge * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edge;
            int scaledHeight = widthOrg > heightOrg ? edge : longerEdge;
            Bitmap scaledBitmap;
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            //从图中截取正中间的正方形部分
            int xTopLeft = (scaledWidth - edge) / 2;
            int yTopLeft = (scaledHeight - edge) / 2;
            Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edge, edge);
            //释放原来压缩后的加载的bitmap
            scaledBitmap.recycle();
            return croppedBitmap;
        }
        // If either side is not larger than edge, the input comes back unscaled and may not be
        // square.
        return bitmap;
    }
}
