/*
 * Chooses a decoder by integer display mode. The constructor builds one instance of each decoder
 * type, and each decode call forwards the stream and cache key to the instance for that mode. The
 * instances are reused across calls, so state they hold, such as cached paths and static sizes,
 * carries over between images.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageDecoder;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.laiwang.photokit.decoder.AlbumImageDecoder;

public class DisplayModeDecoder implements ImageDecoder {

    BitmapDecoder mDefaultDecoder;
    BrowserImageDecoder mBrowserImageDecoder;
    AvatarImageDecoder mAvatarImageDecoder;
    BaseBoundedDecoder mCommonImageDecoder;
    BaseBoundedDecoder mExtendImageDecoder;
    BackgroundImageDecoder mBackgroundImageDecoder;
    AlbumImageDecoder mAlbumImageDecoder;
    SampleSizeBitmapDecoder mOriginImageDecoder;
    CircleBitmapProcessor mIconImageDecoder;
    RepeatTileDecoder mTileImageDecoder;
    DensityBitmapDecoder mLocalBrowserImageDecoder;
    BezierImageDecoder mBazierImageDecoder;

    public DisplayModeDecoder(){
        // The common decoder uses the screen-derived boundary. The extended one uses a fixed 120dp
        // square for both sizes.
        ChatImageLoader.SizeBoundary boundary = ChatImageLoader.getSizeBoundary(Doraemon.getContext());
        ChatImageLoader.ImageSize size = new ChatImageLoader.ImageSize(
                AppUtils.dpToPx(Doraemon.getContext(), 120.0f),
                AppUtils.dpToPx(Doraemon.getContext(), 120.0f));
        ChatImageLoader.SizeBoundary extendBoundary = new ChatImageLoader.SizeBoundary(size, size);
        mDefaultDecoder = new BitmapDecoder();
        mBrowserImageDecoder = new BrowserImageDecoder();
        mAvatarImageDecoder = new AvatarImageDecoder();
        mCommonImageDecoder = new BaseBoundedDecoder(boundary);
        mExtendImageDecoder = new BaseBoundedDecoder(extendBoundary);
        mBackgroundImageDecoder = new BackgroundImageDecoder();
        // Album thumbnails are sized to a third of the screen width.
        mAlbumImageDecoder = new AlbumImageDecoder(AppUtils.getScreenWidth(Doraemon.getContext()) / 3, AlbumImageDecoder.Mode.Normal);
        mOriginImageDecoder = new SampleSizeBitmapDecoder();
        mIconImageDecoder = new CircleBitmapProcessor();
        mTileImageDecoder = new RepeatTileDecoder();
        mLocalBrowserImageDecoder = new DensityBitmapDecoder();
        mBazierImageDecoder = new BezierImageDecoder();
    }

    @Override
    public BitmapDrawable decode(ImageInputStream inputStream, String cacheKey, int mode) {
        BitmapDrawable ret;
        switch (mode) {
            case 0:
                ret = mCommonImageDecoder.decode(inputStream, cacheKey);
                break;
            case 1:
                ret = mAvatarImageDecoder.decode(inputStream, cacheKey);
                break;
            case 2:
                // Mode 2 uses a static decoder and needs no instance.
                ret = DrawableDecoder.decode(inputStream, cacheKey);
                break;
            case 3:
                ret = mExtendImageDecoder.decode(inputStream, cacheKey);
                break;
            case 4:
                ret = mBackgroundImageDecoder.decode(inputStream, cacheKey);
                break;
            case 5:
                ret = mAlbumImageDecoder.decode(inputStream, cacheKey);
                break;
            case BrowserImageDecoder.DISPLAY_MODE:
                ret = mBrowserImageDecoder.decode(inputStream, cacheKey);
                break;
            case 8:
                ret = mOriginImageDecoder.decode(inputStream, cacheKey);
                break;
            case 9:
                ret = mIconImageDecoder.decode(inputStream, cacheKey);
                break;
            case 21:
                ret = mTileImageDecoder.decode(inputStream, cacheKey);
                break;
            case 25:
                ret = mLocalBrowserImageDecoder.decode(inputStream, cacheKey);
                break;
            case 49:
                ret = mBazierImageDecoder.decode(inputStream, cacheKey);
                break;
            // Any mode without a case falls back to the plain decoder.
            default:
                ret = mDefaultDecoder.decode(inputStream, cacheKey);
        }
        return ret;
    }
}
