/*
 * Registers and removes event observers and status observers, each kind through its own pair of
 * methods.
 */
package unnamed;

import com.elrifen.nexus.engine.base.EventObserver;
import com.elrifen.nexus.engine.base.StatusObserver;

public interface ObserverRegistry
{
   void addEventObserver(EventObserver observer);

   void addStatusObserver(StatusObserver observer);

   void removeEventObserver(EventObserver observer);

   void removeStatusObserver(StatusObserver observer);
}
