package unnamed;

import java.util.Map;

/** An object that can tell whether its fields equal every entry of a filter (field name to value). */
public interface Matchable {
    <T> boolean match(Map<String, T> filter);
}
