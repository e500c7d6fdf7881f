package unnamed;

/**
 * Told of each key and value a toolbar panel changes (ToolbarController applies them).
 */
public interface KeyValueListener {

    void onValueChanged(String key, Object value);
}
