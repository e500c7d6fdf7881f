/*
 * Plain mutable holder for a flag, a count and a total.
 */
package unnamed;

public class ProjectState {
    public boolean flag;
    public int count;
    public int total;

}
