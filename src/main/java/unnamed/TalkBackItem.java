/*
 * A base for items announced by TalkBack; the default description is null.
 */
package unnamed;

public abstract class TalkBackItem {

    public String getTalkBackDescription() {
        return null;
    }

}
