package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** An adapter whose items fall into sections with a header each (the photo grid's dates). */
public interface SectionedAdapter {

    /** The adapter position the section starts at. */
    int sectionPosition(int section);

    int sectionCount();

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
