/*
 * Copies the drawing records from a record stream into a temporary output file, then parses that
 * file with a ShapeRecordReader. readSheetDrawing applies the parsed records to a Sheet, and
 * readShapes returns them as ShapeObjects. setStreams must be called before either method. The
 * reader is kept between calls and is reset and reinitialized each time, while releaseStreams
 * frees it and deletes the output file.
 */
package emo.fc.drawing;

import com.android.java.awt.Color;

import emo.cell.attr.ChartObject;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.CompoundFile;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;

import java.io.IOException;

public class DrawingWriter {
	private RecordReader stream;
	private BufferedRandomFile outStream;
	/**
	 * Output offsets at which each 0x5D record was met; textState maps each such offset to the
	 * input position of that record's header.
	 */
	private IntList shapeState;
	private AttrSet textState;
	private ShapeRecordReader sheetCache;

	/**
	 * Rewinds the collected output and parses it into the sheet, using the offset lists for the
	 * records that were not copied.
	 */
	private void flushSheet(Sheet sheet, Color[] strs, CompoundFile root, boolean b, ChartObject chartObject) {
		try {
			outStream.setPosition(0);
			if (sheetCache == null) {
				sheetCache = new ShapeRecordReader(outStream, (byte) 1, null);
				sheetCache.setColors(strs);
			} else {
				sheetCache.reset();
				sheetCache.init(outStream, (byte) 1, null);
			}
			sheetCache.setSheet(sheet, root, b, chartObject);
			sheetCache.setSources(stream, shapeState, textState);
			sheetCache.readRecords();
		} catch (Exception e) {
			
		}
	}

	public void release() {
		stream = null;
		if (outStream != null) {
			outStream.close();
			outStream = null;
		}
		if (shapeState != null) {
			shapeState.release();
			shapeState = null;
		}
		if (textState != null) {
			textState.clear();
			textState = null;
		}
	}

	public void setStreams(RecordReader stream, BufferedRandomFile outStream) {
		this.stream = stream;
		this.outStream = outStream;
	}

	public void readSheetDrawing(Sheet pSheet, Color[] strs, CompoundFile root, boolean isXLS, ChartObject chartObject) {
		// Steps back over the record type the caller has already read, so both the type and the
		// size are read here.
		stream.seek(stream.position() - 2);
		int i = stream.readUShort();
		int size = stream.readUShort();
		if (i == 0xEC) {
			boolean continueFlag = true;
			shapeState = new IntList();
			textState = new AttrSet(20);
			// 0 copies records; a 0x0809 record sets it to 1, which skips everything until a 0x0A
			// record resets it.
			int state = 0;
			// Bytes still owed to a 0x7F record, which the following 0x3C records use up first.
			// For example, size 20 with a stored int of 100 gives 88; a next 0x3C record of size
			// 50 is skipped, leaving 38.
			int data = 0;
			while (continueFlag) {
				switch (i) {
				case 0x0A:
					state = 0;
					break;
				case 0x3C:
					if (data > 0) {
						data -= size;
						stream.skip(size);
						break;
					}
					if (state != 0) {
						stream.skip(size);
					} else {
						BiffUtil.copyStream(stream, outStream, size);
					}
					break;
				case 0x07F:
					stream.skip(4);
					data = stream.readInt() - size + 8;
					stream.skip(size - 8);
					break;
				case 0xEC:
					if (state != 0) {
						stream.skip(size);
					} else {
						BiffUtil.copyStream(stream, outStream, size);
					}
					break;
				case 0xED:
					if (state != 0) {
						stream.skip(size);
					} else {
						BiffUtil.copyStream(stream, outStream, size);
					}
					break;
				case 0x5D: {
					if (state != 0) {
						stream.skip(size);
						break;
					}
					// The record body is not copied; only its output offset and the input position
					// of its header (4 bytes back) are kept.
					int offset = outStream.position();
					shapeState.add(offset);
					int index = stream.position() - 4;
					textState.put(offset, index);
					stream.skip(size);
					break;
				}
				case 0x01B6: {
					if (state != 0) {
						stream.skip(size);
						break;
					}
					// This record is copied together with its 4-byte header, hence size + 4.
					stream.seek(stream.position() - 4);
					BiffUtil.copyStream(stream, outStream, size + 4);
					break;
				}
				case 0x0809:
					stream.skip(size);
					state = 1;
					break;
				// Outside a skipped section, any unlisted record ends the loop.
				default:
					if (state != 0)
						stream.skip(size);
					else
						continueFlag = false;
				}
				i = stream.readUShort();
				size = stream.readUShort();
			}
			// The loop reads one more header after the record that stopped it, so going back 8
			// bytes leaves the stream at the start of that stopping record.
			stream.seek(stream.position() - 8);
			flushSheet(pSheet, strs, root, isXLS, chartObject);
			if (isXLS && outStream != null) {
				outStream.delete();
				outStream = null;
			}
		}
	}

	/**
	 * The first 14 bytes are skipped, and position counts them, so position 114 copies 100 bytes.
	 */
	public ShapeObject[] readShapes(Color[] colors, int position, AuxSheet sheet) throws IOException {
		stream.skip(14);
		BiffUtil.copyStream(stream, outStream, position - 14);
		outStream.setPosition(0);
		if (sheetCache == null) {
			sheetCache = new ShapeRecordReader(outStream, (byte) 1, sheet);
			sheetCache.setColors(colors);
		} else {
			sheetCache.reset();
			sheetCache.init(outStream, (byte) 1, null);
		}
		// Sets the sheet here because the reuse branch initializes the reader with null.
		sheetCache.setAuxSheet(sheet);
		sheetCache.readRecords();
		return sheetCache.getShapes();
	}

	public void releaseStreams() {
		if (sheetCache != null) {
			sheetCache.releaseResources();
			sheetCache = null;
		}
		if (outStream != null) {
			outStream.delete();
			outStream = null;
		}
	}
}
