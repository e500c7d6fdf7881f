// Stand-in for fastjson's streaming JSONWriter (com.alibaba:fastjson): writes a value as JSON to a
// Writer, through Gson.
package com.alibaba.fastjson;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

public class JSONWriter implements Closeable, Flushable {
    private final Writer writer;

    public JSONWriter(Writer writer) {
        this.writer = writer;
    }

    public void writeObject(Object object) {
        JSON.GSON.toJson(object, writer);
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
