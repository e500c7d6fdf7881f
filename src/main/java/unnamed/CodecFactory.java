package unnamed;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;

/**
 * The codec of a data type: "p" (the default) is the packed form of ObjectPacker/ObjectUnpacker.
 */
public class CodecFactory {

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

    public static Codec get(String dataType) {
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
