/*
 * Reads a binary presentation stored in an OLE compound file into a PresentationModel, then builds
 * its pages in steps. readFile creates the auxiliary document and the model, then importFile runs.
 * importFile takes the starting edit offset from the "Current User" stream and reads the summary
 * streams. It then walks the chain of edit records in the main document stream, collecting
 * persist-id-to-offset entries into SheetFormatHelper.defaultAttrs before LayoutHistory reads the
 * content. Most working state sits in static fields of SheetFormatHelper and of this class, so
 * dispose clears each of them for the next import.
 */
package emo.fc.b.ppt;

import app.fc.DocumentReader;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.ole.CompoundFile;
import emo.fc.ole.SummaryWriter;
import emo.fc.drawing.ObjectCache;
import emo.fc.reader.drawing.ObjectFactory;
import emo.fc.drawing.SheetObjectUtil;
import emo.pg.data.PresentationModel;
import emo.sheet.AttrSet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class PptImporter implements BuildProgress, DocumentReader {

	/**
	 * Static, and overwritten by every constructor call, so the latest importer's setting applies
	 * to all readers of this field.
	 */
	public static boolean compatMode = true;
	/**
	 * Static path of the file being read; readFile names the auxiliary document after it, and
	 * dispose sets it back to null.
	 */
	public static File file;
	/**
	 * First int of each edit record; because readDocument follows the whole chain, it ends up
	 * holding the value from the last record visited.
	 */
	protected static int streamOffset;
	private CompoundFile binder;
	/**
	 * Reused for each named stream in turn. The main document stream is opened last and stays open
	 * for LayoutHistory until dispose closes it.
	 */
	private RecordReader currentUserStream;
	/**
	 * Offset of the next edit record in the chain; readDocument stops following it at zero, past
	 * the stream end or on an offset already visited.
	 */
	private int docPersistOffset;

	private ObjectFactory pictureStore;
	private int persistDirOffset;

	private LayoutHistory textWriter;
	/**
	 * Stays -1 until the first edit record is read, so only that record's version code sets the
	 * ruler.
	 */
	private int cachedVersion;

	public PptImporter(CompoundFile root, File file2, boolean compat) {
		binder = root;
		file = file2;
		cachedVersion = -1;
		compatMode = compat;
	}

	/**
	 * Allocates the five slots that readBlockHeader fills; dispose nulls them, so each readFile
	 * allocates them again.
	 */
	private void initSlots() {
		if (SheetFormatHelper.blockHeaderValues == null) {
			SheetFormatHelper.blockHeaderValues = new int[5];
		}
	}

	/**
	 * Finds a record of type 4085 by trying, in order: the given offset, 36 bytes before the end,
	 * 8 bytes before the end, then stepping back 9 bytes at a time from there. If none is found,
	 * a FormatException(0) is thrown.
	 */
	private void readDocument(int userEditOffset, PresentationModel docModel) throws FormatException {
		currentUserStream.seek(userEditOffset);
		SheetFormatHelper.readBlockHeader(currentUserStream);
		// try fallback offsets until a record of type 4085 is found
		if (SheetFormatHelper.blockHeaderValues[1] != 4085) {
			currentUserStream.seek(currentUserStream.length() - 4 * 9);
			SheetFormatHelper.readBlockHeader(currentUserStream);
			if (SheetFormatHelper.blockHeaderValues[1] != 4085) {
				currentUserStream.seek(currentUserStream.length() - 4 * 2);
				SheetFormatHelper.readBlockHeader(currentUserStream);
				// The position guard keeps the backward seek from going below zero; if the scan
				// ends without a match, the else branch below throws.
				while (SheetFormatHelper.blockHeaderValues[1] != 4085 && currentUserStream.position() >= 9) {
					currentUserStream.seek(currentUserStream.position() - 9);
					SheetFormatHelper.readBlockHeader(currentUserStream);
				}
			}
		}
		if (SheetFormatHelper.blockHeaderValues[1] == 4085) {
			// A fresh persist map for this import; readPersistDirectory fills it for every record
			// in the chain.
			SheetFormatHelper.defaultAttrs = new AttrSet();
			readRecord(docModel);
			readPersistDirectory();
			// Guards against an edit record that points back to an offset already read, which
			// would otherwise loop forever.
			HashSet<Integer> visitedOffsets = new HashSet<Integer>();
			while (docPersistOffset > 0 && docPersistOffset < currentUserStream.length()
					&& visitedOffsets.add(docPersistOffset)) {
				// Seeks 8 bytes past the record start, so readRecord reads the fields just as it
				// does after readBlockHeader in the first pass.
				currentUserStream.seek(docPersistOffset + 4 * 2);
				readRecord(docModel);
				readPersistDirectory();
			}
		} else {
			throw new FormatException(0);
		}
	}

	/**
	 * Reads one edit record: the first int goes into streamOffset, 4 bytes are skipped, then it
	 * reads the offsets of the next edit record and of its persist directory.
	 */
	private void readRecord(PresentationModel docModel) {
		streamOffset = currentUserStream.readInt();
		currentUserStream.skip(4 * 1);
		docPersistOffset = currentUserStream.readInt();
		persistDirOffset = currentUserStream.readInt();
		if (cachedVersion == -1) {
			currentUserStream.skip(4 * 2);
			cachedVersion = currentUserStream.readShort();
			// Maps the version code to a ruler setting; for example, code 10 gives setRuler(5),
			// while codes 0, 1, 7 and any unlisted code give 0.
			switch (cachedVersion) {
			case 1:
			case 7:
			case 0:
				docModel.setRuler(0);
				break;
			case 2:
			case 10:
				docModel.setRuler(5);
				break;
			case 3:
				docModel.setRuler(9);
				break;
			case 4:
				docModel.setRuler(7);
				break;
			case 5:
				docModel.setRuler(8);
				break;
			case 8:
				docModel.setRuler(3);
				break;
			default:
				docModel.setRuler(0);
			}
		}
	}

	/**
	 * Positions traced: seek to 2, the unsigned short ends at 4, skipping 4 reaches 8, skipping 8
	 * reaches 16, so the returned edit offset is the int at byte 16.
	 */
	private int readUserEditOffset() throws FormatException {
		currentUserStream.seek(2);
		int i = currentUserStream.readUShort();
		currentUserStream.skip(4);
		if (i != 0xFF6) {
			throw new FormatException(1);
		}
		currentUserStream.skip(4 * 2);
		return currentUserStream.readInt();
	}

	/**
	 * The end of the directory is its start plus the length stored at bytes 4 to 7 plus the 8-byte
	 * header, clamped to the stream length; for example, a directory at 1000 with length 20 ends
	 * at 1028.
	 */
	private void readPersistDirectory() {
		int j;
		currentUserStream.seek(persistDirOffset);
		long l1 = currentUserStream.position();
		currentUserStream.skip(4 * 1);
		l1 += currentUserStream.readInt() + 4L * 2;
		l1 = Math.min(l1, (long) currentUserStream.length());
		// each entry: a start id, a count in the high bits, then one offset per id
		while (((long) currentUserStream.position()) < l1) {
			int i = currentUserStream.readShort();
			// The top 12 bits of this short give how many offsets follow, starting from the id
			// read above.
			int n = (currentUserStream.readUShort()) >> 4;
			while (n > 0) {
				j = currentUserStream.readInt();
				// Only the first offset stored for an id is kept, so a record read earlier in the
				// chain takes precedence over later ones for the same id.
				if (SheetFormatHelper.defaultAttrs.get(i) == null) {
					SheetFormatHelper.defaultAttrs.put(i, j);
				}
				n--;
				i++;
			}
		}
	}

	public void importFile(int type, CompoundFile root, PresentationModel docModel) throws FormatException, IOException {
		currentUserStream = root.openNamedStream("Current User");
		if (currentUserStream == null) {
			throw new FormatException(1);
		}
		int i = readUserEditOffset();
		// The stream is closed before the field is reused for the next stream.
		currentUserStream.close();
		currentUserStream = null;
		SummaryWriter summaryWriter = null;
		currentUserStream = root.openNamedStream("\005DocumentSummaryInformation");
		if (currentUserStream != null) {
			// Needs auxSheetCache to be set already, which readFile does before calling
			// importFile.
			summaryWriter = new SummaryWriter(SheetFormatHelper.auxSheetCache.getParent());
			summaryWriter.read(currentUserStream, 0, (type == 1) ? 3 : 2);
			currentUserStream.close();
			currentUserStream = null;
		}
		// The SummaryInformation stream is read, and the collected properties applied, only when
		// type is 1.
		if (type == 1) {
			currentUserStream = root.openNamedStream("\005SummaryInformation");
			if (currentUserStream != null) {
				if (summaryWriter == null)
					summaryWriter = new SummaryWriter(SheetFormatHelper.auxSheetCache.getParent());
				summaryWriter.read(currentUserStream, 1, 1);
				currentUserStream.close();
				currentUserStream = null;
			}
			if (summaryWriter != null)
				summaryWriter.apply();
		}
		currentUserStream = root.openNamedStream("PowerPoint Document");
		if (currentUserStream != null) {
			// The Pictures stream is passed without a null check, unlike the other streams.
			pictureStore = new ObjectFactory(currentUserStream, root.openNamedStream("Pictures"), SheetFormatHelper.protectedSheet);
			// Fills defaultAttrs and streamOffset from the edit chain before LayoutHistory reads
			// the same stream.
			readDocument(i, docModel);
			textWriter = new LayoutHistory();
			textWriter.read(currentUserStream, docModel, pictureStore);
			// the first pages are built with the head, before a view shows them (as the .pptx
			// importer builds its first three slides); the rest through buildFilePart
			buildFilePart(3);
		} else {
			throw new FormatException(0);
		}
	}

	public void beginReading() {
		BiffUtil.prepare();
	}

	/**
	 * Synchronized like buildFilePart, so dispose cannot run while a build step is in progress.
	 */
	public synchronized void buildDispos() {
		dispose();
	}

	/**
	 * Builds up to count more parts; once nothing is pending, it refreshes the target and finishes
	 * the builder. endReading runs after every step.
	 */
	public synchronized void buildFilePart(int count) {
		if (textWriter != null && textWriter.builder != null) {
			try {
				textWriter.builder.build(count);
				if (!textWriter.builder.hasPending()) {
					textWriter.builder.target.refresh();
					textWriter.builder.finish();
				}
				endReading();
			} catch (Exception e) {
				if (e instanceof RuntimeException) throw (RuntimeException) e; // the reads rethrow their IOException unchecked
				// Checked exceptions are only printed, so the build continues as far as it got.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Releases the layout, stream, picture store and compound file, then clears and nulls every
	 * shared static that the import filled, so the next import starts empty.
	 */
	public void dispose() {
		if (textWriter != null)
			textWriter.release();
		if (currentUserStream != null) {
			currentUserStream.close();
			currentUserStream = null;
		}
		if (SheetFormatHelper.readBuffer != null) {
			SheetFormatHelper.readBuffer.release();
			SheetFormatHelper.readBuffer = null;
		}
		if (SheetFormatHelper.writeBuffer != null) {
			SheetFormatHelper.writeBuffer.release();
			SheetFormatHelper.writeBuffer = null;
		}
		if (SheetFormatHelper.italicAttrs != null) {
			SheetFormatHelper.italicAttrs.clear();
			SheetFormatHelper.italicAttrs = null;
		}
		if (SheetFormatHelper.localeNameMap != null) {
			SheetFormatHelper.localeNameMap.clear();
			SheetFormatHelper.localeNameMap = null;
		}
		if (SheetFormatHelper.boldAttrs != null) {
			SheetFormatHelper.boldAttrs.clear();
			SheetFormatHelper.boldAttrs = null;
		}
		if (SheetFormatHelper.headerAttrs != null) {
			SheetFormatHelper.headerAttrs.clear();
			SheetFormatHelper.headerAttrs = null;
		}

		if (SheetFormatHelper.cellListW != null) {
			SheetFormatHelper.cellListW.clear();
			SheetFormatHelper.cellListW = null;
		}
		if (SheetFormatHelper.pendingCellInfos != null) {
			SheetFormatHelper.pendingCellInfos.clear();
			SheetFormatHelper.pendingCellInfos = null;
		}

		if (SheetFormatHelper.byteCache != null) {
			SheetFormatHelper.byteCache.clear();
			SheetFormatHelper.byteCache = null;
		}
		if (SheetFormatHelper.protectedNameIndex != null) {
			SheetFormatHelper.protectedNameIndex.clear();
			SheetFormatHelper.protectedNameIndex = null;
		}
		if (SheetFormatHelper.protectedNameList != null) {
			SheetFormatHelper.protectedNameList.clear();
			SheetFormatHelper.protectedNameList = null;
		}
		if (SheetFormatHelper.borderArray != null) {
			SheetFormatHelper.borderArray = null;
		}
		
		if(SheetFormatHelper.defaultAttrs!=null)
		{
			SheetFormatHelper.defaultAttrs.clear();
			SheetFormatHelper.defaultAttrs = null;
		}
		if(SheetFormatHelper.blockHeaderValues!=null)
		{
			SheetFormatHelper.blockHeaderValues = null;
		}
		if(SheetFormatHelper.blockColor!=null)
		{
			SheetFormatHelper.blockColor = null;
		}
		if(SheetFormatHelper.formatNameList!=null){
			SheetFormatHelper.formatNameList.clear();
			SheetFormatHelper.formatNameList = null;
		}
		
		if (pictureStore != null) {
			pictureStore.release();
			pictureStore = null;
		}
		ObjectCache.reset();
		if (binder != null) {
			binder.close();
			binder = null;
		}
		file = null;
		// Resets the shared font index to zero for the next import.
		SheetFormatHelper.fontSizeIndex = 0;
		if (SheetFormatHelper.auxSheetCache != null) {
			// The auxiliary documents get their save flag set before the references are dropped.
			SheetFormatHelper.auxSheetCache.setSaveFlag(true);
			SheetFormatHelper.auxSheetCache = null;
		}
		if (SheetFormatHelper.protectedSheet != null) {
			SheetFormatHelper.protectedSheet.setSaveFlag(true);
			SheetFormatHelper.protectedSheet = null;
		}
	}

	public void endReading() {
		SheetObjectUtil.clearCellObjectFlags(SheetFormatHelper.protectedSheet);
	}

	/**
	 * Fails unless readFile has already set auxSheetCache.
	 */
	public SheetContext getBinder() {
		return SheetFormatHelper.auxSheetCache.getParent();
	}

	public synchronized int getBuildCount() {
		if (textWriter != null && textWriter.builder != null && textWriter.builder.parts != null) {
			// Returns parts.size() divided by 5; for example, 15 entries give 3.
			return textWriter.builder.parts.size() / 5;
		}
		return 0;
	}

	public synchronized boolean isBuildAll() {
		return (textWriter == null || textWriter.builder == null || !textWriter.builder.hasPending());
	}

	/**
	 * openType 1 creates an auxiliary document and any other value a template document. The model
	 * is then stored as the cell object at (100, 0) before the import runs.
	 */
	public void readFile(SheetContext context, int openType) throws FormatException, IOException {
		this.initSlots();
		if (openType == 1) {
			SheetFormatHelper.auxSheetCache = DocumentManager.newAuxDocument(file.getPath());
		} else {
			SheetFormatHelper.auxSheetCache = DocumentManager.newTemplateDocument(file.getPath());
		}
		if (binder.isItemWrapper()) {
			SheetFormatHelper.auxSheetCache.setScrap(true);
		}
		SheetFormatHelper.protectedSheet = SheetFormatHelper.auxSheetCache.getAuxSheet();
		PresentationModel pModel = new PresentationModel(SheetFormatHelper.auxSheetCache);
		pModel.initialize();
		SheetFormatHelper.auxSheetCache.setCellObjectForFC(100, 0, pModel);
		importFile(openType, binder, pModel);

	}

}
