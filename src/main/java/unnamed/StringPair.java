/*
 * Holds two strings, first and second, exposed through getters.
 */
package unnamed;

public class StringPair {

    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
