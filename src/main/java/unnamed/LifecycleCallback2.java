/*
 * Two no-argument hooks, one for a start and one for a stop.
 */
package unnamed;

public interface LifecycleCallback2 {

  void onStart();

  void onStop();

}
