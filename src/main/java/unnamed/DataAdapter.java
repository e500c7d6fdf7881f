/*
 * Declares an adapter contract: an item count, a view per position that may reuse convertView, a
 * drop-down view that takes no position, and DataSetObserver registration.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface DataAdapter {
  int getCount();

  View getView(int position, View convertView, ViewGroup container);

  View getDropDownView(View convertView, ViewGroup container);

  void registerObserver(DataSetObserver observer);

  void unregisterObserver(DataSetObserver observer);
}
