/*
 * Formats a byte count as B, KB, MB or GB text using integer division, and copies a slice of a
 * byte array.
 */
package unnamed;

public class ByteUtils {

    public static String formatSize(long size) {
        String resultsize = null;

        // Under 1024 the count prints as is, e.g. 500 gives "500B".
        if (size < 1024){
            resultsize = String.valueOf(size)+"B";
            return resultsize;
        }

        size /= 1024;

        // Whole kilobytes, truncated: 2047 bytes gives 1 and prints "1KB".
        if (size < 1024){
            resultsize = String.valueOf(size)+"KB";
            return resultsize;
        }

        size /= 1024;

        if (size < 1024){
            // size is already whole megabytes here, so the remainder after multiplying is 0. For
            // example 5,500,000 bytes becomes 5 MB, then 500, and prints "5.0MB".
            size *= 100;
            resultsize = String.valueOf(size/100) + "."+
                    String.valueOf(size%100)+"MB";
            return resultsize;
        }else {
            // Hundredths of a gigabyte, truncated, with the fraction zero-padded. 1536 MB gives
            // 150 and prints "1.50GB"; 1034 MB gives 100 and prints "1.00GB".
            size = size*100/1024;
            resultsize = String.valueOf(size/100)+"."+(size%100 < 10 ? "0" : "")+
                    String.valueOf(size%100)+"GB";
            return resultsize;
        }
    }

    public static byte[] copyBytes(byte[] data,int start,int len){
        // A negative len throws NegativeArraySizeException here. If start+len runs past the end of
        // data, arraycopy throws IndexOutOfBoundsException.
        byte[] bytes = new byte[len];
        System.arraycopy(data,start,bytes,0,len);
        return bytes;
    }
}
