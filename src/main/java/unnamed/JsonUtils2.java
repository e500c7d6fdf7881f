package unnamed;

/**
 * JsonUtils under its other name: the same toJson/fromJson.
 */
public class JsonUtils2 extends JsonUtils {
}
