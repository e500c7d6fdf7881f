/*
 * Extracts one embedded picture record from a RecordReader into a temporary file. readImage seeks
 * to the record. readHeader then reads the 8-byte record header and the format-specific prefix
 * into static fields (format, dataSize, compression, transparency, size in inches) and leaves the
 * stream at the payload. saveImage picks an extension, trims any prefix and copies the payload,
 * storing the file in cachedPath. Each readImage overwrites these shared fields, so the getters
 * and getNoPicturePath describe the latest call; widthInches and heightInches change only for
 * metafiles.
 */
package emo.fc.drawing;

import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureDecoder
{
	private static int format;
	private static float widthInches = -1;
	private static float heightInches = -1;
	private static int transparency;
	private static int dataSize;
	private static byte compression;
	private static String cachedPath;

    /** 按图片记录的格式号把图片数据保存成文件
     * @param bigStream 数据流
     * @param offset 图片记录在字节流中的索引
     * @param length 图片记录的长度
     * @return 图片的格式号
     */
    public static int readImage(RecordReader bigStream, int offset, int length)
    {
		int result = 0;
		// Cleared first, so a call that writes no file leaves getNoPicturePath falling back to the
		// placeholder.
		cachedPath = null;
		if(length > 0 && offset >= 0)
		{
			bigStream.seek(offset);
			readHeader(bigStream);
			saveImage(bigStream, 0);
			// The stream moves past the record only when the record's end lies inside the stream;
			// otherwise it stays where saveImage stopped.
			if((offset + length) < bigStream.getLength())
			    bigStream.seek(offset + length);
			// saveImage may have changed format: 0 when writing failed or produced nothing, 8 when
			// DIB data was saved.
			result = format;
		}
		return result;
	}

	/**
	 * The placeholder file is created only while cachedPath is null, i.e. before any readImage
	 * call or after one that wrote no file.
	 */
	public static String getNoPicturePath(){
    	if (cachedPath != null){
					return cachedPath;
		}
    	// The placeholder is one zero byte under a fixed name in the temp directory, written once
    	// and reused.
    	String picFile = BiffUtil.getTempPath().concat("noPicture.txt");
		try{
			File file = new File(picFile);
    		if(!file.exists()){
    			FileOutputStream fos = new FileOutputStream(new File(picFile));
    			fos.write(0);
    			fos.close();
    		}
		}catch(IOException e){
			// An I/O failure is only reported; the path is returned even if the file was not
			// created.
			SheetObjectUtil.printError(e);
		}
		return picFile;
    }

	//跳过Photoshop数据，定位到其后的图片开始处
	private static void skipPhotoshopHeader(RecordReader stream)
	{
        int pos = stream.getPosition();
        // Only the first half of the payload is searched.
        int readerLength = dataSize / 2;
        try
		{
            int lastIndex = readerLength + pos;
            if (stream.readInt() == -301999873 && stream.readUnsignedShort() == 48147 && stream.readString(9, 0).equals("Photoshop"))
            {
                stream.seek(pos);
                // Reads advance 4 bytes at a time, and 12 bytes after a first match whose marker
                // differs.
                while (stream.getPosition() < lastIndex) {
                    if (stream.readInt() == -520103681)
                    {
                        stream.skip(2);
                        int marker = stream.readInt();
                        if (marker == 1179207242) {
                            // Going back 10 bytes undoes the first int, the 2 skipped bytes and
                            // the marker, leaving the stream at the matched first value.
                            stream.seek(stream.getPosition() - 10);
                            return;
                        }

                        stream.skip(2);
                    }
                }
            }
        } catch (Exception e)
        {
        }
		// Reached on no match or on any read exception; the original start is restored, so the
		// whole payload is kept.
		stream.seek(pos);
	}

	/**
	 * Writes the payload to a temp file chosen by format and sets cachedPath; on an exception or
	 * an empty file, format becomes 0. readImage passes mode 0.
	 */
	private static void saveImage(RecordReader bigStream, int mode)
	{
		if (format != 7 && format != 8)
		{
			// Format 1 and numbers outside 2..8 return with no file and format unchanged; an empty
			// payload sets format to 0.
			if (format < 2 || format > 8)
				return;
			if (dataSize <= 0)
			{
				format = 0;
				return;
			}
		}
		else
        {
		    // readHeader stored the DIB flag byte minus 196, so a byte of 200 gives 4, and a value
		    // in 0..0x30 leaves format 7 with no file written.
		    if (transparency >= 0 && transparency <= 0x30)
				return;
			transparency = -1;
			format = 8;
		}
		String ext;
		switch (format)
		{
		    case 1:          //bmp
				if (mode != -1)
					return;
				ext = ".bmp";
				break;
			case 2:         //emf
				// A compression byte of 0 selects .emz/.wmz and the clipped copy below.
				ext = compression == 0 ? ".emz" : ".emf";
				break;
			case 3:         //wmf
				ext = compression == 0 ? ".wmz" : ".wmf";
				break;
			case 4:         //pict
				ext = ".pict";
				break;
			case 5:         //jpg
				skipPhotoshopHeader(bigStream);
				ext = ".jpg";
				break;
			case 6:         //png
				ext = ".png";
				try
				{
					// checkGif may move the stream and shrink dataSize to an embedded block; if it
					// throws, the extension stays .png.
					ext = checkGif(bigStream, mode)? ".gif":".png";
				}
				catch(Exception e){}
				break;
			case 8:         //dib
				ext = ".dib";
				break;
			default:
				return;
		}
        File file = new File(BiffUtil.createTempPath(ext));
		// The path is set before writing and cleared again if anything below throws.
		cachedPath = file.getAbsolutePath();
		try
		{
			BufferedRandomFile raf = BiffUtil.openFile(cachedPath, null);
			try{
			boolean isVectorFormat = format == 2 || format == 3 || format == 4;
			// Only a metafile with compression byte 0 goes through copyImageData, which clips to
			// the bytes left; everything else copies dataSize bytes.
			if(!isVectorFormat || compression != 0){
				if(format == 8){
					// DIB data gets the 14-byte file header built from its info header first.
					raf.writeBytes(buildBmpHeader(bigStream));
				}
				BiffUtil.copyData(bigStream, raf, dataSize);
			}else{
				if(!copyImageData(raf, bigStream, dataSize)){
					format = 0;
				}
			}
			}finally{
				raf.close();
			}
		}catch(Exception ex){
			format = 0;
			cachedPath = null;
			return;
		}
		// An empty file counts as failure, but cachedPath still names it.
		if(format != 0 && file.length() == 0){
			format = 0;
		}
    }

	/**
	 * Copies at most the bytes left: with length 1000, position 900 and size 200 it copies 100. It
	 * returns true every time.
	 */
	public static boolean copyImageData(BufferedRandomFile raf, RecordReader bigStream, int size){
		int remainBytes = bigStream.getLength() - bigStream.getPosition();
		if (remainBytes < size)
			size = remainBytes;
		BiffUtil.copyData(bigStream, raf, size);
		return true;
	}

    public static int getTransparency()
    {
        return transparency;
    }

	private static void readHeader(RecordReader bigStream)
	{
		compression = 0;
		transparency = -1;
		// Every later seek here is relative to this record start.
		int mark = bigStream.getPosition();
		int first = bigStream.readUnsignedShort();
		int last = bigStream.readUnsignedShort();
		dataSize = bigStream.readInt();
		//记录头之后的偏移，实例位为1时多16字节
		int formatPos = ((first >> 4 & 1) == 1 ? 32 : 16) + 8;
		// rec is the upper 12 bits of the first short; its lowest bit chose the 32- or 16-byte
		// prefix above. Example: 0x46A0 gives rec 0x46A, bit clear, formatPos 24.
		int rec = (first & 0xfff0) >> 4;
		// Instance or record type decides the format; the 0x6e2 JPEG case needs both to match, and
		// anything unmatched becomes 1.
		if(rec == 0x216 || last == 0xf01b )
		{
			format = 0x3;									//WMF
		}
		else if(rec == 0x3d4 || last == 0xf01a )
		{
			format = 0x2;									//EMF
		}
		else if(rec == 0x542 || last == 0xf01c )
		{
			format = 0x4;									//PICT
		}
		else if(rec == 0x46a || last == 0xf01d || rec == 0x6e2  && last == 0xf02a )
		{
			format = 0x5;									//JPEG
		}
		else if(rec == 0x6e0 || last == 0xf01e )
		{
			format = 0x6;//PNG
		}
		else if(rec == 0x7a8 || last == 0xf01f )
		{
			format = 0x7;//DIB
		}
		else
		{
			format = 1;	//其他为位图
		}
		if(format == 0x2 || format == 0x3 || format == 0x4)                //元文件头中读取尺寸与压缩标志
		{
			// From mark+8 this reaches the width; with formatPos 24 the width is at mark+44, the
			// height at mark+48 and the compression byte at mark+56.
			bigStream.skip(formatPos + 0x0c);
			int w = bigStream.readInt();
			int h = bigStream.readInt();
			widthInches  = w / 9507.126f;
			heightInches = h / 9507.126f;
			if (widthInches <= 0)
				widthInches = -1;
			if (heightInches <= 0)
				heightInches = -1;
			bigStream.skip(4);
			compression = bigStream.readByte();
			formatPos += 34;
		}
		else if(format == 0x7){
			bigStream.seek(mark + formatPos);
			transparency = bigStream.readByte() & 0xff;
			// A byte of 0xff marks plain DIB (format 8); any other byte is stored relative to 196.
			if(transparency != 0xff){
				transparency -= 196;
			}else{
				format = 8;
				transparency = -1;
			}
			formatPos += 1;
		}else{
			formatPos += 1;
		}
		bigStream.seek(mark + formatPos);
		// dataSize counts from after the 8-byte header, so it loses the prefix: a metafile with
		// formatPos 58 loses 50 bytes.
		dataSize -= formatPos - 8;
    }

	/**
	 * With mode below 0 it reports GIF without reading; if either of the first two shorts matches
	 * its fixed value, it rewinds and reports GIF.
	 */
	private static boolean checkGif(RecordReader bigStream, int mode){
		boolean isGif = true;
		if (mode >= 0){
			int pos = bigStream.getPosition();
			int lastIndex = dataSize + pos;
			short s1 = bigStream.readShort();
			short s2 = bigStream.readShort();
			if (s1 != 18759 && s2 != 14406){
				//不是GIF时，在PNG数据中查找msOG块
				if(s1 == 20617 && s2 == 18254 && bigStream.readShort() == 2573 && bigStream.readShort() == 2586){
					// The chunk walk starts 33 bytes after pos; each chunk is a 4-byte big-endian
					// length, a 4-byte type, the data and a 4-byte trailer.
					bigStream.seek(pos + 15 + 18);
					while (bigStream.getPosition() < lastIndex){
						int blockSize = (bigStream.readByte() & 0xff) << 24;
						blockSize |= (bigStream.readByte() & 0xff) << 16;
						blockSize |= (bigStream.readByte() & 0xff) << 8;
						blockSize |= bigStream.readByte() & 0xff;
						if (blockSize < 0 || blockSize > lastIndex - bigStream.getPosition()){
							break;
						}
						byte b0 = bigStream.readByte();
						byte b1 = bigStream.readByte();
						byte b2 = bigStream.readByte();
						byte b3 = bigStream.readByte();
						if ('m' == b0 && 's' == b1 && 'O' == b2 && 'G' == b3 && blockSize >= 11){
							bigStream.skip(11);
							// The first 11 bytes of msOG data are skipped and dataSize is cut to
							// the rest, so saveImage saves only that block as .gif.
							PictureDecoder.dataSize = blockSize - 11;
							return isGif;
						}
						if ('I' == b0 && 'E' == b1 && 'N' == b2 && 'D' == b3){
							// Reaching IEND with no block rewinds, so the PNG is saved whole.
							bigStream.seek(pos);
							return false;
						}
						bigStream.skip(blockSize + 4);
					}
				}
				bigStream.seek(pos);
				isGif = false;
			}else{
				bigStream.seek(pos);
			}
		}
		return isGif;
	}
	protected static float getWidthInches(){return widthInches;}
    protected static float getHeightInches(){return heightInches;}

    /**
     * Builds a 14-byte BMP file header for the DIB at the current position, then rewinds so the
     * info header is still copied.
     */
    private static byte[] buildBmpHeader(RecordReader bigStream){
		int size = dataSize;
		int mark = bigStream.getPosition();
		long headerSize = bigStream.readUnsignedInt();
		int width = 0;
		int height = 0;
		if(headerSize == 12){
			bigStream.skip(4);
		}else{
			width = (int) bigStream.readUnsignedInt();
			height = (int) bigStream.readUnsignedInt();
		}
		short planes = bigStream.readShort();
		short bitsPerPixel = bigStream.readShort();

		long pixelOffset;
		if(headerSize != 12){
			bigStream.skip(4);
			int imageSize = (int) bigStream.readUnsignedInt();
			if(imageSize != 0){
				// With a stated image size, the pixels come last: dataSize 1078 and image size
				// 1024 give offset 68.
				pixelOffset = size - imageSize + 14;
			}else{
				bigStream.skip(8);
				int colors = (int) bigStream.readUnsignedInt();
				// A 1-bit, 40-byte header with no colour count gets 2 when width*height/8 is below
				// dataSize but more than half of it.
				if( headerSize == 40 && planes == 1 && bitsPerPixel == 1 && colors == 0){
					int pixelBytes = height * width / 8;
					if (pixelBytes < size && pixelBytes * 2 > size){
						colors = 2;
					}
				}
				if(bitsPerPixel <= 8){
					// Four bytes per palette entry after 54 header bytes: 2 colours give 62.
					pixelOffset = colors * 4 + 54;
				}else{
					pixelOffset = 54;
				}
			}
		}else{
			bigStream.seek(mark + 32);
			int colors = bigStream.readUnsignedShort() | bigStream.readUnsignedShort() << 16;
			if(bitsPerPixel <= 8){
				pixelOffset = colors * 4 + 54;
			}else{
				pixelOffset = 54;
			}
		}

		bigStream.seek(mark);

		byte[] bmpHead = new byte[14];
		bmpHead[0] = 0x42;
		bmpHead[1] = 0x4D;
		// The size includes the new header; bytes 6 to 9 stay zero, and the size and offset are
		// little-endian.
		size += 14;
		bmpHead[2] = (byte)(size & 255);
		bmpHead[3] = (byte)((size & 0xff00) >> 8);
		bmpHead[4] = (byte)((size & 0xff0000) >> 16);
		bmpHead[5] = (byte)((size & 0xff000000) >> 24);
		bmpHead[10] = (byte)(pixelOffset & 0xFF);
		bmpHead[11] = (byte)((pixelOffset >> 8) & 0xFF);
		bmpHead[12] = (byte)((pixelOffset >> 16) & 0xFF);
		bmpHead[13] = (byte)(pixelOffset >> 24);
		return bmpHead;
	}
}
