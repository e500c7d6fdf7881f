/*
 * Mutable pair of public flags, enabled and visible, both starting true.
 */
package unnamed;

public class ToggleFlags {
    public boolean enabled = true;
    public boolean visible = true;
}
