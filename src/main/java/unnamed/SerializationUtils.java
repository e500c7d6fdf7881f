package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Java serialization helpers.
 */
public class SerializationUtils {

    /**
     * The number of bytes ObjectOutputStream writes for the object, or 0 when it cannot be
     * serialized.
     */
    public static int getByteCount(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
            os.writeObject(object);
            os.flush();
            return bytes.size();
        } catch (IOException e) {
            return 0;
        }
    }
}
