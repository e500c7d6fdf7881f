/*
 * A pager page that stacks a zoomable image, a video play button and a progress bar from an
 * inflated layout. loadImage starts a load through the image loader and shows the bar only when
 * nothing is displayed yet. The bar is hidden when the image view reports that loading finished,
 * or when hideProgress is called. Click listeners are set on both this container and the inner
 * image view, so a tap on either reaches the same handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.graphics.imagezoom.ImageViewTouch;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

public class AlbumPhotoView extends RelativeLayout {
    private Handler            handler = new Handler();

    private ImageViewTouch     photoView;
    private View               playButton;
    private ProgressBar        progressBar;

    private ImageMagician      imageMagician;

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        photoView.setOnClickListener(l);
    }

    public void setAlbumPhotoOnLongClickListener(OnLongClickListener l) {
        photoView.setOnLongClickListener(l);
    }

    public AlbumPhotoView(Context context, ImageMagician imageMagician) {
        super(context);
        this.imageMagician = imageMagician;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.album_photo_view, this);

        photoView = (ImageViewTouch) findViewById(R.id.album_photo);
        photoView.setImageEventListener(new ImageViewTouch.OnImageLoadedListener() {

			@Override
			public void onImageLoaded() {
				if (progressBar != null) {
	                progressBar.setVisibility(GONE);
	            }
			}
		});
        // MATRIX scaling leaves positioning and zoom to the touch view's own transform.
        photoView.setScaleType(ImageView.ScaleType.MATRIX);
        playButton = findViewById(R.id.video_play_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

	public boolean canScroll(int i) {
		// Reports false when the image is missing or not visible. Otherwise it asks the zoomable
		// view whether it can scroll in direction i.
		if (photoView == null || photoView.getVisibility() != View.VISIBLE) {
			return false;
		}
		return photoView.canScroll(i);
	}

	/**
	 * 根据 url 处理处理过的url
	 * @param url url
	 */
    private static String resolveDisplayUrl(String url) {
    	String displayUrl = "";
    	if (!TextUtils.isEmpty(url)) {
    		// The default target is the strategy's optimal size for 790 by 4096. URLs flagged as
    		// very long images use a size derived from the URL with 450 and 10000 instead.
    		ChatImageLoader.ImageSize destSize = TfsImageStrategy.getInstance().optimalSize(790, 4096);
    		if (ImageUtils.isSuperLongImageUrl(url)) {
    			destSize = ImageUtils.getDestSize(url, 450, 10000);
    		}
    		boolean canCrop = !".gif".equals(FileUtils5.getFileExtension(FileUtils5.getFileExtension(url)));
    		displayUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(url, destSize.getWidth(), destSize.getHeight(), canCrop);
    	}
    	return displayUrl;
    }
    
    
    /**
     * 加载照片
     * @param contentPath 要加载的照片url
     */
    public void loadImage(String contentPath) {
        // Nothing happens for an empty path or when no image loader is present, so the progress
        // bar is left as it was.
        if (!TextUtils.isEmpty(contentPath) && null != imageMagician) {
            if (photoView.getDrawable() == null) {
                progressBar.setVisibility(VISIBLE);
            }
            // GIFs keep their original path and load with display type 2. Every other path is
            // rewritten to a sized URL and loaded with type 25.
            int displayType = 25;
            String displayUrl = contentPath;
            if (".gif".equals(FileUtils5.getFileExtension(contentPath))) {
            	displayType = 2;
            } else {
            	displayUrl = resolveDisplayUrl(contentPath);
            }
            imageMagician.setImageDrawable(photoView,
            		displayUrl, 
            		null, displayType, true, false, null);
        }
    }

    public View getVideoPlayButton() {
        return playButton;
    }

    public void resetZoom() {
        if (photoView != null) {
        	// Zooms back to the minimum scale, passing 50f as the second argument.
        	photoView.zoomTo(photoView.getMinZoom(), 50f);
        }
    }

    public void hideProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(GONE);
        }
    }
}
