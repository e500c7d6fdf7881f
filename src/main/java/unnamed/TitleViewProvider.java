/*
 * Supplies a title bar: inflates it into a container and exposes the view and its title text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public interface TitleViewProvider {

    View getView();

    View inflateView(LayoutInflater inflater, ViewGroup container);

    TextView getTitleTextView();
}
