/*
 * Serves a list to a wheel adapter, returning an empty string instead of throwing for any index
 * outside the list.
 */
package unnamed;

import java.util.List;

public class ListDataSource<T> implements WheelAdapter2 {

    private List<T> items;     // item list

    public ListDataSource(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
