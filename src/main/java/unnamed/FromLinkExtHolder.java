/*
 * Adds nothing to FromLinkHolder beyond its own constructor.
 */
package unnamed;

public class FromLinkExtHolder extends FromLinkHolder {

    public FromLinkExtHolder(boolean isTo) {
        super(isTo);
    }
}
