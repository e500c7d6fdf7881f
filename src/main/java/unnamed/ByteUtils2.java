/*
 * Converts an int into four big-endian bytes, for example 258 gives {0, 0, 1, 2} and -1 gives four
 * 0xFF bytes.
 */
package unnamed;

/**
 * 字节数组工具类
 */
public class ByteUtils2 {

	public static byte[] intToBytes(int v) { // 4 Bytes
		byte src[] = new byte[4];
	    src[3] =  (byte) ((v) % 256);        
	    src[2] =  (byte) ((v>>8) % 256);   
	    src[1] =  (byte) ((v>>16) % 256);     
	    src[0] =  (byte) ((v>>24) % 256);
		return src;
	}
}
