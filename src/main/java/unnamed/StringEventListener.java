/*
 * Callback with one method that receives a key and a value as strings.
 */
package unnamed;

public interface StringEventListener
{
    void onNotify(String key, String value);
}
