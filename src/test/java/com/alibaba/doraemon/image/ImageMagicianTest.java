package com.alibaba.doraemon.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The image job as the chat and photo screens call it: a local picture goes into an ImageView. */
@RunWith(RobolectricTestRunner.class)
public class ImageMagicianTest {

    @Test
    public void localPictureLoadsIntoView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app);
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        assertFalse(magician.hasImageCache("key-of-photo"));
        magician.fillImage2Cache("key-of-photo", file.getPath());
        assertTrue(magician.hasImageCache("key-of-photo"));

        ImageView view = new ImageView(app);
        magician.setImageDrawable(view, "key-of-photo", null);

        Drawable shown = view.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(12, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(7, ((BitmapDrawable) shown).getBitmap().getHeight());
    }
}
