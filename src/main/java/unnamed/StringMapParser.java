package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a JSON object kept as text (e.g. a red packet entry in a conversation's local extras) into
 * the string map DoUtils.StringMap2Do takes: nested objects and arrays stay as their JSON text.
 */
public class StringMapParser {

    /**
     * Empty, null or non-object text gives null.
     */
    public static Map<String, String> parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        JsonElement tree;
        try {
            tree = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
        if (!tree.isJsonObject()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) tree).entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
