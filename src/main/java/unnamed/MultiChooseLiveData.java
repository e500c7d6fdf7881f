/*
 * LiveData for a multi-choice flag that starts as true. The private field, not the posted value,
 * is what reads return.
 */
package unnamed;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

public class MultiChooseLiveData extends LiveData<Boolean> {

    private boolean multiChoose = true;

    public MultiChooseLiveData() {
        postValue(multiChoose);
    }

    @NonNull
    @Override
    public Boolean getValue() {
        // Returns the field, so a read right after setMultiChoose already sees the new value,
        // while observers learn of it only when the posted value is dispatched on the main thread.
        return getMultiChoose();
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
        postValue(multiChoose);
    }

    @NonNull
    public Boolean getMultiChoose() {
        return multiChoose;
    }
}
