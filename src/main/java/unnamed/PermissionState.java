/*
 * Holds a permission flag with getter and setter, and a token this class only exposes for reading.
 */
package unnamed;

public class PermissionState {
    private boolean permitted;
    private String token;

    public boolean getPermitted() {
        return permitted;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    public String getToken() {
        return token;
    }
}
