// Stand-in for the OBuf binary object codec (com.alibaba.obuf): turns a Serializable object into bytes
// and back through the platform's object streams.
package com.alibaba.obuf.android;

import com.alibaba.obuf.android.scheme.Scheme;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class OBuf {

    private OBuf() {
    }

    public static byte[] toByteArray(Object object, Scheme.Builder scheme) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    /** Reads the object back; fails when the bytes hold no object of the given class. */
    public static Object toObject(byte[] data, Class<?> type, boolean lenient, Scheme.Builder scheme)
            throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return type.cast(in.readObject());
        }
    }
}
