package unnamed;

import com.alibaba.laiwang.photokit.imageformat.ImageFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells the format of a picture from its first bytes. A stream that supports mark is back at its
 * start afterwards; from any other the header bytes are consumed.
 */
public class ImageFormatDetector {

    private static final int HEADER_SIZE = 21;

    public static ImageFormat detectFormat(InputStream stream) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        int read = 0;
        if (stream.markSupported()) {
            stream.mark(HEADER_SIZE);
        }
        try {
            int n;
            while (read < HEADER_SIZE && (n = stream.read(header, read, HEADER_SIZE - read)) != -1) {
                read += n;
            }
        } finally {
            if (stream.markSupported()) {
                stream.reset();
            }
        }
        return detectFormat(header, read);
    }

    private static ImageFormat detectFormat(byte[] h, int length) {
        if (length >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff) {
            return ImageFormat.JPEG;
        }
        if (length >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G'
                && h[4] == 0x0d && h[5] == 0x0a && h[6] == 0x1a && h[7] == 0x0a) {
            return ImageFormat.PNG;
        }
        if (length >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8'
                && (h[4] == '7' || h[4] == '9') && h[5] == 'a') {
            return ImageFormat.GIF;
        }
        if (length >= 2 && h[0] == 'B' && h[1] == 'M') {
            return ImageFormat.BMP;
        }
        if (length >= 16 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P'
                && h[12] == 'V' && h[13] == 'P' && h[14] == '8') {
            if (h[15] == ' ') {
                return ImageFormat.WEBP_SIMPLE;
            }
            if (h[15] == 'L') {
                return ImageFormat.WEBP_LOSSLESS;
            }
            if (h[15] == 'X' && length >= 21) {
                // The VP8X flags byte: 0x02 animation, 0x10 alpha.
                int flags = h[20] & 0xff;
                if ((flags & 0x02) != 0) {
                    return ImageFormat.WEBP_ANIMATED;
                }
                return (flags & 0x10) != 0 ? ImageFormat.WEBP_EXTENDED_WITH_ALPHA : ImageFormat.WEBP_EXTENDED;
            }
        }
        return ImageFormat.UNKNOWN;
    }
}
