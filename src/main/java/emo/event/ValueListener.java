/*
 * Listener contract: handle receives a ValueEvent and returns a boolean.
 */
package emo.event;

import java.util.EventListener;

public interface ValueListener extends EventListener {

    public boolean handle(ValueEvent event);
}
