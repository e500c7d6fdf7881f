package unnamed;

/** An adapter that maps a selected item's index to the position it is shown at (BaseGridFragment). */
public interface SelectableAdapter {

    int findPosition(int index);
}
