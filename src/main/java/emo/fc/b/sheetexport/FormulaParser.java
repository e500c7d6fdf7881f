/*
 * Converts a binary formula token stream, read through a RecordReader, into the internal formula
 * stack layout and wraps the result in a Formula. parseTokens and parseTokensForVersion loop over
 * tokens and fold each id with toPtgCode. They dispatch to converters that append big-endian
 * records to the shared output buffer, advance outPos and subtract each token's size from a byte
 * budget. Name records push their output offset on stateStack, so a later function through a name
 * (id 255) can find that record with adjustStackOffsets, rewrite it and remove it in
 * convertExternOperand. Array-constant payloads come from rawData through readPos, separately from
 * the reader. setReader must precede any parse, and setWorkBook must precede any string or name
 * conversion.
 */
package emo.fc.b.sheetexport;

import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.MultiArrayBuffer;
import emo.fc.attr.StringCodec;
import emo.sheet.AuxSheet;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula2.CalendarUtil;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.data.Name;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public class FormulaParser {
    /**
     * Extra payload read byte by byte through readPos, apart from the reader; readArrayConstant
     * takes element data from it and the code-38 branch skips blocks in it; null counts as no data
     * in hasRawBytes.
     */
    protected byte[] rawData;
    /**
     * Origin added to rows whose high flag bit is set in convertRefRelative, convertAreaRelative,
     * convertRef2D and convertArea2D, wrapped modulo 16384 or 65536 depending on the converter.
     */
    protected int baseRow;
    /**
     * Column origin used the same way as baseRow, always wrapped modulo 256 so the result still
     * fits the one-byte column slot of the output records.
     */
    protected int baseCol;
    /**
     * Chooses in readArrayConstant whether two-byte strings are decoded as UTF-16 and re-encoded
     * through stringCodec (true) or copied unchanged (false).
     */
    protected boolean isUnicode;
    /**
     * Holds the keys built by convertExternSheetRef and convertExtArea3D; a key's position in this
     * list, assigned by mapRefIndex, is the value written into the output record.
     */
    protected IntList externIndexList;
    protected Vector<byte[]> byteChunks;
    /**
     * Read only by the code-61 branch of parseTokens: true converts that token's operand as an
     * external area, false skips it and writes code 13.
     */
    protected boolean isSharedFormula;
    /**
     * Scratch buffer shared by every converter and reused across parses; token data starts at
     * offset 3, and because ensureCapacity may return a new array, each caller stores the result
     * back here before writing.
     */
    private byte[] output;
    private RecordReader reader;
    /**
     * Cursor into rawData, reset to 0 at the start of each parse and advanced only by
     * readArrayConstant and the code-38 branch.
     */
    private int readPos;
    /**
     * Maps a ref index to the strings added for it in call order; lookupStringEntry picks one by
     * position.
     */
    private Hashtable<Integer, Vector<String>> stringTable;
    private WorkBook workBook;
    /**
     * Created in setWorkBook from the parent's path; every string and name encoding in this class
     * goes through it.
     */
    private StringCodec stringCodec;
    /**
     * Reused encoding buffer: encodeChars or encodeInto fill it and its size field gives the
     * number of valid bytes in its bytes array.
     */
    private MultiArrayBuffer tempBuffer;
    /**
     * Sheet 0 of the workbook, fetched on first use; key 17 of it acts as a list of name strings
     * and key 21 as a table of Name objects.
     */
    private AuxSheet sheet;
    /**
     * Maps the index read by a code-24 token to a sheet index; when null, code-24 tokens are
     * dropped from the output.
     */
    private int[] sheetIndexMap;
    /**
     * Decides the int order of the code-24 record: current sheetIndex then mapped index when true,
     * mapped index then -1 when false.
     */
    private boolean hasSheetMap;
    private int sheetIndex;
    /**
     * Output offsets of name records written so far in the current parse, in write order; cleared
     * at the start of each parse and used to find the operand start of a function called through a
     * name.
     */
    private IntList stateStack = new IntList();

    // Packs the four relative-reference flags into the low four bits of a byte.
    private byte packFlags(boolean rowRel, boolean colRel, boolean absRow, boolean absCol) {
        // Example: (true, false, false, true) gives 0x1 | 0x8 = 9; writeAreaRecord passes the
        // second corner's flags as the last two arguments, so one byte covers both corners.
        byte b = 0;
        if (rowRel) b = (byte) (b | 0x1);
        if (colRel) b = (byte) (b | 0x2);
        if (absRow) b = (byte) (b | 0x4);
        if (absCol) b = (byte) (b | 0x8);
        return b;
    }

    /**
     * Stores the IEEE 754 bit pattern of d as eight big-endian bytes through writeLong and returns
     * offset + 8.
     */
    private int writeDouble(double d, int offset, byte[] buf) {
        return writeLong(Double.doubleToLongBits(d), offset, buf);
    }

    /**
     * Writes the low 16 bits of val most significant byte first and returns offset + 2; higher
     * bits are dropped, so 70000 (0x11170) is stored as 0x1170, and the caller must already have
     * made room.
     */
    private int writeShort(int val, int offset, byte[] buf) {
        buf[offset] = (byte) (val >> 8);
        buf[offset + 1] = (byte) val;
        return offset + 2;
    }

    /**
     * The loop writes the seven bytes for shifts 56 down to 8, then the last statement writes the
     * low byte, giving eight big-endian bytes and a return of offset + 8.
     */
    private int writeLong(long val, int offset, byte[] buf) {
        int i = 56;
        int idx = offset;
        for (int loop = 0; loop < 7; loop++) {
            buf[idx] = (byte) (val >> i);
            idx++;
            i -= 8;
        }
        buf[idx] = (byte) val;
        return idx + 1;
    }

    /**
     * Six-byte reference layout: code 3 in two bytes, the flag byte, the row in two bytes and the
     * column in one byte, where the byte cast keeps only the low 8 bits of col; the caller ensures
     * six free bytes at pos.
     */
    private void writeRefRecord(int pos, int row, int col, boolean rowRel, boolean colRel) {
        writeShort(3, pos, output);
        output[pos + 2] = packFlags(rowRel, colRel, false, false);
        writeShort(row, pos + 3, output);
        output[pos + 5] = (byte) col;
    }

    /**
     * Nine-byte area layout: code 4, one flag byte with the first corner in bits 0 and 1 and the
     * second in bits 2 and 3, then row (two bytes) and column (one byte) for each corner.
     */
    private void writeAreaRecord(int pos, int r1, int c1, boolean rel1, boolean crel1, int r2, int c2, boolean rel2, boolean crel2) {
        writeShort(4, pos, output);
        output[pos + 2] = packFlags(rel1, crel1, rel2, crel2);
        writeShort(r1, pos + 3, output);
        output[pos + 5] = (byte) c1;
        writeShort(r2, pos + 6, output);
        output[pos + 8] = (byte) c2;
    }

    /**
     * Returns buf itself when length + need fits; otherwise a copy of size buf.length + need.
     * Example: a 10-byte buffer with length 8 and need 6 becomes 16 bytes. Callers must use the
     * returned array.
     */
    private byte[] ensureCapacity(byte[] buf, int length, int need) {
        int len = buf.length;
        if (length + need > len) {
            byte[] tmp = new byte[len + need];
            System.arraycopy(buf, 0, tmp, 0, len);
            buf = tmp;
        }
        return buf;
    }

    /**
     * Writes val as four big-endian bytes and returns offset + 4; -1 becomes four 0xFF bytes.
     */
    private int writeInt(int val, int offset, byte[] buf) {
        buf[offset] = (byte) (val >> 24);
        buf[offset + 1] = (byte) (val >> 16);
        buf[offset + 2] = (byte) (val >> 8);
        buf[offset + 3] = (byte) val;
        return offset + 4;
    }

    /**
     * Resolves a file error value to the shared FormulaCommonError for its internal code; values
     * mapErrorCode does not know reach getError as 0.
     */
    protected static FormulaCommonError toCommonError(int val) {
        return FormulaCommonError.getError(mapErrorCode(val));
    }

    /**
     * Only seven input values are recognised; every other value, including the negative ones that
     * readArrayConstant can pass from a signed byte, yields 0. Example: 7 gives 8 and 42 gives 9.
     */
    protected static int mapErrorCode(int val) {
        int code;
        switch (val) {
            case 0:
                code = 10;
                break;
            case 7:
                code = 8;
                break;
            case 15:
                code = 7;
                break;
            case 23:
                code = 13;
                break;
            case 29:
                code = 11;
                break;
            case 36:
                code = 12;
                break;
            case 42:
                code = 9;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }

    /**
     * Reads a row word and a column byte and appends a six-byte reference. rowRel is true when bit
     * 15 is clear; when it is set, the row from extractBits is offset by baseRow and wrapped
     * modulo 16384, so row 5 with baseRow 16380 becomes 1. Bit 14 controls the column the same way
     * with baseCol modulo 256. Returns pos + 6.
     */
    private int convertRefRelative(int pos) {
        int firstWord = this.reader.readShort();
        int col = this.reader.readUnsignedByte();
        boolean rowRel = (firstWord & 0x8000) != 32768;
        boolean colRel = (firstWord & 0x4000) != 16384;
        int row = BiffUtil.extractBits(0, 14, firstWord);
        if (!rowRel) row = (this.baseRow + row) % 16384;
        if (!colRel) col = (this.baseCol + col) % 256;
        this.output = ensureCapacity(this.output, pos, 6);
        writeRefRecord(pos, row, col, rowRel, colRel);
        return pos + 6;
    }

    /**
     * Input order is both row words before both column bytes (r1, r2, c1, c2); the first corner's
     * flags come from r1 and the second corner's from r2, and each set bit applies the same base
     * offset and wrap as convertRefRelative.
     */
    private int convertAreaRelative(int pos) {
        int r1 = this.reader.readShort();
        int r2 = this.reader.readShort();
        int c1 = this.reader.readUnsignedByte();
        int c2 = this.reader.readUnsignedByte();
        boolean rel1 = (r1 & 0x8000) != 32768;
        boolean rel2 = (r1 & 0x4000) != 16384;
        int row1 = BiffUtil.extractBits(0, 14, r1);
        boolean rel3 = (r2 & 0x8000) != 32768;
        boolean rel4 = (r2 & 0x4000) != 16384;
        int row2 = BiffUtil.extractBits(0, 14, r2);
        if (!rel1) row1 = (this.baseRow + row1) % 16384;
        if (!rel2) c1 = (short) ((this.baseCol + c1) % 256);
        if (!rel3) row2 = (this.baseRow + row2) % 16384;
        if (!rel4) c2 = (short) ((this.baseCol + c2) % 256);
        // Nine bytes are reserved for the area record, which writeAreaRecord fills without
        // checking capacity itself.
        this.output = ensureCapacity(this.output, pos, 9);
        writeAreaRecord(pos, row1, c1, rel1, rel2, row2, c2, rel3, rel4);
        return pos + 9;
    }

    // Maps a file function index to the internal function code; -1 when unsupported.
    private int mapFunctionId(int id) {
        // Sparse lookup: ids such as 53 to 55 and 79 to 81 are absent and fall through to -1.
        // Callers treat results below 300 (here only 23, 24 and 25, from 360, 353 and 185) as name
        // records built with getBuiltinNameChars, and results of 300 or more as direct function
        // codes.
        switch (id) {
            case 0:
                return 506;
            case 1:
                return 792;
            case 2:
                return 719;
            case 3:
                return 717;
            case 4:
                return 470;
            case 5:
                return 501;
            case 6:
                return 528;
            case 7:
                return 525;
            case 8:
                return 611;
            case 9:
                return 603;
            case 10:
                return 726;
            case 11:
                return 326;
            case 12:
                return 547;
            case 13:
                return 692;
            case 14:
                return 669;
            case 15:
                return 465;
            case 16:
                return 430;
            case 17:
                return 477;
            case 18:
                return 425;
            case 19:
                return 452;
            case 20:
                return 467;
            case 21:
                return 435;
            case 22:
                return 442;
            case 23:
                return 444;
            case 24:
                return 420;
            case 25:
                return 440;
            case 26:
                return 464;
            case 27:
                return 460;
            case 28:
                return 608;
            case 29:
                return 607;
            case 30:
                return 681;
            case 31:
                return 676;
            case 32:
                return 673;
            case 33:
                return 690;
            case 34:
                return 795;
            case 35:
                return 790;
            case 36:
                return 791;
            case 37:
                return 794;
            case 38:
                return 793;
            case 39:
                return 448;
            case 40:
                return 631;
            case 41:
                return 639;
            case 42:
                return 630;
            case 43:
                return 635;
            case 44:
                return 634;
            case 45:
                return 637;
            case 46:
                return 554;
            case 47:
                return 640;
            case 48:
                return 693;
            case 49:
                return 577;
            case 50:
                return 552;
            case 51:
                return 567;
            case 52:
                return 517;
            case 56:
                return 331;
            case 57:
                return 316;
            case 58:
                return 325;
            case 59:
                return 327;
            case 60:
                return 332;
            case 61:
                return 323;
            case 62:
                return 320;
            case 63:
                return 457;
            case 64:
                return 609;
            case 65:
                return 380;
            case 66:
                return 393;
            case 67:
                return 383;
            case 68:
                return 389;
            case 69:
                return 399;
            case 70:
                return 396;
            case 71:
                return 387;
            case 72:
                return 388;
            case 73:
                return 392;
            case 74:
                return 391;
            case 75:
                return 601;
            case 76:
                return 612;
            case 77:
                return 604;
            case 78:
                return 610;
            case 82:
                return 684;
            case 83:
                return 615;
            case 86:
                return 727;
            case 97:
                return 426;
            case 98:
                return 423;
            case 99:
                return 421;
            case 100:
                return 602;
            case 101:
                return 605;
            case 102:
                return 613;
            case 105:
                return 722;
            case 109:
                return 443;
            case 111:
                return 661;
            case 112:
                return 675;
            case 113:
                return 689;
            case 114:
                return 678;
            case 115:
                return 671;
            case 116:
                return 682;
            case 117:
                return 666;
            case 118:
                return 688;
            case 119:
                return 679;
            case 120:
                return 686;
            case 121:
                return 663;
            case 124:
                return 667;
            case 125:
                return 711;
            case 126:
                return 716;
            case 127:
                return 723;
            case 128:
                return 721;
            case 129:
                return 715;
            case 130:
                return 687;
            case 131:
                return 725;
            case 140:
                return 382;
            case 141:
                return 394;
            case 142:
                return 334;
            case 143:
                return 335;
            case 144:
                return 310;
            case 148:
                return 614;
            case 162:
                return 662;
            case 163:
                return 445;
            case 164:
                return 446;
            case 165:
                return 447;
            case 167:
                return 319;
            case 168:
                return 328;
            case 169:
                return 507;
            case 183:
                return 454;
            case 184:
                return 436;
            case 185:
                return 25;
            case 189:
                return 636;
            case 190:
                return 720;
            case 193:
                return 549;
            case 194:
                return 556;
            case 195:
                return 638;
            case 196:
                return 641;
            case 197:
                return 479;
            case 198:
                return 718;
            case 199:
                return 632;
            case 204:
                return 665;
            case 205:
                return 668;
            case 206:
                return 685;
            case 207:
                return 680;
            case 208:
                return 672;
            case 209:
                return 683;
            case 210:
                return 677;
            case 211:
                return 674;
            case 212:
                return 462;
            case 213:
                return 461;
            case 214:
                return 660;
            case 215:
                return 670;
            case 216:
                return 541;
            case 219:
                return 600;
            case 220:
                return 384;
            case 221:
                return 395;
            case 222:
                return 338;
            case 227:
                return 527;
            case 228:
                return 472;
            case 229:
                return 466;
            case 230:
                return 431;
            case 231:
                return 478;
            case 232:
                return 424;
            case 233:
                return 422;
            case 234:
                return 427;
            case 235:
                return 633;
            case 244:
                return 714;
            case 247:
                return 309;
            case 252:
                return 568;
            case 255:
                return 385;
            case 257:
                return 802;
            case 261:
                return 713;
            case 269:
                return 500;
            case 270:
                return 573;
            case 271:
                return 515;
            case 272:
                return 559;
            case 273:
                return 503;
            case 274:
                return 560;
            case 275:
                return 572;
            case 276:
                return 429;
            case 277:
                return 504;
            case 278:
                return 509;
            case 279:
                return 434;
            case 280:
                return 511;
            case 281:
                return 563;
            case 282:
                return 562;
            case 283:
                return 512;
            case 284:
                return 513;
            case 285:
                return 438;
            case 286:
                return 565;
            case 287:
                return 575;
            case 288:
                return 428;
            case 289:
                return 519;
            case 290:
                return 524;
            case 291:
                return 523;
            case 292:
                return 531;
            case 293:
                return 532;
            case 294:
                return 534;
            case 295:
                return 566;
            case 296:
                return 533;
            case 297:
                return 546;
            case 298:
                return 451;
            case 299:
                return 537;
            case 300:
                return 538;
            case 301:
                return 574;
            case 302:
                return 558;
            case 303:
                return 476;
            case 304:
                return 474;
            case 305:
                return 475;
            case 306:
                return 561;
            case 307:
                return 505;
            case 308:
                return 508;
            case 309:
                return 514;
            case 310:
                return 564;
            case 311:
                return 520;
            case 312:
                return 535;
            case 313:
                return 542;
            case 314:
                return 551;
            case 315:
                return 544;
            case 316:
                return 569;
            case 317:
                return 539;
            case 318:
                return 510;
            case 319:
                return 516;
            case 320:
                return 518;
            case 321:
                return 473;
            case 322:
                return 521;
            case 323:
                return 543;
            case 324:
                return 570;
            case 325:
                return 522;
            case 326:
                return 545;
            case 327:
                return 540;
            case 328:
                return 536;
            case 329:
                return 576;
            case 330:
                return 530;
            case 331:
                return 553;
            case 332:
                return 571;
            case 336:
                return 664;
            case 337:
                return 453;
            case 342:
                return 456;
            case 343:
                return 433;
            case 344:
                return 469;
            case 345:
                return 471;
            case 346:
                return 432;
            case 347:
                return 712;
            case 350:
                return 321;
            case 351:
                return 381;
            case 353:
                return 24;
            case 354:
                return 459;
            case 358:
                return 642;
            case 359:
                return 606;
            case 360:
                return 23;
            case 361:
                return 502;
            case 362:
                return 526;
            case 363:
                return 529;
            case 364:
                return 550;
            case 365:
                return 557;
            case 366:
                return 548;
            case 367:
                return 555;
        }
        // Reached by every id not listed, including negative ones; each caller checks for -1 and
        // either aborts or writes code 11.
        return -1;
    }

    /**
     * Returns the name text for the three internal codes below 300 that mapFunctionId can produce;
     * any other code gives an empty array, which yields a name record of length zero.
     */
    private char[] getBuiltinNameChars(int ptgId) {
        String name;
        switch (ptgId) {
            case 23:
                name = "phonetic";
                break;
            case 24:
                name = "number";
                break;
            case 25:
                name = "getcell";
                break;
            default:
                name = "";
                break;
        }
        return name.toCharArray();
    }

    /**
     * Appends a function record for fnId and returns the offset after it, or -1 when fnId is above
     * 360 (apart from 257) or has no mapping. Example: fnId 0 maps to 506 and writes three bytes;
     * fnId 185 maps to 25 and writes a code-110 record holding the encoded name, its length and
     * the byte from FormatUtils.getCharsetClass.
     */
    int writeFunctionToken(int pos, int fnId) throws UnsupportedEncodingException {
        // Handled before the general path so the trailing byte is fixed at 1 instead of coming
        // from getCharsetClass.
        if (fnId == 257) {
            output = ensureCapacity(output, pos, 3);
            int ptgCode = mapFunctionId(fnId);
            int len = writeShort(ptgCode, pos, output);
            output[len] = 1;
            return len + 1;
        }
        if (fnId <= 360) {
            int futureCode = mapFunctionId(fnId);
            byte sigByte = FormatUtils.getCharsetClass(fnId);
            // Codes below 300 need a named record because they are not direct function codes; the
            // first-use size of tempBuffer is only an initial capacity.
            if (futureCode >= 0 && futureCode < 300) {
                char[] chars = getBuiltinNameChars(futureCode);
                if (tempBuffer == null) tempBuffer = new MultiArrayBuffer(chars.length, 0);
                stringCodec.encodeChars(chars, 0, chars.length, tempBuffer);
                int nameLen = tempBuffer.size;
                // Five covers the two-byte code, the two-byte length and the trailing byte around
                // the nameLen bytes of text.
                output = ensureCapacity(output, pos, 5 + nameLen);
                // The inner call writes code 110 and returns the offset where the outer call
                // writes nameLen.
                pos = writeShort(nameLen, writeShort(110, pos, output), output);
                System.arraycopy(tempBuffer.bytes, 0, output, pos, nameLen);
                int idx = pos + nameLen;
                pos = idx + 1;
                output[idx] = sigByte;
                return pos;
            }
            // A direct function code takes three bytes: the code and the trailing byte.
            if (futureCode >= 300) {
                output = ensureCapacity(output, pos, 3);
                pos = writeShort(futureCode, pos, output);
                output[pos] = sigByte;
                return pos + 1;
            }
        }
        return -1;
    }

    /**
     * True only when rawData exists, readPos is non-negative and at least n bytes remain;
     * comparing n with length - readPos keeps a large n from overflowing a sum. Example: length 10
     * and readPos 7 accept n = 3 and reject n = 4.
     */
    private boolean hasRawBytes(int n) {
        return this.rawData != null && this.readPos >= 0 && n >= 0 && n <= this.rawData.length - this.readPos;
    }

    /**
     * Writes an array-constant record from rawData: code 16, a row count, a column count, then
     * every element. The stored counts are one less than the real sizes, so cols 2 and rows 1 mean
     * 3 × 2 = 6 elements. Returns the next offset, or -1 when rawData runs out before the record
     * is complete.
     */
    int readArrayConstant(int start, int colInit, int rowInit) throws UnsupportedEncodingException {
        // Written without growing output; parseTokens reserves five bytes before calling, which
        // covers this code and the counts written next.
        int pos = writeShort(16, start, this.output);
        if (!hasRawBytes(1)) return -1;
        int cols = this.rawData[this.readPos++] & 0xff;
        // Scans rawData one byte at a time until that byte equals colInit and the following
        // unsigned short equals rowInit, matching the sizes read from the token; the loop leaves
        // only through a return.
        while (true) {
            if (cols == colInit) {
                if (!hasRawBytes(2)) return -1;
                int rows = FormatUtils.readUnsignedShort(this.rawData, this.readPos);
                // When the short differs, readPos stays on its first byte, so the next candidate
                // column count is read from there.
                if (rowInit == rows) {
                    this.readPos += 2;
                    if (rows == -1) return -1;
                    pos = writeShort(rows, pos, this.output);
                    // The column count follows the two-byte row count as a single byte, putting
                    // the first element five bytes after the start of the record.
                    this.output[pos] = (byte) cols;
                    pos++;
                    cols++;
                    rows++;
                    // Uses the real sizes after the increments, and each pass of the loop below
                    // consumes exactly one element's type byte.
                    int total = rows * cols;
                    for (int i = 0; i < total; i++) {
                        if (!hasRawBytes(1)) return -1;
                        // A type byte other than 1, 2, 4 or 16 writes nothing and consumes no
                        // payload, but still counts as one element.
                        int typeByte = this.rawData[this.readPos] & 0xff;
                        this.readPos++;
                        // Type 1 is an eight-byte little-endian double; whole values are stored as
                        // tag 0 plus a long, others as tag 1 plus the double bits, for example 3.0
                        // as long 3 and 2.5 as a double, both ten bytes.
                        if (typeByte == 1) {
                            if (!hasRawBytes(8)) return -1;
                            double val = FormatUtils.readDoubleLE(this.rawData, this.readPos);
                            this.readPos += 8;
                            this.output = ensureCapacity(this.output, pos, 10);
                            if ((long) val == val)
                                pos = writeLong((long) val, writeShort(0, pos, this.output), this.output);
                            else
                                pos = writeDouble(val, writeShort(1, pos, this.output), this.output);
                        } else if (typeByte == 2) {
                            // Type 2 is a string: a two-byte length, a flag byte (0 for one byte
                            // per character, anything else for two), then the characters; it is
                            // written as code 109, the encoded length and the encoded bytes.
                            byte[] encoded;
                            if (!hasRawBytes(3)) return -1;
                            int lenVal = FormatUtils.readUnsignedShort(this.rawData, this.readPos);
                            this.readPos += 2;
                            byte flag = this.rawData[this.readPos];
                            this.readPos++;
                            if (flag == 0) {
                                if (!hasRawBytes(lenVal)) return -1;
                                String s = FormatUtils.readAsciiString(this.rawData, this.readPos, lenVal);
                                encoded = this.stringCodec.encodeString(s);
                                this.readPos += lenVal;
                            } else {
                                if (!hasRawBytes(lenVal * 2)) return -1;
                                // Without isUnicode the two-byte characters are copied as they
                                // are; with it they are decoded as UTF-16 and re-encoded through
                                // stringCodec, so the output length can differ from lenVal * 2.
                                if (!this.isUnicode) {
                                    encoded = new byte[lenVal * 2];
                                    System.arraycopy(this.rawData, this.readPos, encoded, 0, lenVal * 2);
                                } else {
                                    String s = FormatUtils.readUtf16String(this.rawData, this.readPos, lenVal);
                                    encoded = this.stringCodec.encodeString(s);
                                }
                                this.readPos += lenVal * 2;
                            }
                            int encLen = encoded.length;
                            this.output = ensureCapacity(this.output, pos, encLen + 4);
                            pos = writeShort(encLen, writeShort(109, pos, this.output), this.output);
                            System.arraycopy(encoded, 0, this.output, pos, encLen);
                            pos += encLen;
                        } else if (typeByte == 4) {
                            // A boolean element takes eight bytes: the first gives code 5 for zero
                            // and 6 otherwise, and the seven that follow are skipped.
                            if (!hasRawBytes(8)) return -1;
                            this.output = ensureCapacity(this.output, pos, 2);
                            byte boolByte = this.rawData[this.readPos];
                            this.readPos++;
                            pos = writeShort(boolByte == 0 ? 5 : 6, pos, this.output);
                            this.readPos += 7;
                        } else if (typeByte == 16) {
                            // An error element also takes eight bytes; the first is passed to
                            // mapErrorCode as a signed byte and the seven that follow are skipped.
                            if (!hasRawBytes(8)) return -1;
                            this.output = ensureCapacity(this.output, pos, 2);
                            byte errByte = this.rawData[this.readPos];
                            this.readPos++;
                            pos = writeShort(mapErrorCode(errByte), pos, this.output);
                            this.readPos += 7;
                        }
                    }
                    return pos;
                }
            }
            if (!hasRawBytes(1)) return -1;
            cols = this.rawData[this.readPos++] & 0xff;
        }
    }

    /**
     * Parses without lookup tables; a budget of zero or less returns null without reading.
     * sheetIndexMap, hasSheetMap and sheetIndex keep whatever parseWithSheetMap last set.
     */
    public Formula parseFormula(int tokenCount) throws UnsupportedEncodingException {
        return tokenCount > 0 ? parseTokens(tokenCount, null, null) : null;
    }

    /**
     * Decodes tokens until the byte budget tokenCount reaches zero or below; each case subtracts
     * the size of the token it consumed, including the id byte. Returns a Formula holding a copy
     * of output[0..outPos) with flag 8192 set, or null when a token is unsupported or fails, or
     * nothing was written after offset 3.
     */
    protected Formula parseTokens(int tokenCount, Vector<Formula> lookups, Vector<int[]> lookupRanges) throws UnsupportedEncodingException {
        // Each formula reads its array payloads from the start of rawData.
        this.readPos = 0;
        // The first guess is twice the byte budget; larger records grow the buffer through
        // ensureCapacity.
        if (this.output == null || tokenCount * 2 > this.output.length) this.output = new byte[tokenCount * 2];
        // Offsets 0 to 2 are not written here, so they keep whatever the reused buffer held.
        int outPos = 3;
        // Offsets saved by a previous formula would point into records that no longer exist.
        this.stateStack.clear();
        while (tokenCount > 0) {
            // Variant ids from 64 to 127 fold onto their base id, so one case serves all three
            // forms of a token.
            switch (toPtgCode(this.reader.readUnsignedByte())) {
                // Code 1 reads a row and column and ends parsing: the newest lookup whose range
                // starts at that cell, or whose rows range[0] to range[2] and columns range[1] to
                // range[3] contain it, is cloned and returned; searching from the end lets later
                // entries win, and no match gives null.
                case 1: {
                    int row = this.reader.readShort();
                    int col = this.reader.readShort();
                    if (lookups != null) {
                        for (int idx = lookups.size() - 1; idx >= 0; idx--) {
                            int[] range = lookupRanges.elementAt(idx);
                            if (row == range[0] && col == range[1]
                                    || row >= range[0] && row <= range[2] && col >= range[1] && col <= range[3]) {
                                return (Formula) lookups.elementAt(idx).clone();
                            }
                        }
                        return null;
                    }
                    return null;
                }
                // Code 2 has no conversion, so the whole formula becomes null.
                case 2:
                    return null;
                // Codes 3 to 22 are one-byte tokens, each replaced by a fixed two-byte internal
                // code (3 becomes 200, 16 becomes 255, 22 becomes 118); adjustStackOffsets relies
                // on these exact codes to count operands.
                case 3:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(200, outPos, this.output);
                    tokenCount--;
                    break;
                case 4:
                    this.output = ensureCapacity(this.output, outPos, 3);
                    outPos = writeShort(201, outPos, this.output);
                    tokenCount--;
                    break;
                case 5:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(202, outPos, this.output);
                    tokenCount--;
                    break;
                case 6:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(203, outPos, this.output);
                    tokenCount--;
                    break;
                case 7:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(204, outPos, this.output);
                    tokenCount--;
                    break;
                case 8:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(212, outPos, this.output);
                    tokenCount--;
                    break;
                case 9:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(205, outPos, this.output);
                    tokenCount--;
                    break;
                case 10:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(206, outPos, this.output);
                    tokenCount--;
                    break;
                case 11:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(207, outPos, this.output);
                    tokenCount--;
                    break;
                case 12:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(208, outPos, this.output);
                    tokenCount--;
                    break;
                case 13:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(209, outPos, this.output);
                    tokenCount--;
                    break;
                case 14:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(210, outPos, this.output);
                    tokenCount--;
                    break;
                case 15:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(211, outPos, this.output);
                    tokenCount--;
                    break;
                case 16:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(255, outPos, this.output);
                    tokenCount--;
                    break;
                case 17:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(214, outPos, this.output);
                    tokenCount--;
                    break;
                case 18:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(216, outPos, this.output);
                    tokenCount--;
                    break;
                case 19:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(217, outPos, this.output);
                    tokenCount--;
                    break;
                case 20:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(213, outPos, this.output);
                    tokenCount--;
                    break;
                case 21:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(215, outPos, this.output);
                    tokenCount--;
                    break;
                case 22:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(118, outPos, this.output);
                    tokenCount--;
                    break;
                // Inline string: a length byte, a flag byte, then the text from readString, with a
                // null result encoded as empty. The budget drops by 3 plus the length for one-byte
                // characters, or 3 plus twice the length otherwise, so five two-byte characters
                // cost 13; the record is code 109, the encoded length and the bytes.
                case 23: {
                    int strLen = this.reader.readUnsignedByte();
                    int grbit = this.reader.readUnsignedByte();
                    String str = this.reader.readString(strLen, grbit);
                    byte[] strEntry = this.stringCodec.toBytes(str != null ? str.toCharArray() : "".toCharArray(), 0, strLen);
                    tokenCount -= grbit == 0 ? strLen + 3 : (strLen << 1) + 3;
                    int entryLen = strEntry.length;
                    this.output = ensureCapacity(this.output, outPos, entryLen + 4);
                    int pos = writeShort(entryLen, writeShort(109, outPos, this.output), this.output);
                    System.arraycopy(strEntry, 0, this.output, pos, entryLen);
                    outPos = pos + entryLen;
                    break;
                }
                // Payload is a skipped byte, an index short and two skipped bytes, six bytes with
                // the id. Without a map the token is dropped; an index outside the map or mapped
                // to a negative value writes code 11; otherwise a ten-byte record of code 2 plus
                // two ints.
                case 24: {
                    this.reader.skip(1);
                    int refIdx = this.reader.readShort();
                    this.reader.skip(2);
                    if (this.sheetIndexMap == null) {
                        tokenCount -= 6;
                        break;
                    }
                    if (refIdx < 0 || refIdx >= this.sheetIndexMap.length || this.sheetIndexMap[refIdx] < 0) {
                        this.output = ensureCapacity(this.output, outPos, 2);
                        outPos = writeShort(11, outPos, this.output);
                        tokenCount -= 6;
                        break;
                    }
                    this.output = ensureCapacity(this.output, outPos, 10);
                    int pos = writeShort(2, outPos, this.output);
                    if (this.hasSheetMap) {
                        pos = writeInt(this.sheetIndex, pos, this.output);
                        outPos = writeInt(this.sheetIndexMap[refIdx], pos, this.output);
                    } else {
                        outPos = writeInt(-1, writeInt(this.sheetIndexMap[refIdx], pos, this.output), this.output);
                    }
                    tokenCount -= 6;
                    break;
                }
                // Reads a flag byte. With 0x04 set, a count short and count + 1 two-byte entries
                // follow and are skipped; shift binds looser than addition, so count 2 skips 6
                // bytes and costs (2 + 3) * 2 = 10. With 0x10 set, a code-470 record with count 1
                // is written; with 0x20, the formula is abandoned; otherwise only the two-byte
                // operand is skipped.
                case 25: {
                    int grbit = this.reader.readUnsignedByte();
                    if ((grbit & 4) == 4) {
                        int strLen = this.reader.readShort();
                        this.reader.skip(strLen + 1 << 1);
                        tokenCount -= strLen + 3 << 1;
                        break;
                    }
                    if ((grbit & 0x10) == 16) {
                        this.output = ensureCapacity(this.output, outPos, 3);
                        int pos = writeShort(470, outPos, this.output);
                        this.output[pos] = 1;
                        outPos = pos + 1;
                    } else if ((grbit & 0x20) == 32) {
                        return null;
                    }
                    this.reader.skip(2);
                    tokenCount -= 4;
                    break;
                }
                // Error byte translated through mapErrorCode; the id and value make two bytes.
                case 28:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(mapErrorCode(this.reader.readUnsignedByte()), outPos, this.output);
                    tokenCount -= 2;
                    break;
                // Zero gives code 5 and any other value code 6, the same codes readArrayConstant
                // uses for booleans.
                case 29:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(this.reader.readUnsignedByte() == 0 ? 5 : 6, outPos, this.output);
                    tokenCount -= 2;
                    break;
                // A two-byte integer is widened to a long and stored with tag 0, ten bytes out for
                // three bytes in.
                case 30: {
                    this.output = ensureCapacity(this.output, outPos, 10);
                    int pos = writeShort(0, outPos, this.output);
                    outPos = writeLong((long) this.reader.readShort(), pos, this.output);
                    tokenCount -= 3;
                    break;
                }
                // Same whole-number test as array elements: 4.0 is stored as long 4 with tag 0 and
                // 4.5 as double bits with tag 1; nine bytes consumed.
                case 31: {
                    this.output = ensureCapacity(this.output, outPos, 10);
                    double val = this.reader.readDouble();
                    if ((long) val == val)
                        outPos = writeLong((long) val, writeShort(0, outPos, this.output), this.output);
                    else
                        outPos = writeDouble(val, writeShort(1, outPos, this.output), this.output);
                    tokenCount -= 9;
                    break;
                }
                // Only the column byte and row short are used, to locate the matching payload in
                // rawData; four more bytes are skipped, and a -1 from readArrayConstant abandons
                // the formula.
                case 32: {
                    int cols = this.reader.readUnsignedByte();
                    int rows = this.reader.readShort();
                    this.reader.skip(4);
                    tokenCount -= 8;
                    this.output = ensureCapacity(this.output, outPos, 5);
                    outPos = readArrayConstant(outPos, cols, rows);
                    if (outPos == -1) return null;
                    break;
                }
                // Two-byte function id; convertOperand writes code 11 for ids it cannot map, so
                // this branch never aborts.
                case 33:
                    outPos = convertOperand(outPos);
                    tokenCount -= 3;
                    break;
                // An argument-count byte plus a two-byte id make four bytes with the token id;
                // convertFunctionOperand returns -1 only from its id-255 path through
                // convertExternOperand.
                case 34:
                    outPos = convertFunctionOperand(outPos);
                    if (outPos == -1) return null;
                    tokenCount -= 4;
                    break;
                // The offset is saved before writing so that convertExternOperand can later find
                // this four-byte code-107 record; the stored index is the file's index minus one.
                case 35: {
                    int nameIndex = this.reader.readShort() - 1;
                    this.stateStack.add(outPos);
                    this.output = ensureCapacity(this.output, outPos, 4);
                    outPos = writeShort(nameIndex, writeShort(107, outPos, this.output), this.output);
                    this.reader.skip(2);
                    tokenCount -= 5;
                    break;
                }
                // Row short, then a column word whose bits 15 and 14 give the flags; unlike code
                // 44 no baseRow or baseCol is applied.
                case 36: {
                    int row = this.reader.readShort();
                    int colWord = this.reader.readShort();
                    this.output = ensureCapacity(this.output, outPos, 6);
                    writeRefRecord(outPos, row, BiffUtil.extractBits(0, 14, colWord), (0x8000 & colWord) != 32768, (colWord & 0x4000) != 16384);
                    outPos += 6;
                    tokenCount -= 5;
                    break;
                }
                case 37:
                    outPos = convertArea3D(outPos);
                    tokenCount -= 9;
                    break;
                // Besides skipping the six-byte operand, moves readPos past a block in rawData
                // made of a count short and eight bytes per entry, so later array payloads are
                // read from after it; count 3 advances readPos by 26.
                case 38:
                    this.reader.skip(6);
                    if (hasRawBytes(2)) this.readPos = FormatUtils.readUnsignedShort(this.rawData, this.readPos) * 8 + 2 + this.readPos;
                    tokenCount -= 7;
                    break;
                case 39:
                case 40:
                    this.reader.skip(6);
                    tokenCount -= 7;
                    break;
                case 41:
                    this.reader.skip(2);
                    tokenCount -= 3;
                    break;
                // The four operand bytes are skipped and code 13 is written in their place; code
                // 43 below does the same with eight bytes.
                case 42:
                    this.reader.skip(4);
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(13, outPos, this.output);
                    tokenCount -= 5;
                    break;
                case 43:
                    this.reader.skip(8);
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(13, outPos, this.output);
                    tokenCount -= 9;
                    break;
                // Both 2D converters apply baseRow and baseCol to rows and columns whose flag bits
                // are set.
                case 44:
                    outPos = convertRef2D(outPos);
                    tokenCount -= 5;
                    break;
                case 45:
                    outPos = convertArea2D(outPos);
                    tokenCount -= 9;
                    break;
                case 46:
                case 47:
                    this.reader.skip(2);
                    tokenCount -= 3;
                    break;
                case 57:
                    outPos = convertNameRef(outPos);
                    if (outPos == -1) return null;
                    tokenCount -= 7;
                    break;
                // The budget is reduced before the call; if the converter fails the formula is
                // abandoned, so the order has no effect.
                case 58:
                    tokenCount -= 7;
                    outPos = convertExternRef3D(outPos);
                    if (outPos == -1) return null;
                    break;
                case 59:
                    tokenCount -= 11;
                    outPos = convertExtArea(outPos);
                    if (outPos == -1) return null;
                    break;
                case 60:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(13, outPos, this.output);
                    this.reader.skip(6);
                    tokenCount -= 7;
                    break;
                // Both paths consume ten operand bytes, so the budget reduction is the same in
                // each case.
                case 61:
                    if (this.isSharedFormula) {
                        outPos = convertExtArea(outPos);
                        if (outPos == -1) return null;
                    } else {
                        this.output = ensureCapacity(this.output, outPos, 2);
                        outPos = writeShort(13, outPos, this.output);
                        this.reader.skip(10);
                    }
                    tokenCount -= 11;
                    break;
                default:
                    return null;
            }
        }
        Formula formula;
        // A formula that wrote nothing after the three leading bytes is returned as null instead
        // of an empty Formula.
        if (outPos > 3) {
            // Copies only the used part, so the returned stack stays valid when the next parse
            // overwrites the shared buffer.
            byte[] formulaStack = new byte[outPos];
            System.arraycopy(this.output, 0, formulaStack, 0, outPos);
            formula = new Formula(0);
            formula.setStack(formulaStack);
            formula.setFlag(true, 8192);
        } else {
            formula = null;
        }
        return formula;
    }

    /**
     * Variant of parseTokens for layouts chosen by version: the id is read with readByte, string
     * text is one byte per character and re-encoded through the workbook parent, function ids take
     * one byte below version 2 and two bytes from 2 up, and name and 3D tokens have other sizes.
     * Codes 2, 24, 32, 42, 43, 60 and 61 have no case here and give null.
     */
    public Formula parseTokensForVersion(int tokenCount, Vector<Formula> lookups, Vector<int[]> lookupRanges, int version) throws UnsupportedEncodingException {
        this.readPos = 0;
        if (this.output == null || tokenCount * 2 > this.output.length) this.output = new byte[tokenCount * 2];
        int outPos = 3;
        this.stateStack.clear();
        while (tokenCount > 0) {
            switch (toPtgCode(this.reader.readByte())) {
                case 1: {
                    int row = this.reader.readShort();
                    int col = this.reader.readShort();
                    if (lookups != null) {
                        for (int idx = lookups.size() - 1; idx >= 0; idx--) {
                            int[] range = lookupRanges.elementAt(idx);
                            // Unlike parseTokens, a range whose lookup is null is passed over and
                            // the search goes on.
                            if ((row == range[0] && col == range[1]
                                    || row >= range[0] && row <= range[2] && col >= range[1] && col <= range[3])
                                    && lookups.elementAt(idx) != null) {
                                return (Formula) lookups.elementAt(idx).clone();
                            }
                        }
                        return null;
                    }
                    return null;
                }
                case 3:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(200, outPos, this.output);
                    tokenCount--;
                    break;
                case 4:
                    this.output = ensureCapacity(this.output, outPos, 3);
                    outPos = writeShort(201, outPos, this.output);
                    tokenCount--;
                    break;
                case 5:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(202, outPos, this.output);
                    tokenCount--;
                    break;
                case 6:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(203, outPos, this.output);
                    tokenCount--;
                    break;
                case 7:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(204, outPos, this.output);
                    tokenCount--;
                    break;
                case 8:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(212, outPos, this.output);
                    tokenCount--;
                    break;
                case 9:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(205, outPos, this.output);
                    tokenCount--;
                    break;
                case 10:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(206, outPos, this.output);
                    tokenCount--;
                    break;
                case 11:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(207, outPos, this.output);
                    tokenCount--;
                    break;
                case 12:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(208, outPos, this.output);
                    tokenCount--;
                    break;
                case 13:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(209, outPos, this.output);
                    tokenCount--;
                    break;
                case 14:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(210, outPos, this.output);
                    tokenCount--;
                    break;
                case 15:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(211, outPos, this.output);
                    tokenCount--;
                    break;
                case 16:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(255, outPos, this.output);
                    tokenCount--;
                    break;
                case 17:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(214, outPos, this.output);
                    tokenCount--;
                    break;
                case 18:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(216, outPos, this.output);
                    tokenCount--;
                    break;
                case 19:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(217, outPos, this.output);
                    tokenCount--;
                    break;
                case 20:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(213, outPos, this.output);
                    tokenCount--;
                    break;
                case 21:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(215, outPos, this.output);
                    tokenCount--;
                    break;
                case 22:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(118, outPos, this.output);
                    tokenCount--;
                    break;
                // Only a length byte precedes the text; the raw bytes become a String in the
                // default charset and are re-encoded with stringToBytes, so the cost is length +
                // 2, and an empty string writes a zero-length record.
                case 23: {
                    int strLen = this.reader.readUnsignedByte();
                    byte[] strEntry = new byte[strLen];
                    if (strLen > 0) {
                        this.reader.readBytes(strEntry, 0, strLen);
                        strEntry = this.workBook.getParent().stringToBytes(new String(strEntry));
                    }
                    strLen += 2;
                    tokenCount -= strLen;
                    this.output = ensureCapacity(this.output, outPos, strEntry.length + 4);
                    int pos = writeShort(109, outPos, this.output);
                    pos = writeShort(strEntry.length, pos, this.output);
                    System.arraycopy(strEntry, 0, this.output, pos, strEntry.length);
                    outPos = pos + strEntry.length;
                    break;
                }
                case 25: {
                    int grbit = this.reader.readUnsignedByte();
                    if ((grbit & 4) == 4) {
                        int strLen = this.reader.readShort();
                        this.reader.skip(strLen + 1 << 1);
                        tokenCount -= strLen + 3 << 1;
                        break;
                    }
                    if ((grbit & 0x10) == 16) {
                        this.output = ensureCapacity(this.output, outPos, 3);
                        int pos = writeShort(470, outPos, this.output);
                        this.output[pos] = 1;
                        outPos = pos + 1;
                    } else if ((grbit & 0x20) == 32) {
                        return null;
                    }
                    // In version 0 the operand is one byte, so the token costs three bytes instead
                    // of four.
                    if (version == 0) {
                        this.reader.skip(1);
                        tokenCount -= 3;
                        break;
                    }
                    this.reader.skip(2);
                    tokenCount -= 4;
                    break;
                }
                case 28:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(mapErrorCode(this.reader.readUnsignedByte()), outPos, this.output);
                    tokenCount -= 2;
                    break;
                case 29:
                    this.output = ensureCapacity(this.output, outPos, 2);
                    outPos = writeShort(this.reader.readUnsignedByte() == 0 ? 5 : 6, outPos, this.output);
                    tokenCount -= 2;
                    break;
                case 30: {
                    this.output = ensureCapacity(this.output, outPos, 10);
                    int pos = writeShort(0, outPos, this.output);
                    outPos = writeLong((long) this.reader.readShort(), pos, this.output);
                    tokenCount -= 3;
                    break;
                }
                case 31: {
                    this.output = ensureCapacity(this.output, outPos, 10);
                    double val = this.reader.readDouble();
                    if ((long) val == val)
                        outPos = writeLong((long) val, writeShort(0, outPos, this.output), this.output);
                    else
                        outPos = writeDouble(val, writeShort(1, outPos, this.output), this.output);
                    tokenCount -= 9;
                    break;
                }
                case 33:
                    // The choice of reader call and the budget below must use the same version
                    // test, or later tokens would be read out of step.
                    outPos = writeFunctionToken(outPos, version < 2 ? this.reader.readUnsignedByte() : this.reader.readShort());
                    if (outPos == -1) return null;
                    tokenCount -= version < 2 ? 2 : 3;
                    break;
                case 34:
                    outPos = convertNameOperand(outPos, version);
                    if (outPos == -1) return null;
                    tokenCount -= version < 2 ? 3 : 4;
                    break;
                // Version 4 carries twelve trailing bytes after the index (fifteen in all); other
                // versions carry eight (eleven in all).
                case 35: {
                    int externIndex = this.reader.readShort() - 1;
                    this.stateStack.add(outPos);
                    this.output = ensureCapacity(this.output, outPos, 4);
                    outPos = writeShort(externIndex, writeShort(107, outPos, this.output), this.output);
                    if (version == 4) {
                        this.reader.skip(12);
                        tokenCount -= 15;
                        break;
                    }
                    this.reader.skip(8);
                    tokenCount -= 11;
                    break;
                }
                // Here the row word carries the flags and the column is the next byte, so the
                // token costs four bytes rather than five.
                case 36: {
                    int word = this.reader.readShort();
                    this.output = ensureCapacity(this.output, outPos, 6);
                    writeRefRecord(outPos, BiffUtil.extractBits(0, 14, word), this.reader.readUnsignedByte(), (0x8000 & word) != 32768, (word & 0x4000) != 16384);
                    outPos += 6;
                    tokenCount -= 4;
                    break;
                }
                // Argument order matters: the first column byte is read after both row words, so
                // the input order is row1, row2, col1, col2.
                case 37: {
                    int word1 = this.reader.readShort();
                    int word2 = this.reader.readShort();
                    this.output = ensureCapacity(this.output, outPos, 9);
                    writeAreaRecord(outPos, BiffUtil.extractBits(0, 14, word1), this.reader.readUnsignedByte(), (0x8000 & word1) != 32768, (word1 & 0x4000) != 16384,
                            BiffUtil.extractBits(0, 14, word2), this.reader.readUnsignedByte(), (0x8000 & word2) != 32768, (word2 & 0x4000) != 16384);
                    outPos += 9;
                    tokenCount -= 7;
                    break;
                }
                // In this variant code 38 only skips its operand and does not move readPos, since
                // no array tokens are decoded here.
                case 38:
                case 39:
                case 40:
                    this.reader.skip(6);
                    tokenCount -= 7;
                    break;
                case 41:
                    this.reader.skip(2);
                    tokenCount -= 3;
                    break;
                // Codes 44 and 45 wrap rows modulo 16384 here, while parseTokens uses the 2D
                // converters that wrap modulo 65536.
                case 44:
                    outPos = convertRefRelative(outPos);
                    tokenCount -= 4;
                    break;
                case 45:
                    outPos = convertAreaRelative(outPos);
                    tokenCount -= 7;
                    break;
                case 46:
                case 47:
                    this.reader.skip(2);
                    tokenCount -= 3;
                    break;
                // The sizes 25, 18 and 21 equal the bytes these three converters read plus the id
                // byte.
                case 57:
                    outPos = convertDeletedRef(outPos);
                    if (outPos == -1) return null;
                    tokenCount -= 25;
                    break;
                case 58:
                    outPos = convertExternSheetRef(outPos);
                    if (outPos == -1) return null;
                    tokenCount -= 18;
                    break;
                case 59:
                    outPos = convertExtArea3D(outPos);
                    if (outPos == -1) return null;
                    tokenCount -= 21;
                    break;
                default:
                    return null;
            }
        }
        Formula formula;
        if (outPos > 3) {
            byte[] formulaStack = new byte[outPos];
            System.arraycopy(this.output, 0, formulaStack, 0, outPos);
            formula = new Formula(0);
            formula.setStack(formulaStack);
            formula.setFlag(true, 8192);
        } else {
            formula = null;
        }
        return formula;
    }

    /**
     * Installs the sheet mapping used by code 24 and parses; the fields stay set afterwards, and a
     * budget of zero leaves them unchanged and returns null.
     */
    public Formula parseWithSheetMap(int tokenCount, int[] sheetMap, boolean hasSheetMap, int sheetIndex) throws UnsupportedEncodingException {
        Formula formula = null;
        if (tokenCount > 0) {
            this.sheetIndex = sheetIndex;
            this.hasSheetMap = hasSheetMap;
            this.sheetIndexMap = sheetMap;
            formula = parseTokens(tokenCount, null, null);
        }
        return formula;
    }

    /**
     * Drops cached buffers and tables; stateStack becomes null, so the parser cannot be reused,
     * because the next parse calls clear on it.
     */
    public void release() {
        if (this.tempBuffer != null) {
            this.tempBuffer.clear();
            this.tempBuffer = null;
        }
        this.rawData = null;
        this.stateStack.clear();
        this.stateStack = null;
        if (this.stringTable != null) {
            this.stringTable.clear();
            this.stringTable = null;
        }
        if (this.externIndexList != null) {
            this.externIndexList.clear();
            this.externIndexList = null;
        }
    }

    protected void setReader(RecordReader stream) {
        this.reader = stream;
    }

    /**
     * Also builds stringCodec from the parent's path; string and name conversions need this call
     * first.
     */
    protected void setWorkBook(WorkBook book) {
        this.workBook = book;
        this.stringCodec = new StringCodec(book.getParent().getPath());
    }

    /**
     * Null values are ignored; duplicates are kept, so each string's position equals the order of
     * calls for its refIndex, which lookupStringEntry uses as entryIndex.
     */
    protected void addStringEntry(String value, Integer refIndex) {
        if (value != null) {
            if (this.stringTable == null) this.stringTable = new Hashtable<>();
            Vector<String> entry = this.stringTable.get(refIndex);
            if (entry == null) {
                entry = new Vector<>();
                this.stringTable.put(refIndex, entry);
            }
            entry.addElement(value);
        }
    }

    /**
     * Same record shapes as writeFunctionToken for a two-byte id from the reader, but an unmapped
     * id or one above 360 (other than 257) writes code 11 instead of returning -1, so the formula
     * always continues.
     */
    int convertOperand(int outPos) throws UnsupportedEncodingException {
        int val = this.reader.readShort();
        if (val == 257) {
            this.output = ensureCapacity(this.output, outPos, 3);
            int ptgCode = mapFunctionId(val);
            outPos = writeShort(ptgCode, outPos, this.output);
            this.output[outPos] = 1;
            return outPos + 1;
        }
        if (val <= 360) {
            int futureCode = mapFunctionId(val);
            byte sigByte = FormatUtils.getCharsetClass(val);
            if (futureCode >= 0 && futureCode < 300) {
                char[] chars = getBuiltinNameChars(futureCode);
                if (this.tempBuffer == null) this.tempBuffer = new MultiArrayBuffer(chars.length, 0);
                this.stringCodec.encodeChars(chars, 0, chars.length, this.tempBuffer);
                int nameLen = this.tempBuffer.size;
                this.output = ensureCapacity(this.output, outPos, 5 + nameLen);
                outPos = writeShort(nameLen, writeShort(110, outPos, this.output), this.output);
                System.arraycopy(this.tempBuffer.bytes, 0, this.output, outPos, nameLen);
                int idx = outPos + nameLen;
                outPos = idx + 1;
                this.output[idx] = sigByte;
                return outPos;
            }
            if (futureCode >= 300) {
                this.output = ensureCapacity(this.output, outPos, 3);
                outPos = writeShort(futureCode, outPos, this.output);
                this.output[outPos] = sigByte;
                return outPos + 1;
            }
        }
        this.output = ensureCapacity(this.output, outPos, 2);
        return writeShort(11, outPos, this.output);
    }

    /**
     * Reads a flags byte and then an index, one byte for versions 0 and 1 and two bytes otherwise.
     * Index 255 hands off to convertExternOperand with the flags as the argument count. Indexes
     * below 368 are mapped as in writeFunctionToken with the flags as the trailing byte, and
     * anything else writes code 11.
     */
    int convertNameOperand(int outPos, int version) throws UnsupportedEncodingException {
        int flags = this.reader.readUnsignedByte();
        int index;
        if (version > 1) index = this.reader.readShort();
        else index = this.reader.readUnsignedByte();
        if (index == 255) {
            return convertExternOperand(outPos, flags);
        }
        if (index < 368) {
            int futureCode = mapFunctionId(index);
            if (futureCode >= 0 && futureCode < 300) {
                char[] chars = getBuiltinNameChars(futureCode);
                if (this.tempBuffer == null) this.tempBuffer = new MultiArrayBuffer(chars.length, 0);
                this.stringCodec.encodeChars(chars, 0, chars.length, this.tempBuffer);
                int nameLen = this.tempBuffer.size;
                this.output = ensureCapacity(this.output, outPos, 5 + nameLen);
                outPos = writeShort(nameLen, writeShort(110, outPos, this.output), this.output);
                System.arraycopy(this.tempBuffer.bytes, 0, this.output, outPos, nameLen);
                int idx = outPos + nameLen;
                outPos = idx + 1;
                this.output[idx] = (byte) flags;
                return outPos;
            }
            if (futureCode >= 300) {
                this.output = ensureCapacity(this.output, outPos, 3);
                outPos = writeShort(futureCode, outPos, this.output);
                this.output[outPos] = (byte) flags;
                return outPos + 1;
            }
        }
        this.output = ensureCapacity(this.output, outPos, 2);
        return writeShort(11, outPos, this.output);
    }

    // Walks the tokens from startPos to endPos counting stack depth; if it differs from required,
    // retries from the nearest earlier position saved on the state stack.
    int adjustStackOffsets(int startPos, int endPos, int required) {
        // With no saved name records there is nothing to retry, so startPos is kept.
        if (this.stateStack.size() == 0) return startPos;
        int stackDepth = 0;
        int pos = startPos;
        while (pos < endPos) {
            short tokenType = FormulaRefAdjuster.tokenType(this.output, pos);
            // Each token first removes its operands, then the increment below adds its one result:
            // code 110 and codes 300 to 1023 remove the byte at pos + 2 (the argument byte of a
            // code-300+ record), codes 213, 215, 216 and 217 remove one, and the two-operand codes
            // remove two. Example: two references and code 200 give 1 + 1 - 2 + 1 = 1.
            if (tokenType == 110 || (tokenType >= 300 && tokenType <= 1023)) {
                stackDepth -= this.output[pos + 2];
            } else if (tokenType == 213 || tokenType == 215 || tokenType == 216 || tokenType == 217) {
                stackDepth--;
            } else if (tokenType >= 200 && tokenType <= 204 || tokenType >= 205 && tokenType <= 210 || tokenType == 212 || tokenType == 211 || tokenType == 214 || tokenType == 255) {
                stackDepth -= 2;
            }
            // FormulaRefAdjuster supplies each record's length, so every record shape written here
            // must be one it can measure.
            int tokenLen = FormulaRefAdjuster.tokenLength(this.output, pos);
            stackDepth++;
            pos += tokenLen;
        }
        // A match means the tokens from startPos to endPos leave exactly the number of values the
        // call expects.
        if (required == stackDepth) return startPos;
        int idx = this.stateStack.size() - 1;
        while (idx >= 0 && this.stateStack.valueAt(idx) >= startPos) idx--;
        if (idx < 0) return startPos;
        return adjustStackOffsets(this.stateStack.valueAt(idx), endPos, required);
    }

    /**
     * Reads an argument count and a two-byte id; id 255 defers to convertExternOperand, id 351 has
     * its count forced to 3, other ids below 368 map as in writeFunctionToken with the count as
     * the trailing byte, and the rest write code 11.
     */
    int convertFunctionOperand(int outPos) throws UnsupportedEncodingException {
        int argCount = this.reader.readUnsignedByte();
        int funcId = this.reader.readShort();
        if (funcId == 255) {
            return convertExternOperand(outPos, argCount);
        }
        if (funcId < 368) {
            if (funcId == 351) argCount = 3;
            int futureCode = mapFunctionId(funcId);
            if (futureCode >= 0 && futureCode < 300) {
                char[] chars = getBuiltinNameChars(futureCode);
                if (this.tempBuffer == null) this.tempBuffer = new MultiArrayBuffer(chars.length, 0);
                this.stringCodec.encodeChars(chars, 0, chars.length, this.tempBuffer);
                int nameLen = this.tempBuffer.size;
                this.output = ensureCapacity(this.output, outPos, 5 + nameLen);
                outPos = writeShort(nameLen, writeShort(110, outPos, this.output), this.output);
                System.arraycopy(this.tempBuffer.bytes, 0, this.output, outPos, nameLen);
                int idx = outPos + nameLen;
                outPos = idx + 1;
                this.output[idx] = (byte) argCount;
                return outPos;
            }
            if (futureCode >= 300) {
                this.output = ensureCapacity(this.output, outPos, 3);
                outPos = writeShort(futureCode, outPos, this.output);
                this.output[outPos] = (byte) argCount;
                return outPos + 1;
            }
        }
        this.output = ensureCapacity(this.output, outPos, 2);
        return writeShort(11, outPos, this.output);
    }

    /**
     * Handles a call through a name. adjustStackOffsets finds the saved name record whose offset
     * leaves exactly params values up to outPos. A function record with params - 1 arguments is
     * appended, since the name counted as one operand. The bytes after the name record are then
     * shifted down over it. With no saved offset, only an empty code-110 record is written.
     */
    int convertExternOperand(int outPos, int params) throws UnsupportedEncodingException {
        int idx = this.stateStack.size() - 1;
        if (idx < 0) {
            this.output = ensureCapacity(this.output, outPos, 5);
            int pos = writeShort(110, outPos, this.output);
            pos = writeShort(0, pos, this.output);
            this.output[pos] = (byte) (params - 1);
            return pos + 1;
        }
        int stateIndex = adjustStackOffsets(this.stateStack.valueAt(idx), outPos, params);
        short nameToken = FormulaRefAdjuster.tokenType(this.output, stateIndex);
        int pos;
        if (nameToken == 15 || nameToken == 107) {
            // In both code-15 and code-107 records the index sits right after the two-byte code.
            short refCode = FormulaRefAdjuster.tokenType(this.output, stateIndex + 2);
            if (this.sheet == null) this.sheet = this.workBook.getDoorsSheet(0);
            String refString = (String) this.sheet.getCellObjectForFC(17, refCode);
            // An unknown index writes an empty name with params - 1 arguments and returns early,
            // leaving the name record in place.
            if (refString == null) {
                this.output = ensureCapacity(this.output, outPos, 5);
                pos = writeShort(110, outPos, this.output);
                pos = writeShort(0, pos, this.output);
                this.output[pos] = (byte) (params - 1);
                return pos + 1;
            }
            // A string that CalendarUtil.functionCode recognises becomes a direct three-byte
            // function record; other strings become a code-110 record holding the encoded text.
            int keyword = CalendarUtil.functionCode(refString);
            if (keyword > 0) {
                this.output = ensureCapacity(this.output, outPos, 3);
                pos = writeShort(keyword, outPos, this.output);
                this.output[pos] = (byte) (params - 1);
                ++pos;
            } else {
                if (this.tempBuffer == null) this.tempBuffer = new MultiArrayBuffer(refString.length(), 0);
                this.stringCodec.encodeInto(refString, this.tempBuffer);
                int nameLen = this.tempBuffer.size;
                this.output = ensureCapacity(this.output, outPos, 5 + nameLen);
                pos = writeShort(nameLen, writeShort(110, outPos, this.output), this.output);
                System.arraycopy(this.tempBuffer.bytes, 0, this.output, pos, nameLen);
                int idx2 = pos + nameLen;
                pos = idx2 + 1;
                this.output[idx2] = (byte) (params - 1);
            }
        } else {
            // A record that is neither code 15 nor 107 has its own code reused as the function
            // code of the new record.
            this.output = ensureCapacity(this.output, outPos, 3);
            pos = writeShort(nameToken, outPos, this.output);
            this.output[pos] = (byte) (params - 1);
            ++pos;
        }
        // Example: a four-byte name at 3, arguments at 7 to 9 and a new three-byte record at 10
        // give pos 13; moving 13 - 4 - 3 = 6 bytes from 7 to 3 puts the arguments at 3 to 5 and
        // the function at 6 to 8, and 9 is returned.
        int movedBytes = FormulaRefAdjuster.tokenLength(this.output, stateIndex);
        System.arraycopy(this.output, stateIndex + movedBytes, this.output, stateIndex, pos - movedBytes - stateIndex);
        return pos - movedBytes;
    }

    /**
     * Reads first row, last row and then two column words that carry the flags; no baseRow or
     * baseCol is applied, and the result is a plain nine-byte area record.
     */
    int convertArea3D(int outPos) {
        int word1 = this.reader.readShort();
        int word2 = this.reader.readShort();
        int word3 = this.reader.readShort();
        boolean rel1 = (word3 & 0x8000) != 32768;
        boolean rel2 = (word3 & 0x4000) != 16384;
        short col1 = BiffUtil.extractBits(0, 14, word3);
        int word4 = this.reader.readShort();
        this.output = ensureCapacity(this.output, outPos, 9);
        writeAreaRecord(outPos, word1, col1, rel1, rel2, word2, BiffUtil.extractBits(0, 14, word4), (word4 & 0x8000) != 32768, (word4 & 0x4000) != 16384);
        return outPos + 9;
    }

    /**
     * Resolves refIndex through getRefArray, whose first element keys stringTable; entryIndex
     * picks the string added in that position. A negative index, a missing array, table or list,
     * or an index past the list end gives null.
     */
    String lookupStringEntry(int refIndex, int entryIndex) {
        if (entryIndex < 0) return null;
        int[] refEntry = this.workBook.getExternDataManagerFC().getRefArray(refIndex);
        if (refEntry == null) return null;
        int mappedIndex = refEntry[0];
        if (this.stringTable == null) return null;
        Vector<String> strings = this.stringTable.get(mappedIndex);
        if (strings == null) return null;
        if (entryIndex >= strings.size()) return null;
        return strings.elementAt(entryIndex);
    }

    /**
     * Like convertRefRelative, but the row is a full two-byte value wrapped modulo 65536 and the
     * flags sit in the column word; row 10 with baseRow 65530 becomes 4.
     */
    int convertRef2D(int outPos) {
        int row = this.reader.readShort();
        int word = this.reader.readShort();
        short col = BiffUtil.extractBits(0, 14, word);
        boolean rel1 = (word & 0x8000) != 32768;
        boolean rel2 = (word & 0x4000) != 16384;
        if (!rel1) row = (this.baseRow + row) % 65536;
        if (!rel2) col = (short) ((this.baseCol + col) % 256);
        this.output = ensureCapacity(this.output, outPos, 6);
        writeRefRecord(outPos, row, col, rel1, rel2);
        return outPos + 6;
    }

    /**
     * Area form of convertRef2D: two row words, then two column words that carry the flags; each
     * corner is offset independently, so one corner can move with the base while the other stays
     * fixed.
     */
    int convertArea2D(int outPos) {
        int word1 = this.reader.readShort();
        int word2 = this.reader.readShort();
        int word3 = this.reader.readShort();
        short col1 = BiffUtil.extractBits(0, 14, word3);
        boolean rel1 = (word3 & 0x8000) != 32768;
        boolean rel2 = (word3 & 0x4000) != 16384;
        int word4 = this.reader.readShort();
        short col2 = BiffUtil.extractBits(0, 14, word4);
        boolean rel3 = (word4 & 0x8000) != 32768;
        boolean rel4 = (word4 & 0x4000) != 16384;
        if (!rel1) word1 = (this.baseRow + word1) % 65536;
        if (!rel2) col1 = (short) ((this.baseCol + col1) % 256);
        if (!rel3) word2 = (this.baseRow + word2) % 65536;
        if (!rel4) col2 = (short) ((this.baseCol + col2) % 256);
        this.output = ensureCapacity(this.output, outPos, 9);
        writeAreaRecord(outPos, word1, col1, rel1, rel2, word2, col2, rel3, rel4);
        return outPos + 9;
    }

    /**
     * Returns -1 for a negative sheet index. When lookupStringEntry finds a string, its offset is
     * pushed on stateStack and the string's position in the key-17 list is used. Otherwise a
     * special Name gives an eight-byte code-15 record with a ref index built from its sheet, and
     * any other index a plain code-107 record.
     */
    int convertNameRef(int outPos) {
        int sheetIdx = this.reader.readShort();
        if (sheetIdx < 0) return -1;
        int nameIndex = this.reader.readShort() - 1;
        String nameStr = lookupStringEntry(sheetIdx, nameIndex);
        // The last two operand bytes are skipped before any output is written, so the reader is in
        // position for the next token on every path.
        this.reader.skip(2);
        if (nameStr != null) {
            this.stateStack.add(outPos);
            if (this.sheet == null) this.sheet = this.workBook.getDoorsSheet(0);
            int total = this.sheet.getRowLength(17);
            int matched = total;
            // The search runs from the last entry down and ignores case; without a match it ends
            // at -1.
            while (--matched >= 0)
                if (nameStr.equalsIgnoreCase((String) this.sheet.getCellObjectForFC(17, matched))) break;
            // An unknown string is appended at the end, and that new position becomes the stored
            // index.
            if (matched == -1) {
                this.sheet.setCellObjectForFC(17, total, nameStr);
                matched = total;
            }
            // getRefArray cannot return null here, since lookupStringEntry already returned a
            // string for this index; a first element of 0 selects the shorter code-107 form.
            if (this.workBook.getExternDataManagerFC().getRefArray(sheetIdx)[0] == 0) {
                this.output = ensureCapacity(this.output, outPos, 4);
                return writeShort(matched, writeShort(107, outPos, this.output), this.output);
            }
            this.output = ensureCapacity(this.output, outPos, 8);
            return writeInt(sheetIdx, writeShort(matched, writeShort(15, outPos, this.output), this.output), this.output);
        }
        Name nameObj = getNameObject(nameIndex);
        if (nameObj != null && nameObj.isSpecial()) {
            this.output = ensureCapacity(this.output, outPos, 8);
            int pos = writeShort(nameIndex, writeShort(15, outPos, this.output), this.output);
            String sheetName = this.workBook.getSheetName(nameObj.getSheetID());
            return writeInt(this.workBook.getExternDataManagerFC().getRefIndex(this.workBook.getNamePath(), this.workBook.getOnlyName(), sheetName, sheetName),
                    pos, this.output);
        }
        this.output = ensureCapacity(this.output, outPos, 4);
        return writeShort(nameIndex, writeShort(107, outPos, this.output), this.output);
    }

    /**
     * Fetches the Name stored at index under key 21 of sheet 0, loading the sheet on first use.
     */
    Name getNameObject(int index) {
        if (this.sheet == null) this.sheet = this.workBook.getDoorsSheet(0);
        return (Name) this.sheet.getCellObjectForFC(21, index);
    }

    /**
     * Accepts only a negative leading short, otherwise -1; it skips 8 bytes, takes the name index
     * and skips 12 more, 24 operand bytes in all, and writes a code-107 record with the index
     * minus one.
     */
    int convertDeletedRef(int outPos) {
        if (this.reader.readShort() >= 0) return -1;
        this.reader.skip(8);
        int nameIndex = this.reader.readShort();
        this.reader.skip(12);
        this.output = ensureCapacity(this.output, outPos, 4);
        return writeShort(nameIndex - 1, writeShort(107, outPos, this.output), this.output);
    }

    /**
     * Returns -1 for a negative sheet index. Otherwise it writes a ten-byte code-17 record: the
     * flags from bits 15 and 14, the row, the column from extractBits(0, 8, …) and then the sheet
     * index. It also registers the single cell as an area with the extern data manager.
     */
    int convertExternRef3D(int outPos) {
        int sheetIdx = this.reader.readShort();
        if (sheetIdx < 0) return -1;
        int row = this.reader.readShort();
        int word = this.reader.readShort();
        short col = BiffUtil.extractBits(0, 8, word);
        this.output = ensureCapacity(this.output, outPos, 10);
        writeShort(17, outPos, this.output);
        this.output[outPos + 2] = packFlags((word & 0x8000) != 32768, (word & 0x4000) != 16384, false, false);
        writeShort(row, outPos + 3, this.output);
        this.output[outPos + 5] = (byte) col;
        writeInt(sheetIdx, outPos + 6, this.output);
        this.workBook.getExternDataManagerFC().registArea(sheetIdx, row, col, row, col);
        return outPos + 10;
    }

    /**
     * Needs a negative leading short. After eight skipped bytes, two shorts a and b form the key a
     * * 10000 + b + 1, so 2 and 5 give 20006, and mapRefIndex turns that key into the list
     * position written as the record's last int. The row comes from the next word's low bits and
     * the column from the byte after it.
     */
    int convertExternSheetRef(int outPos) {
        if (this.reader.readSignedShort() >= 0) return -1;
        if (this.externIndexList == null) this.externIndexList = new IntList();
        this.reader.skip(8);
        int caseIndex = mapRefIndex(this.reader.readShort() * 10000 + this.reader.readShort() + 1);
        int word = this.reader.readShort();
        this.output = ensureCapacity(this.output, outPos, 10);
        writeShort(17, outPos, this.output);
        this.output[outPos + 2] = packFlags((word & 0x8000) != 32768, (word & 0x4000) != 16384, false, false);
        writeShort(BiffUtil.extractBits(0, 14, word), outPos + 3, this.output);
        this.output[outPos + 5] = (byte) this.reader.readUnsignedByte();
        writeInt(caseIndex, outPos + 6, this.output);
        return outPos + 10;
    }

    /**
     * Area form of convertExternSheetRef: the same key and list position, then two flag words,
     * each followed later by its column byte, producing a thirteen-byte code-18 record with both
     * corners' flags in one byte.
     */
    int convertExtArea3D(int outPos) {
        if (this.reader.readSignedShort() >= 0) return -1;
        if (this.externIndexList == null) this.externIndexList = new IntList();
        this.reader.skip(8);
        int caseIndex = mapRefIndex(this.reader.readShort() * 10000 + this.reader.readShort() + 1);
        int word1 = this.reader.readShort();
        int word2 = this.reader.readShort();
        this.output = ensureCapacity(this.output, outPos, 13);
        writeShort(18, outPos, this.output);
        this.output[outPos + 2] = packFlags((word1 & 0x8000) != 32768, (word1 & 0x4000) != 16384, (word2 & 0x8000) != 32768,
                (word2 & 0x4000) != 16384);
        writeShort(BiffUtil.extractBits(0, 14, word1), outPos + 3, this.output);
        this.output[outPos + 5] = (byte) this.reader.readUnsignedByte();
        writeShort(BiffUtil.extractBits(0, 14, word2), outPos + 6, this.output);
        this.output[outPos + 8] = (byte) this.reader.readUnsignedByte();
        writeInt(caseIndex, outPos + 9, this.output);
        return outPos + 13;
    }

    // Returns the index of key in the extern index list, appending it when absent.
    int mapRefIndex(int key) {
        // Searches from the end, so the first call for a key appends it: keys 20006, 30001, 20006
        // yield 0, 1, 0. Both callers create externIndexList before calling.
        int index = this.externIndexList.size();
        while (--index >= 0) {
            if (key == this.externIndexList.get(index)) {
                return index;
            }
        }
        this.externIndexList.add(key);
        return this.externIndexList.size() - 1;
    }

    /**
     * Reads the sheet index, both rows and two column words whose low 8 bits are the columns and
     * whose bits 15 and 14 are the flags. Writes a thirteen-byte code-18 record ending with the
     * sheet index as read. Registers the whole rectangle with the extern data manager.
     */
    int convertExtArea(int outPos) {
        int sheetIdx = this.reader.readShort();
        int row1 = this.reader.readShort();
        int row2 = this.reader.readShort();
        int word1 = this.reader.readShort();
        boolean rel1 = (0x8000 & word1) != 32768;
        boolean rel2 = (word1 & 0x4000) != 16384;
        short col1 = BiffUtil.extractBits(0, 8, word1);
        int word2 = this.reader.readShort();
        short col2 = BiffUtil.extractBits(0, 8, word2);
        this.output = ensureCapacity(this.output, outPos, 13);
        writeShort(18, outPos, this.output);
        this.output[outPos + 2] = packFlags(rel1, rel2, (0x8000 & word2) != 32768, (word2 & 0x4000) != 16384);
        writeShort(row1, outPos + 3, this.output);
        this.output[outPos + 5] = (byte) col1;
        writeShort(row2, outPos + 6, this.output);
        this.output[outPos + 8] = (byte) col2;
        writeInt(sheetIdx, outPos + 9, this.output);
        this.workBook.getExternDataManagerFC().registArea(sheetIdx, row1, col1, row2, col2);
        return outPos + 13;
    }

    // Folds the reference, value and array variants of a token id onto its base id.
    protected byte toPtgCode(int b) {
        // Example: 68 and 100 both become 36; values of 128 and above give 0, which no case
        // handles, so the formula becomes null.
        return b < 64 ? (byte) b : b < 96 ? (byte) (b - 32) : b < 128 ? (byte) (b - 64) : 0;
    }
}
