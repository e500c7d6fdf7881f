/*
 * Walks a stream of length-prefixed records. readNextRecord seeks to the next offset and reads two
 * shorts, a header value and a payload size, and the next offset is the position after them plus
 * the payload size. scanRecords repeats this while skipping up to 5 all-zero records, and finish
 * then advances past the last record and prepares the listener codec with its payload size.
 */
package emo.crypto;

import app.fc.RecordReader;

import java.util.Vector;

public class SegmentReader {

    private int fileSize;

    /**
     * Each step sets this to the current stream position plus payloadSize; for example, position
     * 104 after the two shorts and payload 20 give 124.
     */
    private int nextOffset;
    public int segmentLength;
    private int totalRead;
    private int headerSize;
    private int payloadSize;

    private Vector pending = new Vector();

    private RecordState state = new RecordState();

    private boolean keepScanning;
    private boolean found;
    private boolean complete;

    private CryptoStream listener;

    private RecordReader input;

    public SegmentReader(RecordReader stream) {
        this.input = stream;
        this.fileSize = stream.length();
    }

    public void reset() {
        onStateChanged(true);
    }

    public void saveState(SegmentReader.RecordState state) {
        state.update(input, nextOffset, totalRead, headerSize, payloadSize, segmentLength, complete);
    }

    public void setListener(CryptoStream onlyListener) {

        this.listener = onlyListener;
        reset();

        notifyListener();
    }

    public void onStateChanged(boolean isReset) {

    }

    public boolean scanRecords() {

        this.pending.clear();
        // Up to 5 records whose two shorts are both zero are skipped before the scan gives up;
        // reaching the end of the file stops it at once.
        int tries = 5;

        boolean isEmpty = false;

        do {
            found = readNextRecord();
            isEmpty = headerSize == 0 && payloadSize == 0;

            if (isEmpty){
                --tries;
            }

            nextOffset = input.getPosition() + payloadSize;
        }while (found && (keepScanning || isEmpty && tries != 0));

        // A scan that ended on an empty record counts as not found.
        found = found && !isEmpty;
        complete = found;
        finish();

        return complete;
    }

    public boolean readNextRecord() {

        input.seek(this.nextOffset);

        // At or past the file length nothing is read, so the previous header and payload sizes
        // stay in place.
        boolean isValid = nextOffset < fileSize;

        if (isValid) {
            headerSize = input.readShort();
            payloadSize = input.readShort();
        }

        return isValid;
    }

    public int getHeaderSize() {

        return headerSize;
    }

    public int getPayloadSize() {

        return payloadSize;
    }

    public void notifyListener() {

        if (listener != null) {

            listener.prepare(input, payloadSize);
        }
    }

    /**
     * Takes the payload just passed as the segment length and adds it to totalRead, then prepares
     * the listener with it.
     */
    public void advance() {

        nextOffset = input.getPosition() + payloadSize;
        this.segmentLength = payloadSize;
        totalRead += payloadSize;

        notifyListener();
    }

    public void finish() {

        // totalRead is cleared first, so after finish it holds only the last record's payload
        // size.
        totalRead = 0;
        advance();
        reset();
        saveState(state);
    }

    class RecordState {

        int headerSize;
        int offset;
        int dataSize;
        int type;
        int count;
        int size;
        boolean compressed;

        public void update(RecordReader in, int offset, int dataSize, int headerSize, int type, int count, boolean compressed) {

            this.offset = in.getPosition();
            this.headerSize = offset;
            this.dataSize = dataSize;
            this.type = headerSize;
            this.count = type;
            this.size = count;
            this.compressed = compressed;
        }
    }
}
