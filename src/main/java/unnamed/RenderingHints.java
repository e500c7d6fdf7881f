package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Drawing preferences as key/value pairs (antialiasing, rendering quality, text antialiasing,
 * colour and alpha quality). A key accepts only its own values.
 */
public class RenderingHints extends HashMap<Object, Object> {

    /** A hint key; values made for it are the only ones it accepts. */
    public static class Key {
        private final String name;

        protected Key(String name) {
            this.name = name;
        }

        public boolean isCompatibleValue(Object val) {
            return val instanceof Value && ((Value) val).key == this;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final class Value {
        final Key key;
        final String name;

        Value(Key key, String name) {
            this.key = key;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Key KEY_ANTIALIASING = new Key("Global antialiasing enable key");
    public static final Object VALUE_ANTIALIAS_ON = new Value(KEY_ANTIALIASING, "Antialiased rendering mode");
    public static final Object VALUE_ANTIALIAS_OFF = new Value(KEY_ANTIALIASING, "Nonantialiased rendering mode");
    public static final Object VALUE_ANTIALIAS_DEFAULT = new Value(KEY_ANTIALIASING, "Default antialiasing rendering mode");

    /** The antialiasing key and values under the shorter names some callers use. */
    public static final Key KEY_ANTIALIAS = KEY_ANTIALIASING;
    public static final Object ANTIALIAS_ON = VALUE_ANTIALIAS_ON;
    public static final Object ANTIALIAS_OFF = VALUE_ANTIALIAS_OFF;

    public static final Key KEY_RENDERING = new Key("Global rendering quality key");
    public static final Object VALUE_RENDER_SPEED = new Value(KEY_RENDERING, "Fastest rendering methods");
    public static final Object VALUE_RENDER_QUALITY = new Value(KEY_RENDERING, "Highest quality rendering methods");
    public static final Object VALUE_RENDER_DEFAULT = new Value(KEY_RENDERING, "Default rendering methods");

    /** Whether strokes may be moved to whole pixels (normalize) or drawn where they fall (pure). */
    public static final Key KEY_STROKE_CONTROL = new Key("Stroke normalization control key");
    public static final Object VALUE_STROKE_DEFAULT = new Value(KEY_STROKE_CONTROL, "Default stroke normalization");
    public static final Object VALUE_STROKE_NORMALIZE = new Value(KEY_STROKE_CONTROL, "Normalize strokes");
    public static final Object VALUE_STROKE_PURE = new Value(KEY_STROKE_CONTROL, "Pure stroke geometry");

    public static final Key KEY_TEXT_ANTIALIASING = new Key("Text-specific antialiasing enable key");
    public static final Object VALUE_TEXT_ANTIALIAS_ON = new Value(KEY_TEXT_ANTIALIASING, "Antialiased text mode");
    public static final Object VALUE_TEXT_ANTIALIAS_OFF = new Value(KEY_TEXT_ANTIALIASING, "Nonantialiased text mode");

    public static final Key KEY_ALPHA_INTERPOLATION = new Key("Alpha blending interpolation method key");
    public static final Object VALUE_ALPHA_INTERPOLATION_QUALITY = new Value(KEY_ALPHA_INTERPOLATION, "Highest quality alpha blending methods");
    public static final Object VALUE_ALPHA_INTERPOLATION_DEFAULT = new Value(KEY_ALPHA_INTERPOLATION, "Default alpha blending methods");

    public static final Key KEY_DITHERING = new Key("Dithering quality key");
    public static final Object VALUE_DITHER_ENABLE = new Value(KEY_DITHERING, "Dithered rendering mode");

    public static final Key KEY_INTERPOLATION = new Key("Image interpolation method key");
    public static final Object VALUE_INTERPOLATION_NEAREST_NEIGHBOR = new Value(KEY_INTERPOLATION, "Nearest Neighbor image interpolation mode");

    public static final Key KEY_COLOR_RENDERING = new Key("Color rendering quality key");
    public static final Object VALUE_COLOR_RENDER_QUALITY = new Value(KEY_COLOR_RENDERING, "Highest quality color rendering mode");

    public RenderingHints(Map<?, ?> init) {
        if (init != null) {
            putAll(init);
        }
    }

    public RenderingHints(Key key, Object value) {
        put(key, value);
    }
}
