package emo.ss.formula;

import emo.ss.formula2.RefToken;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Stack;

final class FormulaTokenWriter {
    private FormulaScanner context;
    private Stack<FormulaToken> stack;
    private static final ArrayList<FormulaToken> pool = new ArrayList();
    private FormulaToken current;
    private int cellCount;

    FormulaTokenWriter(FormulaScanner c) {
        this.context = c;
        this.stack = new Stack();
    }

    static int tokenSize(ByteBuffer buff, int start) {
        short type = buff.getShort(start);
        int size = FormulaScanner.sizeOfToken(type);
        switch(type) {
            case 16:
            case 121:
            case 122:
                size += arraySize(buff, start + 2);
                break;
            case 109:
            case 110:
                size += buff.getChar(start + 2);
                break;
            default:
                break;
        }
        return size;
    }

    private FormulaToken acquire(int size) {
        FormulaToken tk;
        if (pool.size() == 0) {
            tk = new FormulaToken(this.context, size);
        } else {
            int index = this.findPoolIndex(size);
            tk = pool.remove(index);
            if (size > 13 && size > tk.buffer.capacity()) {
                tk.buffer = ByteBuffer.allocateDirect(size);
            }

            tk.setContext(this.context);
        }

        return tk;
    }

    private void resize(FormulaToken token, int length) {
        token.buffer = FormulaEvaluator.ensureBufferCapacity(token.buffer, token.buffer.position(), length);
    }

    // Binary search over the pool, which is kept sorted by buffer capacity.
    private int findPoolIndex(int size) {
        int max = pool.size() - 1;
        int min = 0;
        if (size <= 13) {
            return min;
        } else if (max <= 0) {
            return min;
        } else if (size <= ((FormulaToken)pool.get(0)).buffer.capacity()) {
            return 0;
        } else if (size >= ((FormulaToken)pool.get(max)).buffer.capacity()) {
            return max;
        } else {
            while(min < max) {
                int part = (min + max) / 2;
                int fragLength = ((FormulaToken)pool.get(part)).buffer.capacity();
                if (size == fragLength) {
                    return part;
                }

                if (part == min) {
                    break;
                }

                if (size < fragLength) {
                    max = part;
                } else {
                    min = part;
                }
            }

            return max;
        }
    }

    private static int arraySize(ByteBuffer buff, int start) {
        int cols = buff.getChar(start) + 1;
        int rows = (buff.get(start + 2) & 255) + 1;
        start += 3;
        int startsize = start;
        int last = rows * cols;

        for(int i = 0; i < last; ++i) {
            start += tokenSize(buff, start);
        }

        return start - startsize;
    }

    private void push(FormulaToken token) {
        this.stack.push(token);
        this.context.updateSelectiveState(token);
    }

    /**
     * The token written last (the result of the function, or its error), left on the stack.
     */
    FormulaToken getResult() {
        return this.stack.size() > 0 ? (FormulaToken)this.stack.peek() : null;
    }

    FormulaToken pop() {
        return this.stack.size() > 0 ? (FormulaToken)this.stack.pop() : null;
    }

    void writeNumber(double num) {
        FormulaToken token = this.acquire(13);
        token.setNumber(num);
        this.push(token);
    }

    void beginArray(int rows, int cols) {
        this.beginArrayWithType(rows, cols, (short)216);
    }

    void beginArrayWithType(int rows, int cols, short type) {
        int length1;
        switch(type) {
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
                length1 = 2;
                break;
            default:
                length1 = 10;
        }

        this.cellCount = rows * cols;
        if (this.cellCount > 1) {
            this.current = this.acquire(length1 * this.cellCount + 3);
            ((Buffer)this.current.buffer).position(3);
        }

    }

    void writeReference(long ref, long shapeId) {
        FormulaToken token = this.acquire(13);
        token.setReference(ref, shapeId);
        this.push(token);
    }

    /**
     * A pooled token holding the plain reference ref (no pivot item: refIndex -1, as a reference
     * read from the formula), not pushed; the caller hands it back through recycle.
     */
    FormulaToken acquireToken(long ref) {
        FormulaToken token = this.acquire(13);
        token.setReference(ref, -1L);
        return token;
    }

    /**
     * A pooled token holding the range (one column of a reference, FormulaMath), not pushed on the
     * stack: the caller evaluates it and hands it back through recycle, as with acquireToken.
     */
    FormulaToken push(RefToken range) {
        FormulaToken token = this.acquire(13);
        token.setRange(range);
        return token;
    }

    void pushToken(FormulaToken token) {
        this.push(token);
    }

    void writeCellValue(FormulaToken value, short type) {
        switch(type) {
            case 0:
            case 1:
                this.writeNumberElement(value.getNumber());
                break;
            case 5:
            case 6:
                this.writeTypeElement(value.getLogical() == 1.0D ? (short)6 : (short)5);
                break;
            case 109:
                this.writeStringElement(value.getString());
                break;
            case 118:
                this.writeTypeElement((short)118);
                break;
            default:
                if (FormulaEvaluator.isSpecialToken(type)) {
                    this.writeTypeElement(type);
                } else {
                    this.writeTypeElement((short)7);
                }
        }

    }

    void writeRange(RefToken token) {
        FormulaToken ft = this.acquire(13);
        ft.setRange(token);
        this.push(ft);
    }

    void writeObject(Object obj) {
        FormulaToken ft = this.acquire(13);
        ft.setObject(obj);
        this.push(ft);
    }

    void writeString(String val) {
        FormulaToken ft = this.acquire(13);
        ft.setString(val);
        this.push(ft);
    }

    void writeType(short type) {
        FormulaToken ft = this.acquire(13);
        ft.setType(type);
        this.push(ft);
    }

    void writeBytes(byte[] bytes, int offset, int length) {
        FormulaToken ft = this.acquire(length);
        ft.readFromBytes(bytes, offset, length);
        this.push(ft);
    }

    FormulaToken createToken(byte[] bytes, int offset, int length) {
        FormulaToken token = this.acquire(length);
        token.readFromBytes(bytes, offset, length);
        return token;
    }

    void writeNumberElement(double num) {
        if (this.cellCount == 1) {
            this.writeNumber(num);
        } else if (Double.isNaN(num)) {
            this.resize(this.current, 2);
            this.writeTypeElement((short)12);
        } else {
            this.resize(this.current, 10);
            if ((double)((long)num) == num) {
                this.current.buffer.putChar('\u0000');
                this.current.buffer.putLong((long)num);
            } else {
                this.current.buffer.putChar('\u0001');
                this.current.buffer.putDouble(num);
            }
        }

    }

    void endArray(int rows, int cols) {
        this.endArrayWithType(rows, cols, (short)16);
    }

    void endArrayWithType(int rows, int cols, short type) {
        if (rows * cols == 1) {
            if (this.cellCount != 1) {
                byte[] bytes = new byte[this.current.buffer.position() - 3];
                ((Buffer)this.current.buffer).position(3);
                this.current.buffer.get(bytes);
                this.current.readFromBytes(bytes, 0, bytes.length);
                this.push(this.current);
                this.current = null;
            }
        } else {
            ((Buffer)this.current.buffer).position(0);
            this.current.buffer.putChar((char)(rows - 1));
            this.current.buffer.put((byte)(cols - 1));
            this.current.setRawType(type);
            this.push(this.current);
            this.current = null;
        }
    }

    void recycle(FormulaToken token) {
        pool.add(this.findPoolIndex(token.buffer.capacity()), token);
    }

    void writeRangeElement(RefToken token) {
        if (this.cellCount == 1) {
            this.writeRange(token);
        } else {
            byte[] bytes = token.toBytes();
            if (bytes == null) {
                this.resize(this.current, 2);
                this.current.buffer.putChar('\r');
            } else {
                this.resize(this.current, bytes.length);
                this.current.buffer.put(bytes);
            }
        }

    }

    void writeStringElement(String str) {
        if (this.cellCount == 1) {
            this.writeString(str);
        } else {
            byte[] bytes = this.context.getSheet().getParent().stringToBytes(str);
            int length = bytes.length;
            this.resize(this.current, length + 4);
            this.current.buffer.putChar('m');
            this.current.buffer.putChar((char)length);
            this.current.buffer.put(bytes);
        }

    }

    void writeTypeElement(short type) {
        if (this.cellCount == 1) {
            this.writeType(type);
        } else {
            this.resize(this.current, 2);
            this.current.buffer.putChar((char)type);
        }

    }

    boolean releaseAll() {
        boolean gc = false;
        if (pool != null) {
            int i = pool.size() - 1;

            while(true) {
                if (i < 0) {
                    pool.clear();
                    break;
                }

                if (!((FormulaToken)pool.get(i)).release() && !gc) {
                    gc = false;
                } else {
                    gc = true;
                }

                --i;
            }
        }

        return gc;
    }

    FormulaToken createRangeToken(RefToken token) {
        FormulaToken ft = this.acquire(13);
        ft.setRange(token);
        return ft;
    }

    boolean dispose() {
        boolean gc = this.releaseAll();
        this.context = null;
        this.stack = null;
        return gc;
    }
}
