package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * attachTo starts the mini app, and the other methods forward host lifecycle events to it.
 */
public interface EmbeddedMiniAppController {
  void attachTo(Activity activity, FrameLayout container, EmbeddedMiniAppListener listener);

  void start();

  void resume();

  void pause();

  void stop();

  void destroy();

  /** Told of the embedded mini app's page by the controller it was given to. */
  interface EmbeddedMiniAppListener {
  }
}
