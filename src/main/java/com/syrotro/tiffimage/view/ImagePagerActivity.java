package com.syrotro.tiffimage.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tiffdecoder.TiffDecoder;

/**
 * Shows a TIFF picture (ShowPicActivity hands TIFF files over with the "File_Path" extra), decoded
 * by the TIFF decoder, its pages one under the other at the screen's width; an image the decoder
 * cannot open leaves the screen empty.
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(pages);
		setContentView(scroll);
		String path = getIntent().getStringExtra("File_Path");
		if (path != null && TiffDecoder.nativeTiffOpen(path) == 0) {
			int count = TiffDecoder.nativeTiffGetPageCount();
			for (int page = 0; page < count && TiffDecoder.nativeTiffSetPage(page) == 0; page++) {
				int width = TiffDecoder.nativeTiffGetWidth();
				int height = TiffDecoder.nativeTiffGetHeight();
				if (width > 0 && height > 0) {
					ImageView image = new ImageView(this);
					image.setAdjustViewBounds(true);
					image.setPadding(0, 0, 0, 8);
					image.setImageBitmap(Bitmap.createBitmap(TiffDecoder.nativeTiffGetBytes(), width, height,
							Bitmap.Config.ARGB_8888));
					pages.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			TiffDecoder.nativeTiffClose();
		}
	}
}
