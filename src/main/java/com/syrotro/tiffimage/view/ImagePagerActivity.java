package com.syrotro.tiffimage.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.tiffdecoder.TiffDecoder;

/**
 * Shows a TIFF picture (ShowPicActivity hands TIFF files over with the "File_Path" extra), decoded
 * by the TIFF decoder; an image the decoder cannot open leaves the screen empty.
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		String path = getIntent().getStringExtra("File_Path");
		if (path != null && TiffDecoder.nativeTiffOpen(path) == 0) {
			int width = TiffDecoder.nativeTiffGetWidth();
			int height = TiffDecoder.nativeTiffGetHeight();
			if (width > 0 && height > 0) {
				image.setImageBitmap(Bitmap.createBitmap(TiffDecoder.nativeTiffGetBytes(), width, height,
						Bitmap.Config.ARGB_8888));
			}
			TiffDecoder.nativeTiffClose();
		}
	}
}
