/*
 * Per-command summary built by CommandFilter: app id, priority and a disabled mark.
 */
package unnamed;

final class CommandEntry
{
  public int cmdId = 0;
  public int priority = 0;
  public int appId = 0;
  public boolean disabled = false;
}
