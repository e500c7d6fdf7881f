/*
 * Narrows show(View) to return ListPopup: show delegates to showAt, which calls the superclass
 * show directly, so there is no loop, and casts its result for chained calls.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.taurus.todo.kit.view.popup.TaurusBasePopup;
import com.alibaba.taurus.todo.kit.view.popup.TaurusNormalPopup;

public class ListPopup extends TaurusNormalPopup<ListPopup> {

    public ListPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public TaurusBasePopup show(@NonNull View view) {
        return showAt(view);
    }

    public ListPopup showAt(@NonNull View view) {
        return (ListPopup) super.show(view);
    }
}
