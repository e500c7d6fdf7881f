/*
 * Crops a bitmap to a square based on its shorter side and recycles the source, so callers must
 * not use the input afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 将图片切割为正方形
 * 切割规则：取短边为正方形实际边长。
 */
public class SquareCropTransformation implements BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();

        int bound = w < h ? w : h;

        Bitmap target = ImageUtils2.cropToSquare(source, bound - 1);

        source.recycle();
        return target;
    }

}
