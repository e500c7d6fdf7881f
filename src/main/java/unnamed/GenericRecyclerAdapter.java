/*
 * Abstract, empty RecyclerView adapter base that declares a type parameter T for subclasses.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter {
}
