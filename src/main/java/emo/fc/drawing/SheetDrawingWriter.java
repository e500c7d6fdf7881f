/*
 * Builds a sheet's drawing data in a temporary stream and writes the workbook's drawing group.
 * beginSheet must run first: it sets the sheet and opens the msoDrawing temp file that
 * writeDrawing, writeObjects and writeDrawingObjects append to and return. Shapes pass through a
 * ShapeWriter into a temporary container file. writeShapeContainer then walks that file record by
 * record and copies it into 236 records, whose size fields are patched later through
 * pendingRecordPos and offset; oversize data spills into CONTINUE (60) records. writeDrawingGroup
 * renders the group through DrawingGroupWriter and copies it into a data file in chunks.
 */
package emo.fc.drawing;

import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.Workbook;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.config.SheetUtils;
import emo.ss.model.AutoFilterData;
import emo.ss.model.Sheet;
import emo.ss.model.data.OtherApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class SheetDrawingWriter {
	
	/**
	 * Bytes already written into the currently open 236 record; reset to 0 when that record's size
	 * is patched.
	 */
	private int offset;
	/**
	 * Shape ids from the last ShapeWriter run; writeObjectIds looks objects up here.
	 */
	private HashMap<ShapeObject, Integer> indexMap;
	
	/**
	 * Stream position of the open 236 record's size field, or -1 when no record awaits its size.
	 */
	private int pendingRecordPos = -1;
	
	private Workbook workbook;
	
	private BiffStyleWriter settings;
	
	private BufferedRandomFile stream;
	
	public SheetDrawingWriter(Workbook workbook, SlideReadContext context, BiffStyleWriter settings){
		this.workbook=workbook;
		this.context=context;
		this.settings=settings;
	}
	
	/**
	 * Returns -1 both when no writer has run since beginSheet and when the shape has no id.
	 */
	private int indexOfShape(ShapeObject object){
		 if(indexMap == null){
			return -1;
		}else{
			Integer index = indexMap.get(object);
			return index == null ? -1 : index.intValue();
		}
	}
	
	public void writeDrawingGroup(BufferedRandomFile dataFile, boolean b) throws IOException {
		IntList shapes = this.context.getSink();
		// Without block counts no group is written, and dataFile is left untouched.
		if (shapes == null || shapes.size() == 0) {
			return;
		}

		BufferedRandomFile drawingFile = new BufferedRandomFile(
				new File(BiffUtil.tempFilePath("drawingGroup.txt")), "rw");
		SheetObjectUtil.writeTriple(61440, 15, 0, drawingFile);

		new DrawingGroupWriter(drawingFile, this.context).write((byte) 1);

		// Patches the outer container length at offset 4; the 8-byte header itself is excluded.
		drawingFile.writeIntAt(4, drawingFile.position() - 8);

		writeChunked(drawingFile, dataFile, b);
	}
	
	// Copies the source into the target as a sequence of records of limited size, then deletes the source.
	private void writeChunked(BufferedRandomFile source, BufferedRandomFile target, boolean b) throws IOException {
		// With b, each chunk carries 8210 data bytes plus a 14-byte prefix (2 + 10 + 2), so its
		// size field still reads 8224.
		int limit = b ? 8210 : 8224;
		int limit2 = b ? 26120 : 60160;
		int fileSize = source.size();
		// Example: b false and 20000 bytes give 2 full chunks of 8224 and a final record of 20000
		// - 16448 = 3552 bytes.
		int chunkCount = fileSize / limit;

		// A source smaller than one chunk becomes a single record whose size counts the prefix
		// when b is set.
		if(chunkCount == 0){
			target.writeShortBE(limit2);
			target.writeShortLE(fileSize + (b ? 14 : 0));
			source.setPosition(0);

			if(b){
				target.writeShortBE(26120);
				target.writeZeros(10);
				target.writeShortBE(512);
			}

			BiffUtil.copyBytes(source, target, source.size());
		}else{

			for(int i = 0;i < chunkCount;i++){

				// The first two chunks use the limit2 id and later ones use 15360.
				if (i < 2) {
					target.writeShortBE(limit2);
					target.writeShortLE(8224);
				}else{
					target.writeShortBE(15360);
					target.writeShortLE(8224);
				}
				source.setPosition(i * limit);

				if (b) {
					target.writeShortBE(26120);
					target.writeZeros(10);
					target.writeShortBE(512);
				}

				BiffUtil.copyBytes(source, target, limit);
			}

			// The trailing record is always written, holding zero data bytes when the size divides
			// evenly.
			fileSize %= limit;
			source.setPosition(limit * chunkCount);
			target.writeShortBE(chunkCount == 1 ? limit2 : 15360);
			target.writeShortLE(fileSize + (b ? 14 : 0));

			if (b) {
				target.writeShortBE(26120);
				target.writeZeros(10);
				target.writeShortBE(512);
			}
			BiffUtil.copyBytes(source, target, fileSize);
		}

		// This method owns the source and deletes it once copied.
		source.delete();
	}

	private SlideReadContext context;

	public BufferedRandomFile writeDrawing(Vector<ShapeObject> shapes, Hashtable<ShapeObject, OtherApplication> otherMap) throws IOException {
		this.shapes = shapes;

		// The shapes vector is kept in a field so writeDrawingObjects can clear its cell entries
		// afterwards.
		sheet.getShapeModel().saveIds();

		AuxSheet auxSheet = sheet.getAuxSheet();
		// Each int is a key for a type-49 cell object; a missing array yields an empty list.
		int[] array = (int[]) sheet.getAuxSheet().getDoorsUnit(201, 43);

		ShapeObject[] arr = null;

		if(array != null){
			int i = 0,length = array.length;
			arr = new ShapeObject[length];
			for(;i < length;i++){
				arr[i] = (ShapeObject) auxSheet.getCellObjectForFC(49, array[i]);
			}
		}


		if(arr == null){
			arr = new ShapeObject[0];
		}

		// Autofilter objects are added to shapes and placed ahead of the sheet's own objects.
		arr = appendFilterObjects(arr, shapes);

		return writeDrawingObjects(false, arr, otherMap);
	}

	public BufferedRandomFile writeObjects(ShapeObject[] arr, float f0, float f1, byte b) throws IOException {
		// An empty array writes nothing and returns the stream unchanged.
		if (arr.length == 0) {
			return this.stream;
		}

		// Uses a fresh writer with scale and fill settings; unlike writeDrawingObjects it writes
		// no id list or pending records.
		ShapeWriter writer = new ShapeWriter((byte) 1, this.context);
		writer.setFormatter(this.settings);

		BufferedRandomFile otherFile = new BufferedRandomFile(
				new File(BiffUtil.tempFilePath("otherStream.txt")), "rw");
		AttrSet attrSet = new AttrSet(20);
		writer.begin(this.sheet, otherFile, attrSet, this.workbook, null, false);

		BufferedRandomFile dgcFile = new BufferedRandomFile(
				new File(BiffUtil.tempFilePath("dgcStream.txt")), "rw");
		SheetObjectUtil.writeTriple(61442, 15, 0, dgcFile);

		writer.defaultFill = b;
		writer.scaleX = f0;
		writer.scaleY = f1;
		writer.writeShapes(arr, false, dgcFile);

		// Replaces the id map from any earlier run.
		this.indexMap = writer.getShapeIds();

		// The container length excludes its 8-byte header.
		dgcFile.writeIntAt(4, dgcFile.getLength() - 8);

		writeShapeContainer(dgcFile, otherFile, attrSet);

		dgcFile.delete();
		otherFile.delete();

		return this.stream;
	}

	public BufferedRandomFile writeDrawingObjects(boolean b0, ShapeObject[] arr, Hashtable<ShapeObject, OtherApplication> otherMap) throws IOException {
		BufferedRandomFile dgcFile;

		if (arr.length == 0) {
			
		}else{

			// The writer is reused across calls; init and reset must clear state left by the
			// previous sheet.
			if(this.shapeWriter == null){
				this.shapeWriter = new ShapeWriter((byte) 1, this.context);
				this.shapeWriter.setFormatter(this.settings);
			}else{
				this.shapeWriter.init((byte) 1, this.context);
				this.shapeWriter.reset();
			}

			BufferedRandomFile otherFile = new BufferedRandomFile(new File(BiffUtil.tempFilePath("otherStream.txt")), "rw");
			AttrSet attrSet = new AttrSet(20);
			this.shapeWriter.begin(this.sheet, otherFile, attrSet, this.workbook, otherMap, b0);

			dgcFile = new BufferedRandomFile(new File(BiffUtil.tempFilePath("dgcStream.txt")), "rw");
			SheetObjectUtil.writeTriple(61442, 15, 0, dgcFile);

			this.shapeWriter.writeShapes(arr, false, dgcFile);

			this.indexMap = this.shapeWriter.getShapeIds();

			dgcFile.writeIntAt(4, dgcFile.getLength() - 8);

			// With b0 the patched container file goes back to the caller, who then owns it; the
			// other temp file is not deleted and the cleanup of shapes is skipped.
			if (b0) {
				return dgcFile;
			}

			writeShapeContainer(dgcFile, otherFile, attrSet);

			dgcFile.delete();
			otherFile.delete();

			// Must follow writeShapes, because ids come from indexMap.
			writeObjectIds(this.sheet.getShapeModel().getAllObjects());

			Vector<ShapeObject> pending = this.shapeWriter.getPendingList();

			if (pending != null) {
				int start;
				IntList pt = this.shapeWriter.getPendingTable();
				int s = pending.size();

				// Each pending shape gets a 7168 record with two index values, a flag of 2 or 0,
				// its table entry and the sheet name when there is one.
				for (int i = 0; i < s; i++) {
					ShapeObject so = pending.get(i);
					this.stream.writeShortBE(7168);
					start = this.stream.position();
					this.stream.writeZeros(2);
					this.stream.writeShortLE(so.getIndexQ());
					this.stream.writeShortLE(so.getIndexR());
					this.stream.writeShortLE(so.getCellIndexC() == 1 ? 2 : 0);
					this.stream.writeShortLE(pt.get(i));
					String name = SheetUtils.getSheetName(this.sheet.getParent());
					if ((name != null) && (name.length() != 0)) {
						this.stream.writeShortLE(name.length());
						this.stream.writeByte(BiffUtil.needsUnicode(name) ? 1 : 0);
						this.stream.writeString(name);
					}
					// The size counts the bytes after the size field, so a record without a name
					// stores 8.
					this.stream.writeShortAt(start, this.stream.position() - start - 2);
				}

			}

		}

		// Also runs when arr is empty; cell entries of types 26 and 48 are dropped, treating
		// negative indexes and Integer.MAX_VALUE as having no entry.
		if (this.shapes != null) {
			int i = shapes.size();
			while(i-- > 0){
				ShapeObject obj = shapes.get(i);
				AuxSheet aux = obj.getCellStore();
				int index = obj.getDepthIndex();
				if((index >= 0) && (index != 0x7FFFFFFF)){
					aux.modifyCellObject(26, index, null);
				}
				index = obj.getEditorIndex();
				if((index >= 0) && (index != 0x7FFFFFFF)){
					aux.modifyCellObject(48, index, null);
				}
			}

			if(this.cellObjectMap != null){
				this.cellObjectMap.clear();
				this.cellObjectMap = null;
			}

			// Clearing and dropping the vector keeps the next writeDrawing from seeing these
			// shapes.
			shapes.clear();
			shapes = null;
		}

		return this.stream;
	}

	/**
	 * If deleting the stream throws, the error is printed and the field keeps the stream.
	 */
	public void release() {

		if(this.context != null){
			this.context.release();
		}

		if(this.indexMap != null){
			this.indexMap.clear();
			this.indexMap = null;
		}

		this.sheet = null;

		if (this.stream != null) {
			try {
				this.stream.delete();
				this.stream = null;
			} catch (Exception e) {
				SheetObjectUtil.printError(e);
			}
		}

		this.shapeWriter = null;
	}

	/**
	 * Opens a new temp stream and resets the record-splitting state, so it must run before any
	 * write for the sheet.
	 */
	public void beginSheet(Sheet sheet) {
		this.sheet = sheet;
		this.stream = new BufferedRandomFile(new File(BiffUtil.tempFilePath("msoDrawing.txt")), "rw");

		if (this.indexMap != null) {
			this.indexMap.clear();
			this.indexMap = null;
		}

		this.pendingRecordPos = -1;
		this.offset = 0;
	}

	// Copies a record into the drawing stream; data beyond the record size limit goes into CONTINUE (60) records.
	private void writeSplitRecord(BufferedRandomFile in, int pos, int len, boolean b) throws IOException {
		int originalPos = pos;

		// With b set, the final 8 bytes of the record are left out of the copy.
		if(b){
			len -= 8;
		}

		// Example: offset 16 and len 116 copy the remaining 100 bytes, and the open record's size
		// becomes 116.
		if (len <= 8224) {
			in.setPosition(pos);
			BiffUtil.copyBytes(in, this.stream, len - this.offset);
			this.offset += len - this.offset;
			this.stream.writeShortAt(this.pendingRecordPos, this.offset);
			this.pendingRecordPos = -1;
			this.offset = 0;
			return;
		}

		// Example: len 20000 with offset 0 writes 8216 bytes into the open record, one full
		// CONTINUE of 8224, then one of 3560.
		in.setPosition(pos);
		BiffUtil.copyBytes(in, this.stream, 8216 - this.offset);

		pos = 8216 - this.offset + originalPos;
		this.stream.writeShortAt(this.pendingRecordPos, 8216);
		this.pendingRecordPos = -1;
		this.offset = 0;

		int count = (len - 8216) / 8224;
		for (int i = 0; i < count; i++) {
			this.stream.writeShortLE(60);
			this.stream.writeShortLE(8224);
			in.setPosition(pos);
			BiffUtil.copyBytes(in, this.stream, 8224);
			pos += 8224;
		}

		int c = (len - 8216) % 8224;
		if (c > 0) {
			this.stream.writeShortLE(60);
			this.stream.writeShortLE(c);
			in.setPosition(pos);
			BiffUtil.copyBytes(in, this.stream, c);
		}
	}

	private void writeShapeContainer(BufferedRandomFile in, BufferedRandomFile other, AttrSet attrSet) throws IOException {
		// Opens a 236 record with a zero size placeholder that later writes patch through
		// pendingRecordPos.
		this.stream.writeShortLE(236);
		this.pendingRecordPos = this.stream.position();
		this.stream.writeZeros(2);

		// Skips the two leading bytes of the first header to read its id; files starting with
		// another id write only the empty record.
		in.setPosition(0);
		in.skip(2);
		int id = in.readUnsignedShortLE();

		if (id == 61442) {
			int totalLength = in.readIntLE();
			int pos = 0;
			int len = 0;
			boolean done = false;

			while (!done) {
				// Container headers (61442) are copied without advancing pos, so the walk descends
				// into their children.
				if (id == 61442) {
					in.setPosition(pos);
					BiffUtil.copyBytes(in, this.stream, 8);
					this.offset += 8;
				} else if (id == 61443) {
					in.setPosition(pos);
					BiffUtil.copyBytes(in, this.stream, 8);
					this.offset += 8;
					writeShapeRecord(true, len, in, other, attrSet);
				} else if (id == 61445) {
					// A 61445 record gets a 236 record of its own sized len + 8, written outside
					// the offset count.
					this.stream.writeShortLE(236);
					this.stream.writeShortLE(len + 8);
					in.setPosition(pos);
					BiffUtil.copyBytes(in, this.stream, len + 8);
				} else if (id == 61448) {
					in.setPosition(pos);
					BiffUtil.copyBytes(in, this.stream, len + 8);
					this.offset += len + 8;
				}

				// Advances past the record just handled; totalLength drops by its body here and by
				// 8 for each header read below.
				if(id != 61442){
					pos += len + 8;
					in.setPosition(pos);
					totalLength -= len;
				}

				// Fewer than 8 bytes left means no further header fits.
				if (totalLength >= 8) {
					pos = in.position();
					in.skip(2);
					id = in.readUnsignedShortLE();
					len = in.readIntLE();
					totalLength -= 8;
				} else {
					done = true;
				}
			}
		}
	}

	private void writeShapeRecord(boolean bool1, int len, BufferedRandomFile source, BufferedRandomFile other, AttrSet attrSet) throws IOException {
		// Walks the children of a container whose header is already copied; len is that
		// container's body length.
		int pos = source.position();
		source.skip(2);
		int id = source.readUnsignedShortLE();

		int recordLen = source.readIntLE();
		// Bytes left after the first child; the loop stops once it reaches zero or below.
		int cut = len - 8 - recordLen;
		int count = 0;
		boolean boolEnd = false;

		while (!boolEnd) {
			int[] extra = null;
			switch (id) {
			case 61443:{
					if (bool1 && (count == 2) && !bool1 && (count == 1)) {
					}else {
						// Closes the open 236 record with the bytes counted so far, then opens a
						// new one for this nested container.
						if (this.pendingRecordPos > 0) {
							this.stream.writeShortAt(this.pendingRecordPos, this.offset);
							this.pendingRecordPos = -1;
							this.offset = 0;
						}
						this.stream.writeShortLE(236);
						this.pendingRecordPos = this.stream.position();
						this.stream.writeZeros(2);
					}
					source.setPosition(pos);
					BiffUtil.copyBytes(source, this.stream, 8);
					this.offset += 8;

					writeShapeRecord(false, recordLen, source, other, attrSet);
					count++;

					pos += 8 + recordLen;
					source.setPosition(pos);
					break;
				}
			case 61444:{

					// Checks the child for a 61453 record; the flag drops its last 8 bytes in
					// writeSplitRecord.
					boolean bool = hasClientData(source, recordLen);
					source.setPosition(pos + 8);

					// Routing: the first child at the top level joins the open record whole; the
					// second at the top level, or the first in a nested call, continues it with
					// splitting; any other child opens a new 236 record.
					if (bool1 && (count == 0)) {
						source.setPosition(pos);
						BiffUtil.copyBytes(source, this.stream, recordLen + 8);
						this.offset += recordLen + 8;
					}else if ((bool1 && (count == 1)) || (!bool1 && (count == 0))) {
						writeSplitRecord(source, pos, recordLen + 8 + this.offset, bool);
					}else {
						if (this.pendingRecordPos > 0) {
							this.stream.writeShortAt(this.pendingRecordPos, this.offset);
							this.pendingRecordPos = -1;
							this.offset = 0;
						}

						this.stream.writeShortLE(236);
						this.pendingRecordPos = this.stream.position();
						this.stream.writeZeros(2);

						writeSplitRecord(source, pos, recordLen + 8, bool);
					}

					pos += recordLen;
					// The attribute set is keyed by the source position just past this child; a
					// hit copies extra[1] bytes from the other file at offset extra[0].
					extra = (int[]) attrSet.get(pos + 8);
					if ((extra != null) && (extra[0] >= 0)) {
						other.setPosition(extra[0]);
						BiffUtil.copyBytes(other, this.stream, extra[1]);
					}

					count++;

					pos += 8;
					source.setPosition(pos);
					break;
				}
			default:{
					source.setPosition(pos);
					BiffUtil.copyBytes(source, this.stream, recordLen + 8);

					pos += recordLen + 8;
					source.setPosition(pos);
					this.offset += recordLen + 8;
			}
			}

			if (cut <= 0) {
				boolEnd = true;
			}else {
				pos = source.position();
				source.skip(2);
				id = source.readUnsignedShortLE();
				recordLen = source.readIntLE();
				cut -= 8;
				cut -= recordLen;
			}

		}

	}

	/**
	 * Writes a 60672 record holding a 61721 id list: the object count, a zero int, one id per
	 * object and a trailing id.
	 */
	private void writeObjectIds(ShapeObject[] objects) throws IOException {
		if (objects == null) {
			return;
		}

		int i = 0;
		int j = objects.length;

		if (j <= 0) {
			return;
		}

		this.stream.writeShortBE(60672);
		// The size is j * 4 + 20 capped at 8224; for example, 2051 objects give exactly 8224.
		this.stream.writeShortLE(j > 2052 ? 8224 : j * 4 + 16 + 4);
		SheetObjectUtil.writeTriple(61721, 0, j * 4 + 8 + 4, this.stream);

		this.stream.writeIntLE(j);
		this.stream.writeIntBE(0);

		int i2 = -1;
		ShapeObject sheetObj = null;

		while (i < j) {
			// When the map has a shape for an object's kind, only the first object writes that
			// shape's id and later ones write nothing.
			if(this.cellObjectMap != null){
				sheetObj = this.cellObjectMap.get(objects[i].getKind());
			}

			int localInt;
			if (sheetObj == null) {
				localInt = indexOfShape(objects[i]);
			} else if (i == 0) {
				i2 = indexOfShape(sheetObj);
				localInt = i2;
			} else {
				localInt = -1;
			}

			if (localInt != -1) {
				this.stream.writeIntLE(localInt);
			}

			// Further size headers are inserted before objects 2052, 4109, 6165 and so on, each
			// sized to the remaining ids capped at 8224.
			if ((i == 2051) || ((i > 4107) && ((i - 2052) % 2056 == 0))) {
				this.stream.writeShortBE(15360);
				this.stream.writeShortLE(j - i > 2056 ? 8224 : (j - i) * 4);
			}

			i++;
		}

		// The trailing id is the mapped shape's id or, failing that, the first object's.
		if (i2 == -1) {
			i2 = indexOfShape(objects[0]);
		}

		this.stream.writeIntLE(i2);
	}

	/**
	 * Scans the child records inside recordLength bytes and returns true at the first 61453,
	 * leaving the position just after it.
	 */
	private boolean hasClientData(BufferedRandomFile ole, int recordLength) {
		int pos = ole.position();

		ole.skip(2);
		int id = ole.readUnsignedShortLE();

		int len = ole.readIntLE();
		int reLen = recordLength - 8 - len;
		boolean b = false;

		while (!b) {
			if (id == 61453) {
				ole.setPosition(pos + 8 + len);
				return true;
			}

			ole.setPosition(pos + 8 + len);

			if (reLen <= 0) {
				b = true;
			} else {
				pos = ole.position();
				ole.skip(2);
				id = ole.readUnsignedShortLE();
				len = ole.readIntLE();
				reLen -= 8;
				reLen -= len;
			}

		}

		return false;
	}

	/**
	 * Returns one end column plus one per filter column, or 0 for columns covered by a merge but
	 * not ending it. Example: columns 2 to 5 with a merge over 2 and 3 on the filter row give [0,
	 * 4, 5, 6].
	 */
	private int[] getFilterColumnEnds(Sheet sheet, AutoFilterData filter) {

		Vector<BasicRange> mergeVector = sheet.getMergeVector();
		int row = filter.getRow();
		int startCol = filter.getStartCol();
		int endCol = filter.getEndCol();
		int count = endCol - startCol + 1;
		int[] ends = new int[count];
		int pos = 0;

		int col;

		int mergeCount = (mergeVector == null) ? 0 : mergeVector.size();

		for (col = startCol; col <= endCol; col++) {
			if (mergeCount == 0) {
				ends[pos] = col + 1;
				pos++;
			}else {
				boolean found = false;
				for (int a = 0; a < mergeCount; a++) {
					BasicRange range = mergeVector.get(a);
					found = range.contains(row, col);
					if (found) {
						col = range.getEndColumn();

						// A merge that ends past endCol stores its end in the last slot.
						pos = col > endCol ? count - 1 : col - startCol;
						
						ends[pos] = col + 1;
						pos++;

						break;
					}
				}
				if (!found) {
					ends[pos] = col + 1;
					pos++;
				}
			}
		}

		return ends;
	}

	private Vector<ShapeObject> shapes;

	private ShapeWriter shapeWriter;

	private HashMap<Integer, ShapeObject> cellObjectMap;

	private Sheet sheet;

	/**
	 * Adds one 201-type object per filter column or merged group on the filter row, then returns
	 * shapes followed by the given objects.
	 */
	private ShapeObject[] appendFilterObjects(ShapeObject[] objects, Vector<ShapeObject> shapes) {

		AutoFilterData filter = this.sheet.getAutoFilterData();

		if (filter != null) {
			int row = filter.getRow();
			int startColumn = filter.getStartCol();
			int[] ends = getFilterColumnEnds(this.sheet, filter);
			int length = ends.length;

			int pos2 = 0;
			int count = 0;
			boolean b = false;

			int end = 0;

			ShapeObject obj;
			
			for (int col = 0; col < length; col++) {
				end = ends[col] - 1;

				int c = filter.getOperator(col);
				if (c != 0) {
					b = true;
				}

				// A zero entry marks a column inside a merge; the first such column is remembered
				// as where the next object starts.
				if(end == -1){
					if(count == 0){
						count = 1;
						pos2 = col;
					}
				}else {
					obj =  new ShapeObject(sheet.getAuxSheet(), -1, 201, null, null);

					// Example: ends [0, 4, 5, 6] with start 2 give objects spanning columns 2 to
					// 4, 4 to 5 and 5 to 6.
					if (count == 1) {
						obj.setStartColumn(startColumn + pos2);
						count = 0;
					} else{
						obj.setStartColumn(end);
					}

					obj.setStartRow(row);
					obj.setEndColumn(end + 1);
					obj.setEndRow(row + 1);

					obj.setLevel(-5321);
					// Any nonzero operator since the previous object makes this object selectable.
					if(b){
						obj.setSelectable(true);
						b = false;
					}
					shapes.addElement(obj);
				}
			}

		}

		int len = objects.length;
		int addSize = shapes.size();
		
		ShapeObject[] arr = new ShapeObject[len + addSize];
		// The array is large enough, so toArray fills it from index 0, and the original objects
		// follow after addSize.
		shapes.toArray(arr);
		System.arraycopy(objects, 0, arr, addSize, len);

		return arr;
	}

}
