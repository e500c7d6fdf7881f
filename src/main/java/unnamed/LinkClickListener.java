/*
 * Callback contract for handling a tapped link URL with its context.
 */
package unnamed;

import android.content.Context;

/**
 * 点击链接的监听器<br/>
 */
public interface LinkClickListener {

    void onClick(Context context, String linkUrl);
}
