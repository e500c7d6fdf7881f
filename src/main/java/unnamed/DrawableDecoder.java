/*
 * Chooses how to decode an image stream into a drawable. On devices DeviceSupport accepts, the
 * stream is copied to a temp file and opened as a GifDrawable; when DocLensManager's file-decode
 * feature is on, a failed GIF decode falls back to BitmapDecoder by rewinding the stream. Other
 * devices go straight to BitmapDecoder, held in a static field created on first use.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawableDecoder {
    private static BitmapDecoder decoder;

    public static BitmapDrawable decode(ImageInputStream requestInputStream, String url) {
        BitmapDrawable drawable = null;
        if (DeviceSupport.isSupported()) {
        	if(DocLensManager.getInstance().getFeatures().isFileDecodeEnabled()){
        		drawable = decodeGifWithFallback(requestInputStream, url);
        	}else {
        		drawable = decodeGifToFile(requestInputStream, url);
        	}
        } else {
            if (decoder == null) {
                decoder = new BitmapDecoder();
            }
            drawable = decoder.decode(requestInputStream, url);
        }

        return drawable;
    }

    /**
     * Returns null for a null stream or when copying or building the GifDrawable throws; url is
     * not used here.
     */
    private static BitmapDrawable decodeGifToFile(ImageInputStream requestInputStream, String url) {
        if (requestInputStream == null) {
            return null;
        }
        FileOutputStream fos = null;
        BitmapDrawable bitmapDrawable = null;
        try {
        		File importFile = File.createTempFile("rimet_gif", "gif");

                fos = new FileOutputStream(importFile);
                IOUtils.copy(requestInputStream, fos);
                bitmapDrawable = new GifDrawable(new GifSource(importFile));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The output stream is closed in finally whether or not the GifDrawable was built.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmapDrawable;
    }

    // decodes the gif; if that fails, decodes the stream again as a bitmap
    private static BitmapDrawable decodeGifWithFallback(ImageInputStream requestInputStream, String url) {
        if (requestInputStream == null) {
            return null;
        }
        FileOutputStream fos = null;
        BitmapDrawable bitmapDrawable = null;
        
        // The fallback is possible only when the stream supports mark, since the copy below
        // consumes it.
        boolean needResetToV2 = false;
        if (requestInputStream.markSupported()) {
        	requestInputStream.mark(requestInputStream.length());//lets the stream be read again by the bitmap decoder
        	needResetToV2 = true;
        }
        
        try {
        		File importFile = File.createTempFile("rimet_gif", "gif");
                fos = new FileOutputStream(importFile);
                IOUtils.copy(requestInputStream, fos);
                bitmapDrawable = new GifDrawable(new GifSource(importFile));
        } catch (Throwable e) {
            e.printStackTrace();
            	// Without mark support a failure simply yields null.
            	if(needResetToV2){
            		try {
                		requestInputStream.reset();
                		// Shares the static decoder with the non-GIF path, creating it if needed.
                		decoder = decoder == null ? new BitmapDecoder() : decoder;
                		bitmapDrawable = decoder.decode(requestInputStream, url);
            		} catch (Throwable e1) {
						e1.printStackTrace();
					}
        		}
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmapDrawable;
    }

}
