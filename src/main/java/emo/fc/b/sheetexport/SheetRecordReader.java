/*
 * Fills the workbook's existing sheets with cell values read from a stream of records, each a
 * 16-bit id, a 16-bit length and a body. readWorkbook checks the first record, scans the global
 * records for stop conditions and the shared-string table, then seeks back to the first 0x85
 * record. For each 0x85 record it names the next sheet and reads the cells of visible sheets
 * through readSheetBody. Every cell reader notes where its body starts and seeks to start plus
 * length when done, so a short read or a swallowed exception still leaves the stream at the next
 * record id.
 */
package emo.fc.b.sheetexport;

import app.fc.RecordReader;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

//this class is used to read the cell records of the sheets in an excel workbook stream.
public class SheetRecordReader {

	private RecordReader reader;

	private WorkBook workBook;

	private Sheet sheet;

	/**
	 * Filled from the 0xFC record; entries are strings, or arrays whose first element is used.
	 */
	private Object[] sharedStrings;

	public SheetRecordReader(RecordReader reader, WorkBook book) {
		this.reader = reader;
		workBook = book;
	}

	/**
	 * Reads the rest of a string that spills into following records. Each piece skips two bytes,
	 * takes a 16-bit body size, a type byte and size - 1 characters, then seeks past the body. It
	 * recurses while length - size - 1 is positive; for example, length 10 with a piece of size 6
	 * reads 5 characters and recurses with 3.
	 */
	private String readString(int length) {
		reader.skip(2);
		int strLength = reader.readUnsignedShort();
		int offset = reader.getPosition();
		int type = reader.readUnsignedByte();
		String str = reader.readString(strLength - 1, type);
		reader.seek(offset + strLength);
		if (length - strLength - 1 > 0) {
			return str + readString(length - strLength - 1);
		} else {
			return str;
		}
	}

	private void readSheetBody() {
		// The body must start with id 0x809, and that record's contents are skipped.
		int id = reader.readUnsignedShort();
		if (id != 0x809) {
			return;
		}
		int length = reader.readUnsignedShort();
		reader.skip(length);

		// Sends each record id to its reader until id 0x0A or 0x23E; unknown ids are skipped by
		// their length.
		do {
			id = reader.readUnsignedShort();
			switch (id) {
			case 0x06:
				readFormula();
				break;
			case 0xBD:
				readMulRk();
				break;
			case 0xD6:
			case 0x0204:
				readLabel();
				break;
			// A nested 0x809 block is skipped whole, through its 0x0A record.
			case 0x809:
				skipRecord();
				break;
			case 0xFD:
				readSharedString();
				break;
			case 0x0200:
				readBlankCell();
				break;
			case 0x203:
				readNumber();
				break;
			case 0x205:
				readBoolErr();
				break;
			case 0x27E:
				readRkNumber();
				break;
			default:
				length = reader.readUnsignedShort();
				reader.skip(length);
			}
		} while (id != 0x0A && id != 0x23E);

	}

	/**
	 * Steps back over the id just read, then skips records by length up to and including the next
	 * 0x0A.
	 */
	private void skipRecord() {
		int id = 0;
		reader.seek(reader.getPosition() - 2);
		while (id != 0x0A) {
			id = reader.readUnsignedShort();
			int length = reader.readUnsignedShort();
			reader.skip(length);
		}
	}

	//reading a Blank Cell record
	private void readBlankCell() {
		// The row is a 4-byte value after 4 skipped bytes, and the column a 16-bit value after 2
		// more. A cell at 0,0 or with a negative row is ignored, and a zero row or column is moved
		// to 1, so (0, 3) becomes (1, 3).
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		reader.skip(4);
		int row = reader.readInt();
		reader.skip(2);
		int col = reader.readUnsignedShort();
		if (row < 0 || col < 0 || (row == 0 && col == 0)) {
			reader.seek(pos + length);
			return;
		}
		if (row == 0) {
			row = 1;
		}
		if (col == 0) {
			col = 1;
		}
		sheet.setCell(row, col, new Cell(""));
		reader.seek(pos + length);
	}

	//reading a Shared String record
	private void readSharedString() {
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		try {
			int row = reader.readUnsignedShort();
			int col = reader.readUnsignedShort();
			reader.skip(2);
			int index = reader.readInt();
			// Entries that are not strings are arrays whose first element is used; a bad index is
			// caught and leaves the cell unset.
			Object obj = sharedStrings[index];
			if (!(obj instanceof String)) {
				obj = ((Object[]) obj)[0];
			}
			sheet.setCell(row, col, ShareObject.getCell(obj));
		} catch (Exception e) {
		}
		reader.seek(pos + length);
	}

	//reading an RK Number record
	private void readRkNumber() {
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		try {
			int row = reader.readUnsignedShort();
			int col = reader.readUnsignedShort();
			reader.skip(2);
			sheet.setCell(row, col, ShareObject.getCell(SheetRecordReader2.readBytes(reader.readInt())));
		} catch (Exception e) {
		}
		reader.seek(pos + length);
	}

	//reading a formula Record
	private void readFormula() {
		// The 8-byte value area holds a double unless its last two bytes are 0xFFFF. In that case
		// its first byte picks a boolean (1), an error (2), or a string held in the next record.
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		Object result = null;
		boolean isString = false;
		int row = reader.readUnsignedShort();
		int col = reader.readUnsignedShort();
		try {
			reader.skip(2);
			int formulaValuePos = reader.getPosition();
			reader.skip(6);
			if (reader.readUnsignedShort() != 0xFFFF) {
				reader.seek(formulaValuePos);
				double db = Double.longBitsToDouble(reader.readLong());
				// Whole numbers are stored as Long, so 3.0 becomes 3 while 2.5 stays a Double.
				if ((long) db == db){
					result = Long.valueOf((long) db);
				} else {
					result = Double.valueOf(db);
				}
			} else {
				reader.seek(formulaValuePos);
				switch (reader.readByte()) {
				case 0x01:
					reader.skip(1);
					result = reader.readByte() == 0 ? false : true;
					break;
				case 0x02:
					reader.skip(1);
					result = FormulaParser.toCommonError(reader.readByte());
					break;
				default:
					isString = true;
					break;
				}
			}
		} catch (Exception ex) {
		}
		// Seeks past this record first, because the string value is read from the record after it.
		reader.seek(pos + length);
		if (isString) {
			result = readFormulaString();
		}
		sheet.setCell(row, col, ShareObject.getCell(result));
		reader.seek(pos + length);
	}

	//read the String Value of record type 0x207 (an extension for the Formula record)
	private String readFormulaString() {
		// Returns "" unless the next record id is 0x207. The body holds a 16-bit length and a type
		// byte, so at most length - 3 characters fit. For example, length 20 holds 17, and a
		// 30-character string reads 17 here and 13 more through readString.
		String result = "";
		if (reader.readUnsignedShort() != 0x207) {
			return result;
		}
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		try {
			int strLength = reader.readUnsignedShort();
			if (strLength <= (length - 3)) {
				result = reader.readString(strLength, reader.readUnsignedByte());
			} else {
				result = reader.readString(length - 3, reader
						.readUnsignedByte());
				reader.seek(pos + length);
				result += readString(strLength - length + 3);
			}
		} catch (Exception e) {
		}

		reader.seek(pos + length);
		return result;
	}

	//reading a multiple RK Numbers Record
	private void readMulRk() {
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		Object value = null;
		try {
			int row = reader.readUnsignedShort();
			int col1 = reader.readUnsignedShort();
			// Six bytes of the body are not values, so length 18 gives (18 - 6) / 6 = 2 values,
			// stored in col1 and col1 + 1.
			int count = (length - 6) / 6;
			for (int i = 0; i < count; i++) {
				reader.skip(2);
				value = SheetRecordReader2.readBytes(reader.readInt());
				sheet.setCell(row, col1, ShareObject.getCell(value));
				col1++;
			}
		} catch (Exception e) {
		}
		reader.seek(pos + length);
	}

	//reading a Number Record
	private void readNumber() {
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		try {
			int row = reader.readUnsignedShort();
			int col = reader.readUnsignedShort();
			reader.skip(2);
			double number = reader.readDouble();
			// Integral values become Long, as in readFormula.
			if ((long) number == number) {
				sheet.setCell(row, col, ShareObject.getCell(Long.valueOf((long) number)));
			} else {
				sheet.setCell(row, col, ShareObject.getCell(Double.valueOf(number)));
			}
		} catch (Exception ex) {
		}
		reader.seek(pos + length);
	}

	//read a Bool or Error Record
	private void readBoolErr() {
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		try {
			int row = reader.readUnsignedShort();
			int col = reader.readUnsignedShort();
			reader.skip(2);
			// A value byte is followed by a type byte. Type 1 makes an error value, type 0 a
			// boolean, and any other type stores a null value.
			int value = reader.readUnsignedByte();

			int type = reader.readUnsignedByte();
			Object obj = null;
			if (type == 1) {
				obj = FormulaParser.toCommonError(value);
			} else if (type == 0) {
				obj = value == 0 ? false : true;
			}
			sheet.setCell(row, col, ShareObject.getCell(obj));
		} catch (Exception ex) {
		}
		reader.seek(pos + length);
	}

	//reading the Label Record
	private void readLabel() {
		int length = reader.readUnsignedShort();
		int pos = reader.getPosition();
		try {
			int row = reader.readUnsignedShort();
			int col = reader.readUnsignedShort();
			reader.skip(2);
			int strLength = reader.readUnsignedShort();
			// Only the low bit of the option byte is passed on as the string type.
			int type = reader.readUnsignedByte() % 2;
			sheet.setCell(row, col, ShareObject.getCell(reader.readString(strLength, type)));
		} catch (Exception e) {
		}
		reader.seek(pos + length);
	}

	/**
	 * Returns without reading unless the stream starts with id 0x809 and a body that begins with
	 * 0x0600.
	 */
	public void readWorkbook() throws UnsupportedEncodingException {
		int id;
		boolean isExcel5nb7 = false;
		int length;
		int pos;
		int sharePos = -1;
		if (reader.readUnsignedShort() == 0x809) {
			reader.skip(2);
			id = reader.readUnsignedShort();
			if (id != 0x0600) {
				return;
			}
		} else {
			return;
		}
		reader.seek(0);
		do {
			pos = reader.getPosition();
			id = reader.readUnsignedShort();
			switch (id) {
			// 记录内容非零时不再读取
			case 0x2F:
				length = reader.readUnsignedShort();
				pos = reader.getPosition();
				if (length > 0) {
					if (reader.readInt() != 0) {
						return;
					}
				}
				reader.seek(pos + length);
				break;
			// These ids set the flag that makes a nonzero 0x13 or 0x1BC record stop the read.
			case 0x12:
			case 0x1AF:
				length = reader.readUnsignedShort();
				pos = reader.getPosition();
				if (length > 0) {
					isExcel5nb7 = reader.readUnsignedShort() != 0;
				}
				reader.seek(pos + length);
				break;
			case 0x13:
			case 0x1BC:
				length = reader.readUnsignedShort();
				pos = reader.getPosition();
				if (length > 0) {
					if (reader.readUnsignedShort()!=0 && isExcel5nb7) {
						return;
					}
				}
				reader.seek(pos + length);
				break;
			//如果有共享字符串
			case 0xFC:
				// No length skip follows, so readConstantsBlock must leave the stream at the next
				// record id.
				DoorsBiffParser sharedStringReader = new DoorsBiffParser();
				sharedStringReader.setReader(reader);
				sharedStrings = sharedStringReader.readConstantsBlock();
				break;
			case 0x85:
				// The first 0x85 position is remembered, then the case falls through to default so
				// the record is still skipped.
				if (sharePos == -1)
					sharePos = reader.getPosition() - 2;
			default:
				length = reader.readUnsignedShort();
				reader.skip(length);
			}
		} while (id != 0x0A);

		// The second pass starts at the first 0x85 record.
		reader.seek(sharePos);

		Vector<Sheet> sheetVector = workBook.getSheetVector();
		int count = 0;
		do {
			id = reader.readUnsignedShort();

			switch (id) {
			case 0x85:
				length = reader.readUnsignedShort();
				pos = reader.getPosition();
				// Records beyond the workbook's sheet count are skipped.
				if (count >= sheetVector.size()) {
					reader.seek(pos + length);
					break;
				}
				this.sheet = sheetVector.elementAt(count++);
				// The sheet body is read from position only when visibility is 0; afterwards the
				// stream returns to the end of this record.
				long position = reader.getOffset();
				reader.skip(1);
				int visibility = reader.readUnsignedByte();
				int size=reader.readUnsignedByte();
				int type=reader.readUnsignedByte();
				String sheetName=reader.readString( size, type);
				this.sheet.setName(sheetName);
				if (visibility == 0) {
					reader.seek((int) position);
					readSheetBody();
				}
				reader.seek(pos + length);
				break;
			default:
				length = reader.readUnsignedShort();
				reader.skip(length);
				break;
			}
		} while (id != 0x0A);
	}

}
