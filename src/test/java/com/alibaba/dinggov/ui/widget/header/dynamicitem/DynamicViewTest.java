package com.alibaba.dinggov.ui.widget.header.dynamicitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.doraemon.Doraemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppConfig;
import unnamed.AppRuntime;

/**
 * A header item of type webImage shows the picture its value names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicViewTest {

    @Test
    public void webImageItemShowsItsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntime.init(app, new AppConfig());
        Doraemon.init(app);
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "header-icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        DynamicView view = new DynamicView(app);
        view.setJsonData("[{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"" + file.getAbsolutePath() + "\"}}]");

        assertEquals(1, view.getChildCount());
        ImageView image = (ImageView) view.getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }

    @Test
    public void richtextItemWithoutValueShowsAnEmptyRow() {
        Application app = RuntimeEnvironment.getApplication();
        DynamicView view = new DynamicView(app);
        view.setJsonData("[{\"attr\":{\"viewType\":\"richtext\",\"viewValue\":\"\"}}]");

        assertEquals(1, view.getChildCount());
        assertEquals(0, ((DynamicView) view.getChildAt(0)).getChildCount());
    }

    @Test
    public void iconfontItemShowsAnIconView() {
        Application app = RuntimeEnvironment.getApplication();
        DynamicView view = new DynamicView(app);
        view.setJsonData("[{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"back\"}}]");

        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof IconFontImageView);
    }
}
