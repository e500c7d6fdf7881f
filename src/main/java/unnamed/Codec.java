package unnamed;

import java.lang.reflect.Type;

/**
 * Encodes the arguments of an RPC and decodes answers and pushed data, in one data type ("dt").
 */
public interface Codec {

    /** value packed; compress is not asked for by any caller and the packed codec ignores it. */
    byte[] encode(Object value, boolean compress) throws Exception;

    Object decode(byte[] data, Type type) throws Exception;
}
