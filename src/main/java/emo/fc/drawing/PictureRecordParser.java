/*
 * Reads picture and shape records from drawing streams and turns a picture into a ShapeObject
 * registered on the AuxSheet. readPictureBlips walks mainStream: it hands the first 0xF000
 * container to DrawingRecordReader, then, for each following 0xF002 block, loads an entry table
 * into shapeMap and lets the shared ShapeRecordReader decode the block. parsePicture reads one
 * picture from parseStream, collects leading texts and 0xF007 properties into a list, feeds the
 * latest 0xF004 record to the same decoder, then sizes, crops and registers the result. The
 * decoder, shapeMap and crop fields persist between calls until release().
 */
package emo.fc.drawing;

import com.android.java.awt.Color;

import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.layout.DocumentBuilder;
import emo.fc.layout.HeaderInfo;
import emo.image.Picture;
import emo.sheet.AuxSheet;
import emo.unit.UnitUtil;
import emo.wp.model.DocDoorsKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PictureRecordParser {
	private HeaderInfo recordSource;
	private ShapeRecordReader decoder;
	private RecordReader secondaryStream;
	/**
	 * Holds the drawing container and shape blocks; readShapeTable returns it to its entry
	 * position, and parseShapeBlock leaves it at the end of the block it read.
	 */
	private RecordReader mainStream;
	/**
	 * Read by parsePicture and matchesBlip; matchesBlip returns it to where it started on every
	 * path.
	 */
	private RecordReader parseStream;
	private AuxSheet sheet; 

	/**
	 * Crop result of the latest parsePicture. cropped is reset on each call, but cropFactor and
	 * pictureIndex change only when a crop is found, so read them only after isCropped() returns
	 * true.
	 */
	private boolean cropped;
	private int pictureIndex;
	private float cropFactor;
	private Color borderColor;
	
	/**
	 * Entries keyed by PictureEntry.getKey(), handed to the decoder before each block; a duplicate
	 * key replaces the earlier entry.
	 */
	private HashMap<Integer, PictureEntry> shapeMap;
	
	/**
	 * Static, so it is shared by all parsers: set at the start of each parsePicture and cleared by
	 * release() on any instance.
	 */
	public static PictureInfo currentShape;
	
	/**
	 * Also writes the editor metrics and the header into the ObjectCache singleton, so
	 * constructing another parser replaces what this one put there.
	 */
	public PictureRecordParser(HeaderInfo header, RecordReader stream, RecordReader recStream, RecordReader pplStream, AuxSheet wb) {
		this.recordSource = header;
		this.secondaryStream = stream;
		this.mainStream = recStream;
		this.parseStream = pplStream;
		this.sheet = wb;
		ObjectCache.getInstance().initMetrics(wb.getParent().getEditor());
		ObjectCache.getInstance().document = header;
	}
	
	/**
	 * Expects mainStream just past the type field of a 0xF002 header, with len the bytes still to
	 * parse; returns len minus this record's header and body, e.g. len 1000 and size 200 give 792.
	 */
	private int parseShapeBlock(int len, boolean compressed) throws IOException{
		
		//解析对象属性
		readShapeTable(compressed);

		//创建绘图记录读取器
		if(decoder == null) {
			decoder = new ShapeRecordReader(mainStream, (byte)0x03, sheet); 
		}else {
			// One decoder is reused across blocks; reset() then init() rebinds it to mainStream.
			decoder.reset();
			decoder.init(mainStream, (byte)0x03, sheet);
		}
	
		int size = mainStream.readInt(); //blob len
		int pos = mainStream.getPosition();
		// Steps back over the length and the 4 bytes before it, so the decoder starts at the full
		// 8-byte header.
		mainStream.seek(pos - 8); 
		
		decoder.setShapeMap(shapeMap);
		decoder.readRecords();

		// Jumps to the end given by the header, whatever the decoder consumed, so the next read is
		// the following flag byte.
		mainStream.seek(pos + size);
		
		len -= (size + 8);
		return len;
	}
	
	
	//具体控件解析由属性表和各记录的协作来完成
	private void readShapeTable(boolean compressed) {
		int pos = mainStream.getPosition();
		int startPos;
		int len;
		// The flag selects which header range holds the entry table.
		if(compressed) {
			startPos = recordSource.primaryStart; 
			len = recordSource.primaryLength;
		}else {
			startPos = recordSource.secondaryStart;
			len = recordSource.secondaryLength;
		}
		len -= 4; 
		// After dropping 4 bytes the range is divided by 30 to bound the entry count, e.g. 64
		// gives 60 / 30 = 2; below 34 the count is 0 and shapeMap is left as it was.
		int count = len / 30; //按控件最小长度算出最大个数
		//控件表
		if(count > 0) {
			mainStream.seek(startPos);
			mainStream.skip((count + 1) * 4); //跳过count + 1个4字节
			// Capacity count with load factor 1 keeps the map from resizing while count entries
			// are added. Each entry below takes 26 bytes: five ints, a short and 4 skipped bytes.
			shapeMap = new HashMap<Integer, PictureEntry>(count, 1F);
			PictureEntry entry;
			for(int i = 0; i < count; i++) {
				entry = new PictureEntry();
				entry.key = mainStream.readInt(); //0-3
                entry.blipType = mainStream.readInt(); //4-7
				entry.offset = mainStream.readInt(); //8-11
			    entry.size = mainStream.readInt(); //12-15
			    entry.tag = mainStream.readInt(); //16-19
			    entry.flags = mainStream.readShort(); //20-21
				mainStream.skip(4); //22-25
				shapeMap.put(entry.getKey(), entry);
			}	
		}
		mainStream.seek(pos);
	}
	
	/**
	 * Walks the children of a 0xF004 record to the first 0xF122 one and looks for property 0x053F.
	 * Returns false unless that property is found and the record after the container is not
	 * 0xF007.
	 */
	private boolean matchesBlip() {
		int pos = parseStream.getPosition();
		
		if(parseStream.getPosition() < parseStream.length()) {
			parseStream.skip(2); //跳过ver/inst
			int value = parseStream.readUnsignedShort();
			if(value == (int)0xf004) {
				int bloblen = parseStream.readInt(); 
				parseStream.skip(2); //跳过ver/inst
				int type = parseStream.readUnsignedShort();
				int len = parseStream.readInt();
				
				// Bytes of the container after its first child, e.g. container 100 and child 40
				// leave 100 - 8 - 40 = 52.
				int blobRemLen = bloblen - 8 - len;
				while(true) { 
					if(type == (int)0xf122) {
						// Back at the child's header: the top 12 bits of its first short give the
						// property count.
						parseStream.seek(parseStream.getPosition() - 8); 
						int count = parseStream.readUnsignedShort();
						count = (count & 0xFFF0) >> 4; 
						parseStream.skip(6);
						
						for(int i = 0; i < count; i++) {
							// Each property is 6 bytes, a 2-byte id compared on its low 14 bits
							// and a 4-byte value; len tracks what remains of the record.
							if((parseStream.readUnsignedShort() & 0x3FFF) != 0x053F) { 
								parseStream.skip(4); 
								len -= 6;
								
								continue; 
							}
							
							int option = parseStream.readInt();
							len -= 6;
							if(SheetObjectUtil.checkBitFlag(option, 0x053F, 0x053F, true)) {
								// Skips the rest of this record and of the container, then 2 bytes
								// of the next header, to read that record's type.
								parseStream.skip(len + blobRemLen); 
								parseStream.skip(2);
								
								if(parseStream.readUnsignedShort() != (int)0xf007) { 
									parseStream.seek(pos);
									return SheetObjectUtil.checkBitFlag(option, 0x053F, 0x053F, false);
								}
								parseStream.seek(pos);
								
								return false;
							}
						}
						parseStream.seek(pos);
						
						return false;
					}
					parseStream.skip(len);
					
					// blobRemLen drops by each further child's header and body; the walk ends when
					// nothing remains.
					if(blobRemLen <= 0) {
						break;
					}
					parseStream.skip(2);
					type = parseStream.readUnsignedShort();
					len = parseStream.readInt();
					blobRemLen -= 8;
					blobRemLen -= len;
				}
			}
		}
		parseStream.seek(pos);
		
		return false;
	}
	
	/**
	 * Returns null when matchesBlip is true and drawBackground is false, when such an image has a
	 * hidden style, or when no object is built.
	 */
	public ShapeObject parsePicture(PictureInfo picture, boolean drawBackground, int layerIndex) throws IOException{
		ShapeObject object = null;
		currentShape = picture;
		int startPos = picture.getIndex(); 
		
		if(startPos <= parseStream.length()) {
			parseStream.seek(startPos);
			int bloblen = parseStream.readInt(); 
			// Both matchesBlip and the record walk begin 68 bytes into the blob; bloblen is
			// measured from startPos.
			parseStream.seek(startPos + 68);
			
			boolean isImage = matchesBlip();
			if(!drawBackground && isImage) {
				return null;
			}
			
			int optionPos = 0;
			ArrayList<Object> mapperList = new ArrayList<Object>(1);
			while(parseStream.getPosition() < startPos + bloblen && parseStream.getPosition() < parseStream.length()) { 
				int sPos = parseStream.getPosition();
				parseStream.skip(2);
				int type = parseStream.readUnsignedShort();
				
				//记录前可能带有一段文本
				if(type != (int)0xF004) { 
					parseStream.seek(sPos);
					
					int textLen = parseStream.readLength();
					int textPos = parseStream.getPosition();
					parseStream.skip(textLen);
					
					parseStream.skip(2);
					if(parseStream.getPosition() >= parseStream.length()) {
						break;
					}
					
					type = parseStream.readUnsignedShort();
					if(type == (int)0xF004) { 
						parseStream.seek(textPos);
                         
						if(textLen > 0) {
							// The text is clamped to the blob length after its 68-byte prefix,
							// less 1, then to the bytes left in the stream, then to zero.
							if(textLen > bloblen - 68 - 1) {
								textLen = bloblen - 68 - 1;
							}
							if(textLen > parseStream.length() - parseStream.getPosition()) {
								textLen = (int)(parseStream.length() - parseStream.getPosition());
							}
							if(textLen < 0) {
								textLen = 0;
							}
							byte[] textBytes = new byte[textLen];
							parseStream.read(textBytes, 0, textLen);
							
							// Decodes with the platform default charset. A non-empty text ending
							// in a backslash that starts with neither http nor ftp, in any case,
							// becomes "null_text".
							String urlText = new String(textBytes, 0, textLen);
							if(urlText != null)
							if(urlText.length() > 0 && !urlText.toLowerCase().startsWith("http") && 
									!urlText.toLowerCase().startsWith("ftp") && urlText.endsWith("\\")) {
								urlText = "null_text";
							}
							mapperList.add(urlText);
							// Skips the next header's ver/inst and type; type already holds
							// 0xF004, so readInt below reads its length.
							parseStream.skip(4);
						}
					}else {
						parseStream.seek(sPos);
						parseStream.skip(2);
						type = parseStream.readUnsignedShort();
					}
				}
				
				int len = parseStream.readInt();
				switch(type){
				//metaFile
				case 9:
					// Type 9: copies the blob from this record's header on, bloblen - 68 bytes, to
					// a temporary .wmf file and wraps it as a metafile shape, an EmbeddedPicture
					// when drawing a background and a Picture otherwise.
					BufferedRandomFile file = null;
					try {
						parseStream.seek(parseStream.getPosition() - 8);
						String path = BiffUtil.getTempFilePath(".wmf");
						file = new BufferedRandomFile(path, "rw");
						BiffUtil.copy(parseStream, file, bloblen - 68);
						if(drawBackground) {
							EmbeddedPicture ep = new EmbeddedPicture();
							ep.setISheet(sheet);
							ep.setSource(path, false);
							object = new ShapeObject(sheet, ep, 75, null, null);
							object.setMetafile(true);
						}else {
							Picture p = new Picture(path);
							p.setISheet(sheet);
							object = new ShapeObject(sheet, p, 75, null, null);
							object.setMetafile(true);
						}
					}catch(Exception e) {
					}
					finally {
						if(file != null) {
							file.close();
						}
						// Always ends the walk at the blob end, even after a failed copy whose
						// exception is discarded.
						parseStream.seek(startPos + bloblen);
					}
					break;
				case (int)0xF004:
					// Only the latest 0xF004 body position is kept.
					optionPos = parseStream.getPosition();
					parseStream.skip(len);
					break;
				case (int)0xF007:
					int pos = parseStream.getPosition();
					mapperList.add(DrawingRecordReader.readShapeProperty(parseStream, null, len, true));
					// Realigns to the record end whatever readShapeProperty consumed.
					parseStream.seek(pos + len);
					break;
				default:
					// Before any 0xF004 record, an unknown record is read as a length-prefixed
					// text; a following 0xF004 makes the stream step back 4 bytes to its header,
					// anything else jumps to the blob end.
					if(optionPos == 0 && parseStream.getPosition() < startPos + bloblen) {
						parseStream.seek(parseStream.getPosition() - 8); 
						int textLen = parseStream.readLength();
						parseStream.skip(textLen);
						if(parseStream.getPosition() >= startPos + bloblen) {
							break;
						}
						parseStream.skip(2);
						type = parseStream.readUnsignedShort();
						if(type == (int)0xF004) {
							parseStream.seek(parseStream.getPosition() - 4);
						}else {
							parseStream.seek(startPos + bloblen); 
						}
					}
					break;
				}
			}
			
			if(optionPos != 0) {
				parseStream.seek(optionPos - 4); //回到记录长度处
				if(decoder == null) {
					decoder = new ShapeRecordReader(parseStream, (byte)0x67, sheet);
				}else {
					decoder.reset();
					decoder.init(parseStream, (byte)0x67, sheet); 
				}
				// Texts and properties are handed over first; readShape then gets the 0xF004
				// length as its size.
				decoder.setPropertyList(mapperList, layerIndex);
				decoder.readShape(parseStream.readInt(), null, drawBackground);
				
				object = decoder.currentObject();
				
			}
			
			cropped = false;
			
			//图片剪裁处理
			if(object != null) {
				float bounds[] = new float[4];

				// With left and top both non-zero, right and bottom act as percentages of them,
				// e.g. left 50 and right 200 give 100; otherwise each is divided by 100. bounds[0]
				// and bounds[1] stay 0.
				if(picture.getLeft() != 0 && picture.getTop() != 0) { 
					bounds[2] = picture.getLeft() * picture.getRight() / 100f;
					bounds[3] = picture.getTop() * picture.getBottom() / 100f;
					
				}else {
					bounds[2] = picture.getRight() / 100f;
					bounds[3] = picture.getBottom() / 100f;
				}
				
				if(optionPos != 0) {
					ShapeStyle style = decoder.getOptions();
					if(style != null) {
						if(isImage && style.hidden && !drawBackground) {
							return null; 
						}
						
						if(style.cropped) {
							cropped = true;
							cropFactor = style.cropValue;
							pictureIndex = style.cropIndex;
							float left = style.cropX, top = style.cropY; 
							// With no crop value and no x offset the factor falls back to 100.
							if(cropFactor == 0 && left == 0f) {
								cropFactor = 100f;
							}
							bounds[2] = left;
							bounds[3] = top;
						}else if(style.transparentColor != null) {
							// the picture's only colour property, its transparent colour (0x0107)
							borderColor = style.transparentColor;
						}
						
					}
					
				}
				
				//修正图形边框

				float rotation = object.getRotation();
				// Rotations in [45, 135) or [225, 315) pass the bounds through rotateCorners
				// before sizing.
				boolean flag = (rotation >= 225 && rotation < 315); 
				if(flag | (rotation >= 45 && rotation < 135)) { 
                    bounds = SheetObjectUtil.rotateCorners(bounds);
				}
				object.setBoundsAnimated(0, 0, (bounds[2] - bounds[0]) * UnitUtil.pixelScale , 
						(bounds[3] - bounds[1]) * UnitUtil.pixelScale, true);
				object.setSharedAttr((byte)6);
				// The slot index is taken before setData stores the object there, and the same
				// index becomes its group index.
				int index = DocDoorsKit.getColUsed(sheet, 49); 
				object.setHideState((byte)1);
				
				DocDoorsKit.setData(DocumentBuilder.document, sheet, 49, index, object);
				object.setGroupIndex(index);
			}
		}
		
		return object;
	}
	
	//用来解析图片属性的数据
	public void readPictureBlips() throws IOException{
		// len counts the bytes still to parse: e.g. 5000 with a 1000-byte first container leaves
		// 5000 - 1008 - 1 = 3991 before the loop.
		int len = recordSource.recordEnd;
		int secondaryInd = recordSource.recordStart;
		
		boolean compressed;

        mainStream.seek(secondaryInd);
        mainStream.skip(2); //跳过ver/inst
        if(mainStream.readUnsignedShort() == (int)0xf000) { 
        	int bloblen = mainStream.readInt(); 
        	DrawingRecordReader reader = new DrawingRecordReader();
        	// The byte after the first container is the flag for the next block's table range; 1
        	// selects the primary range.
        	reader.readRecordList(mainStream, secondaryStream, bloblen, ObjectCache.getInstance().getObjectList());
        	compressed = mainStream.readByte() == 1;
        	len = len - (bloblen + 8) - 1; 
        	while(len > 0) {
        		mainStream.skip(2);
        		int type = mainStream.readUnsignedShort();
        		// Any type but 0xF002 ends the loop, even with bytes left.
        		if(type != (int)0xF002) {
        			break;
        		}
        		len = parseShapeBlock(len, compressed);
        		if(len > 0) {
        			compressed = (mainStream.readByte() == 1);
        			len--;
        		}
        	}
        }else { 
        	// Steps back over the 2-byte type just read.
        	mainStream.seek(mainStream.getPosition() - 2);
        }
	}
	
	public boolean isCropped() {
		return cropped;
	}
	
	public int getCropIndex() {
		return pictureIndex;
	}
	
	public float getCropFactor() {
		return cropFactor;
	}	

	/**
	 * Crop fields and borderColor keep their values; clearing the static currentShape affects
	 * every parser.
	 */
	public void release() {
		//主要数据
		if(shapeMap != null) {
			shapeMap.clear();
			shapeMap = null;
		}
		
		//主要对象
		if(decoder != null) {
			decoder.releaseResources();
			decoder = null;
		}
		
		if(currentShape != null) {
			currentShape = null;
		}
	}
	
}
