/*
 * A plain holder of two flags and a timestamp, with no behavior.
 */
package unnamed;

public class StateFlags {
  public boolean enabled;
  public boolean visible;
  public long timestamp;
}
