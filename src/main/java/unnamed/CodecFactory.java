package unnamed;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Type;

/**
 * The codec of a data type: "p" (the default) is the packed form of ObjectPacker/ObjectUnpacker,
 * "j" (RequestTimeoutInterceptor asks it) JSON text.
 */
public class CodecFactory {

    private static final Gson GSON = new Gson();

    private static final Codec PACKED = new Codec() {
        @Override
        public byte[] encode(Object value, boolean compress) throws Exception {
            ObjectPacker packer = new ObjectPacker();
            try {
                packer.pack(value);
                return packer.toByteArray();
            } finally {
                packer.close();
            }
        }

        @Override
        public Object decode(byte[] data, Type type) throws Exception {
            if (data == null || data.length == 0) {
                return null;
            }
            ObjectUnpacker unpacker = new ObjectUnpacker(new StreamBuffer(new ByteArrayInputStream(data), data.length));
            return ObjectDecoder.decode(type, unpacker.readObject());
        }
    };

    private static final Codec JSON = new Codec() {
        @Override
        public byte[] encode(Object value, boolean compress) throws Exception {
            return GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Object decode(byte[] data, Type type) throws Exception {
            if (data == null || data.length == 0) {
                return null;
            }
            return GSON.fromJson(new String(data, StandardCharsets.UTF_8), type);
        }
    };

    public static Codec get(String dataType) {
        if ("j".equals(dataType)) {
            return JSON;
        }
        if (dataType == null || "p".equals(dataType)) {
            return PACKED;
        }
        throw new IllegalArgumentException("no codec for data type " + dataType);
    }

    public static Codec getCodec(String dataType) {
        return get(dataType);
    }

    public static Codec create(String dataType) {
        return get(dataType);
    }
}
