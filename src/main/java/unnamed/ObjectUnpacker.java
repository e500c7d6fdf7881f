/*
 * Decodes a MessagePack-style byte stream from a MessageReader into plain Java objects. readObject
 * reads a header byte, typeOf classifies it, and a per-type reader consumes any length or payload.
 * Maps and arrays call readObject again for each element, so nesting is handled by recursion.
 * Results are Boolean, Byte, Short, Integer, Long, Float, Double, byte[], Object[], HashMap or
 * Date; type 0xc1 is read as a Date from a following long.
 */
package unnamed;

import com.selrovel.idl.msgpacklite.ValueType;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ObjectUnpacker {
	private final MessageReader reader;
	
	public ObjectUnpacker(MessageReader messageReader) {
		this.reader = messageReader;
	}

	/**
	 * The header arrives sign-extended, so it is masked with 0xFF. Byte 0xc3 is -61 as an int, and
	 * -61 & 0xFF is 0xc3, giving TRUE; any other value gives null.
	 */
	protected Boolean readBoolean(int header) {
        return (header & 0xFF) == 0xc2 ? Boolean.FALSE : (
        		(header & 0xFF) == 0xc3 ? Boolean.TRUE :  null);
    }

	
	public boolean hasNext() {
		return reader.hasNext();
	}
	
	public Object  readObject() throws IOException  {
		Object value = null;
		// Returns null both when the reader has no more data and for a nil header, since the
		// switch has no NIL case.
		if(hasNext()) {
			int header = reader.readByte();
			ValueType type = typeOf(header);
	        switch (type) {
	         case DATE:
	        	 value = readDate(header);
	        	 break;
	         case BOOLEAN:
	        	 value = readBoolean(header); break;
	         case INTEGER:
	        	 value = readInteger(header); break;
	         case FLOAT:
	        	 value = readFloat(header); break;
	         case ARRAY:
	        	 value = readArray(header); break;
	         case MAP:
	        	 value = readMap(header); break;
	        	 
	         case RAW:
	        	 value = readRaw(header); break;
	         }
		}
		return value;
	}

	private int readCount16() throws IOException {
        // A 16-bit count is unsigned, so the short -1 becomes 65535.
        int count = readShort();
        if (count < 0) {
            count += 65536;
        }
        return count;
    }

    private int readCount32() throws IOException {
        int count = readInt();
        // Counts of 2^31 or more come back negative and are rejected, reported as unsigned: -1 is
        // shown as 4294967295.
        if (count < 0) {
            throw new IOException("Invalid count: " + (count & 0xFFFFFFFFL));
        }
        return count;
    }

	private Object readRaw(int header) throws IOException {
		int count = 0;
        // Fixed raw headers 0xa0 to 0xbf carry the length in the low five bits, so 0xa5 means five
        // bytes follow.
        if ((header & 0xe0) == 0xa0) {
            count = (header & 0x1F);
        } else if ((header & 0xFF) == 0xda) {
        	count = readCount16();
        } else if ((header & 0xFF) == 0xdb) {
        	count = readCount32();
        } else {
            throw new IOException("Invalid Array count: " + header);
        }
        byte[] data;
        // A zero length skips the read and returns an empty array. Raw data is returned as bytes,
        // not decoded into a String.
        if(count == 0) {
        	data = new byte[0];
        } else {
        	data = new byte[count];
        	this.reader.read(data, 0, count);
        }
        return data;
	}

	/**
	 * Each fixed-width helper reads the value and then calls next on the reader. readObject's
	 * header read and readRaw's bulk read do not call next.
	 */
	private byte readByte() throws IOException {
		byte value = reader.readByte();
		reader.next();
		return value;
	}

	private short readShort() throws IOException {
		short value = reader.readShort();
		reader.next();
		return value;
	}
	
	private int readInt() throws IOException {
		int value = reader.readInt();
		reader.next();
		return value;
	}
	
	private long readLong() throws IOException {
		long value = reader.readLong();
		reader.next();
		return value;
	}


	private float readFloat32() throws IOException {
		float value = reader.readFloat();
		reader.next();
		return value;
	}
	private double readDouble() throws IOException {
		double value = reader.readDouble();
		reader.next();
		return value;
	}

	private Object readMap(int header) throws IOException {
		int count = 0;
        // Fixed maps 0x80 to 0x8f hold the entry count in the low four bits, so 0x83 means three
        // key/value pairs.
        if ((header & 0xF0) == 0x80) {
            count = (header & 0x0F);
        } else if ((header & 0xFF) == 0xde) {
        	count = readCount16();
        } else if ((header & 0xFF) == 0xdf) {
        	count = readCount32();
        } else {
            throw new IOException("Invalid Array count: " + header);
        }
        Map map = new HashMap();
        for (int i = 0; i < count; i++) {
        	Object key = readObject();
        	Object value = readObject();
        	// A repeated key keeps the last value. Raw keys come back as byte[], which HashMap
        	// compares by identity.
        	map.put(key, value);
        }
        return map;
	}

	private Object readArray(int header) throws IOException {
		int count = 0;
        // Fixed arrays 0x90 to 0x9f hold the element count in the low four bits, so 0x92 yields an
        // Object[2].
        if ((header & 0xF0) == 0x90) {
            count = (header & 0x0F);
        } else if ((header & 0xFF) == 0xdc) {
        	count = readCount16();
        } else if ((header & 0xFF) == 0xdd) {
        	count = readCount32();
        } else {
            throw new IOException("Invalid Array count: " + header);
        }
        Object[] array = new Object[count];
        for (int i = 0; i < array.length; i++) {
        	array[i] = readObject();
        }
        return array;
	}

	private Object readFloat(int header) throws IOException{
        Number value;
		switch (header & 0xFF) {
            case 0xca: // float
            	value = readFloat32();
            	break;
            case 0xcb: // double
            	value = readDouble();
            	break;
            default:
                throw new IOException("Invalid Float: " + header);
		}
		return value;
    }


    private Object readInteger(int header) throws IOException {
        Number value;
		// Positive fixints 0x00 to 0x7f are the value itself. Negative fixints are taken from the
		// sign-extended header, so byte 0xff gives -1.
		if ((header & 0X80) == 0) {
            value = header;
        } else if ((header & 0xE0) == 0xE0) {
            value = header;
        } else {
            switch (header & 0xFF) {
            case 0xcc: // uint 8
            	byte bv = readByte();
            	// Unsigned readers widen only when needed. uint8 200 arrives as byte -56 and
            	// becomes Integer 200, while 100 stays a Byte; uint16 and uint32 widen to Integer
            	// and Long the same way.
            	value = bv >= 0 ? (Number) Byte.valueOf(bv) : (Number) Integer.valueOf(bv + 256);
            	break;
            case 0xcd: // uint 16
            	short sv = readShort();
            	value = sv >= 0 ? (Number) Short.valueOf(sv) : (Number) Integer.valueOf(65536 + sv);
            	break;
            case 0xce: // uint 32
            	int iv = readInt();
            	value = iv >= 0 ? (Number) Integer.valueOf(iv) : (Number) Long.valueOf(iv + 4294967296L);
            	break;
            case 0xcf: // uint 64
            case 0xd3: // Int 64
            	value = readLong();
            	break;
            case 0xd0: //int 8
            	value = readByte();
            	break;
            case 0xd1: //int 16
            	value = readShort();
            	break;
            case 0xd2: //int 32
            	value = readInt();
            	break;
            default:
                throw new IOException("Invalid byte: " + header);
            }
        }
        return value;
    }

    private Object readDate(int header) throws IOException {
    	// The 0xc1 type is followed by a long of epoch milliseconds.
    	long time = readLong();
        return new Date(time);
    }

	public ValueType typeOf(int header) throws IOException {
        ValueType type;
        // Fixint tests run first, then the fixed raw, array and map prefixes. Every other header,
        // such as 0xd0 whose top three bits are 110, falls to the switch, where an unlisted byte
        // like 0xc4 throws.
        if ((header & 0X80) == 0) {
            type = ValueType.INTEGER;
        } else if ((header & 0xE0) == 0xE0) {
            type = ValueType.INTEGER;
        } else if ((header & 0xE0) == 0xA0) {
            type = ValueType.RAW;
        } else if ((header & 0xF0) == 0x90) {
            type = ValueType.ARRAY;
        } else if ((header & 0xF0) == 0x80) {
            type = ValueType.MAP;
        } else {
            switch (header & 0xFF) {
            case 0xc0:
            	type = ValueType.NIL; break;
	        case 0xda: // str16 max 65535 bytes
	        case 0xdb: // str32 max 4294967295 bytes
	             type = ValueType.RAW;
	             break;
	
	        case 0xc2:  // false
	        case 0xc3:  // true
	             type = ValueType.BOOLEAN;
	             break;
	
	        case 0xcc: // uint 8
	        case 0xcd: // uint16
	        case 0xce: // uint32
	        case 0xcf: // uint 64
	        case 0xd0: // int 8
	        case 0xd1: // int 16
	        case 0xd2: // int 32
	        case 0xd3: // int 64
                  type = ValueType.INTEGER;
            	  break;
                   
	        case 0xca: // float
	        case 0xcb: // double
	             type = ValueType.FLOAT;
	             break;
	
	        case 0xdc:   // ARRAY 16
	        case 0xdd:   // ARRAY 32
	             type = ValueType.ARRAY;
	             break;
	
	        case 0xc1:
	             type = ValueType.DATE;
            	 break;
	        case 0xde:   // MAP 16
	        case 0xdf:   // MAP 32
	             type = ValueType.MAP;
	             break;
            default:
                throw new IOException("Invalid byte: " + header);
            }
        }
        return type;
    }
}
