// Stand-in for fastjson's streaming JSONReader (com.alibaba:fastjson): reads one JSON value from a
// Reader into a bean, through Gson.
package com.alibaba.fastjson;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public class JSONReader implements Closeable {
    private final Reader reader;

    public JSONReader(Reader reader) {
        this.reader = reader;
    }

    public <T> T readObject(Class<T> type) {
        try {
            return JSON.GSON.fromJson(reader, type);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
