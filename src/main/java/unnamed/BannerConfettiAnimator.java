/*
 * Drops an IM banner in from above the screen with a bounce and, when a feature switch is on,
 * first streams rectangular confetti just above the top centre of the screen on the given confetti
 * view. A null banner or a dead context ends the call with nothing shown. With the switch off, the
 * banner is only made visible, with no animation. Confetti setup sits in a try block whose
 * failures are only logged, so the banner still drops. The drop waits 500 ms and rechecks the
 * context before it starts.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.views.IMBanner;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;

/** 从顶部弹出显示 banner */
public class BannerConfettiAnimator {

    /**
     * 从顶部弹出显示 banner, 功能开关打开时同时播放彩色纸屑动画
     * @param banner 要显示的 banner
     * @param konfettiView 动画播放的面片图层 View
     */
    public static void showBannerWithConfetti(final IMBanner banner, final KonfettiView konfettiView) {
        if (banner == null) {
            return;
        }

        final Context context = banner.getContext();
        if (!ToastUtils5.isContextAlive(context)) {
            return;
        }
        // With the switch closed the banner appears at its resting position straight away and no
        // confetti is played.
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_animator_confetti")) {
            banner.setVisibility(View.VISIBLE);
            return;
        }

        // preparation of confetti
        if (null != konfettiView) {
            // Below this API level the confetti is skipped but the banner still drops in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    float screenWidth = ToastUtils5.getScreenWidth(context);
                    // The spawn band is 80 dp wide and centred on the screen; e.g. a 1080 px
                    // screen where 40 dp is 120 px gives x from 420 to 660.
                    float minX = screenWidth / 2 - ToastUtils5.dp2px(context, 40.0f);
                    float maxX = screenWidth / 2 + ToastUtils5.dp2px(context, 40.0f);
                    float y = -ToastUtils5.dp2px(context, 15.0f);
                    int[] colors = new int[]{0xff2f27, 0x47c0ff, 0x7b5cff, 0xffc329, 0xff5b86, 0x953aff};
                    konfettiView.setVisibility(View.VISIBLE);
                    // Pieces leave at angles between 40 and 140 degrees, live 1200 ms each, and
                    // are emitted at 150 per second for 1200 ms.
                    konfettiView.build()
                            .addColors(colors)
                            .setDirection(40.0, 140.0)
                            .setSpeed(15.0f, 35.0f)
                            .setTimeToLive(1200L)
                            .addShapes(Shape.RECT)
                            .addSizes(new ConfettiSize(16, 5f),
                                    new ConfettiSize(14, 5f),
                                    new ConfettiSize(12, 5f),
                                    new ConfettiSize(10, 5f),
                                    new ConfettiSize(8, 5f))
                            .setPosition(minX, maxX, y, null)
                            .streamFor(150, 1200L);
                } catch (Throwable e) {
                    TraceLogger2.logError("im", null, TextHelper.concat("Fail play confetti animator, error=", e.getMessage()));
                }
            }
        }

        // Shifting by a full screen height keeps the banner off-screen while it is visible but
        // still waiting for the delayed start.
        int height = ToastUtils5.getScreenHeight(context);
        banner.setTranslationY(-height);
        banner.setVisibility(View.VISIBLE);
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have gone in the 500 ms delay, so the check is repeated before
                // touching the view.
                if (!ToastUtils5.isContextAlive(context)) {
                    return;
                }
                // By now the banner has been laid out, so its own height is used as the start
                // offset and the bounce begins just above its final place.
                banner.setTranslationY(-banner.getHeight());
                banner.animate()
                        .translationY(0)
                        .setDuration(1200)
                        .setInterpolator(new BounceInterpolator())
                        .start();
            }
        }, 500);
    }
}
