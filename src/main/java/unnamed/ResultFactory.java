/*
 * Builds an OperationResult from a string map and a single byte.
 */
package unnamed;

import java.util.Map;

public interface ResultFactory {
    OperationResult create(Map<String, String> map, byte b);
}
