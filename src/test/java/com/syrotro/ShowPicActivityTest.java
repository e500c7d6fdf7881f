package com.syrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syrotro.office.R;
import com.syrotro.tiffimage.view.ImagePagerActivity;

import unnamed.AppRuntime;
import unnamed.DocumentPreviewHelper;
import unnamed.GovDocManager;

/** A picture of a chat, already downloaded, opened the way the chat opens a document: the picture viewer shows it. */
@RunWith(RobolectricTestRunner.class)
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

    /** A TIFF goes on to the paged viewer; the picture viewer closes without decoding it. */
    @Test
    public void aTiffGoesToThePagedViewer() throws Exception {
        File scan = new File(AppRuntime.getApplication().getFilesDir(), "scan.tif");
        new FileOutputStream(scan).close();
        Intent intent = new Intent(AppRuntime.getApplication(), ShowPicActivity.class);
        intent.putExtra("File_Path", scan.getAbsolutePath());

        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();

        assertTrue(viewer.isFinishing());
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
