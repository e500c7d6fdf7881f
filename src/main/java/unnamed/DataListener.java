/*
 * Callback that receives an enabled toggle and any Serializable payload.
 */
package unnamed;

import java.io.Serializable;

public interface DataListener {
    void onToggle(boolean enabled);

    <T extends Serializable> void deliver(T data);
}
