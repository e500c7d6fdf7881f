package com.syrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.syrotro.office.R;
import com.syrotro.tiffimage.view.ImagePagerActivity;

import unnamed.AppRuntime;
import unnamed.DocumentPreviewHelper;
import unnamed.GovDocManager;

/** A picture of a chat, already downloaded, opened the way the chat opens a document: the picture viewer shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures are decoded as the started program decodes them
public class ShowPicActivityTest {

    @Test
    public void aPictureOfTheChatOpensInThePictureViewer() throws Exception {
        // another test class may have reset the service registry since the document manager first registered
        GovDocManager.getInstance().init();
        File photo = new File(AppRuntime.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/photo.png", "photo.png", null);

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), opened.getComponent().getClassName());
        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, opened).setup().get();
        assertEquals("photo.png", ((TextView) viewer.findViewById(R.id.showpic_title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.show_pic_iv)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
    }

    /** A picture the viewer cannot decode (its bytes are no picture) opens with its name and nothing shown. */
    @Test
    public void aPictureThatDoesNotDecodeOpensEmpty() throws Exception {
        File broken = new File(AppRuntime.getApplication().getFilesDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        Intent intent = new Intent(AppRuntime.getApplication(), ShowPicActivity.class);
        intent.putExtra("File_Path", broken.getAbsolutePath());

        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();

        assertEquals("broken.png", ((TextView) viewer.findViewById(R.id.showpic_title)).getText().toString());
        assertEquals(null, ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.show_pic_iv)).getDrawable()).getBitmap());
    }

    /** A two-page TIFF goes on to the paged viewer, which shows both pages; the picture viewer closes. */
    @Test
    public void aTwoPageTiffShowsItsPagesInThePagedViewer() throws Exception {
        File scan = new File(AppRuntime.getApplication().getFilesDir(), "scan.tif");
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(scan)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(page(40, 30, 0xff0000), null, null), null);
            writer.writeToSequence(new IIOImage(page(20, 50, 0x0000ff), null, null), null);
            writer.endWriteSequence();
        }
        Intent intent = new Intent(AppRuntime.getApplication(), ShowPicActivity.class);
        intent.putExtra("File_Path", scan.getAbsolutePath());

        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();

        assertTrue(viewer.isFinishing());
        Intent paged = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), paged.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, paged).setup().get();
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        Bitmap second = ((BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap();
        assertEquals(20, second.getWidth());
        assertEquals(0xff0000ff, second.getPixel(10, 25));
    }

    private static BufferedImage page(int width, int height, int rgb) {
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                page.setRGB(x, y, rgb);
            }
        }
        return page;
    }
}
