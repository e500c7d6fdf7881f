// Stand-in for the network library's request body (anet.channel.request.BodyEntry, not published):
// what a request sends after its headers.
package anet.channel.request;

import java.io.IOException;
import java.io.OutputStream;

public interface BodyEntry {
    /** Writes the body; returns the number of bytes written. */
    int writeTo(OutputStream out) throws IOException;
}
