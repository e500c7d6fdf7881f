package unnamed;

import android.view.View;

/**
 * Get text from view.
 */
public interface TextProvider {

    /**
     * Get text from view.
     *
     * @param view view to get text
     * @return text
     */
    String getText(View view);

}
