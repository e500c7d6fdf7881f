/*
 * Event holding type and data strings, with no setters here; getThreadMode always returns 1.
 */
package unnamed;

public class TabEvent implements ThreadModeProvider {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public int getThreadMode() {
        return 1;
    }
}
