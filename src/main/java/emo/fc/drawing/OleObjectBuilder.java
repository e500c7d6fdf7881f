/*
 * Builds OLE storage trees for objects written into compound files. A singleton counter hands out
 * unique storage names: nextStreamName turns code 1 into MBD or LNK plus eight hex digits and code
 * 3 into an underscore plus the decimal number, and nextId takes the next number without a name.
 * embedObject and writeOleStorage turn chart or selection data into a storage and, by their type
 * byte, add it under the caller's storage (3), save and deflate it to an .ezf file (2), or save it
 * as an .eof file (4), leaving any path for getOutputPath. writeMediaStream assembles a player
 * package storage for an audio or video file. reset drops the singleton so numbering restarts.
 */
package emo.fc.drawing;

import emo.log.ErrorLog;

import emo.cell.attr.ChartObject;
import emo.common.constants.tables.FormatTables;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.ZlibFiles;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.Workbook;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.sheet.SheetContext;
import emo.ss.model.data.OtherApplication;

import java.io.File;
import java.io.IOException;

public class OleObjectBuilder {

	private static OleObjectBuilder instance;
	/**
	 * The first name uses 268435457, so code 1 yields MBD10000001 and code 3 yields _268435457;
	 * each later name moves up by one.
	 */
	private int counter = 268435456;
	private String outputPath;

	/**
	 * The extension picks the video, audio or MIDI clsid from FormatTables for a type 1 storage;
	 * an unknown extension or a code that produces no name returns null. Matching is case
	 * sensitive.
	 */
	private Workbook createMediaEntry(String fileName, byte code, boolean lnk) {
		Workbook stg = null;
		String name = nextStreamName(code, lnk);
		if (name != null) {
			if (fileName.endsWith(".avi") || fileName.endsWith(".mov")
					|| fileName.endsWith(".qt") || fileName.endsWith(".mpeg")
					|| fileName.endsWith(".mpe") || fileName.endsWith(".mpg")
					|| fileName.endsWith(".dat") || fileName.endsWith(".mpa")
					|| fileName.endsWith(".avi") || fileName.endsWith(".swf")) {

				stg = newStorageEntry(name, 1, null, -1,
						FormatTables.videoClsid);

			} else if (fileName.endsWith(".wav") || fileName.endsWith(".mp3") || fileName.endsWith(".mp2")
					|| fileName.endsWith(".aif") || fileName.endsWith(".aifc")
					|| fileName.endsWith(".aiff") || fileName.endsWith(".au")) {
				stg = newStorageEntry(name, 1, null, -1,
						FormatTables.audioClsid);
			} else if (fileName.endsWith(".mid") || fileName.endsWith(".midi")
					|| fileName.endsWith(".rmi")) {
				stg = newStorageEntry(name, 1, null, -1,
						FormatTables.midiClsid);
			}

		}

		return stg;
	}

	private OleObjectBuilder() {
		super();
	}

	/**
	 * Only type 2 entries take the data file and length; for other types those arguments are
	 * ignored.
	 */
	private Workbook newStorageEntry(String name, int store, BufferedRandomFile dir, int len, byte[] clsid) {
		DirEntry entry = new DirEntry();
		entry.setName(name);
		entry.setType(store);

		if (clsid != null)
			entry.setClsid(clsid);

		// type 2 entries carry their data stream
		if (store == 2) {

			entry.setStream(dir);
			entry.setLength(len);
		}

		return new Workbook(entry);
	}

	public static OleObjectBuilder getInstance() {
		if (instance == null) {
			instance = new OleObjectBuilder();
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * A non-empty embed makes a type 6 entry named embed, a dot and the generated name, so embed x
	 * with store 1 on a fresh counter gives x.MBD10000001; otherwise the entry is a type 1 storage
	 * with the bare name. The length is -1 in both cases.
	 */
	public Workbook createEntry(byte store, String embed) {
		String name = nextStreamName(store, false);
		DirEntry entry = new DirEntry();
		if (embed != null && embed.length() > 0) {
			entry.setType(6);
			name = embed.concat(".").concat(name);
		} else {
			entry.setType(1);
		}

		entry.setName(name);
		entry.setLength(-1);
		return new Workbook(entry);
	}

	public Workbook createOleEntry(SheetContext document, OtherApplication value, boolean lnk) {
		return null;
	}

	/**
	 * Codes other than 1 and 3 return null without advancing the counter.
	 */
	public String nextStreamName(byte code, boolean lnk) {
		String id = null;
		if (code == 1) {
			counter++;

			id = Integer.toHexString(counter);

			// Pads with leading zeros to eight hex digits; from the start value upward the hex
			// form already has eight.
			while (id.length() < 8) {
				id = "0".concat(id);
			}
			id = lnk ? ("LNK".concat(id)) : ("MBD".concat(id));
		} else if (code == 3) {
			counter++;
			id = "_".concat(Integer.toString(counter));
		}

		return id;
	}

	/**
	 * For type 3 the written tree's root is renamed to the next _n name and made a type 1 storage,
	 * and every following node gets length -1 before the tree is added under storage. A type other
	 * than 2, 3 or 4 discards the tree and leaves outputPath null; a failure is logged and also
	 * leaves it null.
	 */
	public void embedObject(ChartObject ds, ShapeObject obj, Workbook storage, byte type) {
		outputPath = null;
		if (ds != null) {
			try {
				BiffStyleWriter writer = new BiffStyleWriter();

				Workbook dir = writer.writeSheetBody(ds, obj);
				writer.dispose();
				if (type == 3) {
					String name = nextStreamName(type, false);
					DirEntry entry = (DirEntry) dir.getEntry();
					entry.setName(name);
					entry.setType(1);

					Workbook child = dir.nextNode();
					while (child != null) {
						entry = (DirEntry) child.getEntry();
						entry.setLength(-1);
						child = child.nextNode();
					}

					storage.addChild(dir);
				} else if (type == 2) {
					CompoundFileWriter fileWriter = new CompoundFileWriter();
					String temp = BiffUtil.newFilePath(".eof");
					fileWriter.save(dir, new File(temp));
					// The compound file is saved first to an .eof path and then deflated; the
					// returned .ezf path becomes outputPath.
					outputPath = ZlibFiles.deflateToEzf(temp);

				} else if (type == 4) {
					outputPath = BiffUtil.newFilePath(".eof");
					CompoundFileWriter fileWriter = new CompoundFileWriter();
					fileWriter.save(dir, new File(outputPath));
				}

			} catch (Exception e) {
				outputPath = null;
				ErrorLog.printError(e);
			}
		}
	}

	public void writeOleStorage(Object ds, Workbook storage, byte type) {
		outputPath = null;
		if (ds != null) {
			BiffStyleWriter writer = null;
			try {
				writer = new BiffStyleWriter();
				Workbook dir = null;
				CompoundFileWriter fileWriter = new CompoundFileWriter();
				// Type 3 starts from a named type 1 storage, types 2 and 4 from a type 5 Root
				// Entry; any other type returns before anything is written.
				if (type == 3) {
					String name = nextStreamName(type, false);
					dir = fileWriter.newEntry(name, 1, null, -1, 1);
				} else if ((type == 2)
						|| (type == 4)) {
					dir = fileWriter.newEntry("Root Entry", 5, null, -1, 1);
				} else {
					return;
				}

				String name = BiffUtil.newTempFilePath(".ole");
				// The \001Ole and \001CompObj streams are filled from fixed byte tables in
				// FormatTables, each through its own temporary file.
				BufferedRandomFile data = new BufferedRandomFile(name, "rw", FormatTables.oleStreamData.length);
				data.write(FormatTables.oleStreamData);

				Workbook entry = fileWriter.newEntry("\001Ole", 2, data, -1, 0);
				dir.addChild(entry);

				name = BiffUtil.newTempFilePath(".compobj");
				data = new BufferedRandomFile(name, "rw", FormatTables.compObjData.length);
				data.write(FormatTables.compObjData);
				entry = fileWriter.newEntry("\001CompObj", 2, data, -1, 0);
				dir.addChild(entry);

				Workbook content = writer.exportSelection(ds, dir, fileWriter);
				// A null result ends the method with outputPath still null.
				if (content == null)
					return;

				// If exportSelection already added children to dir, content is inserted at index
				// 2; otherwise it is appended after the two fixed streams, so either way it sits
				// directly after \001Ole and \001CompObj.
				if (dir.getChildCount() >= 3) {
					dir.insertChild(content, 2);
				} else {
					dir.addChild(content);
				}

				if (type == 3) {
					storage.addChild(dir);

				} else if (type == 2) {
					String temp = BiffUtil.newFilePath(".eof");
					fileWriter.save(dir, new File(temp));
					outputPath = ZlibFiles.deflateToEzf(temp);

				} else if (type == 4) {
					outputPath = BiffUtil.newFilePath(".eof");
					fileWriter.save(dir, new File(outputPath));
				}
			} catch (Exception e) {
				outputPath = null;
				ErrorLog.printError(e);
			}
			writer.dispose();
		}
	}

	/**
	 * Adds to storage a type 1 storage holding \001Ole, \001CompObj, \003ObjInfo when code is not
	 * 1, and \001Ole10Native for the media file fname, returning true once added. Returns false
	 * for .cda paths, for extensions outside the audio and video sets, and when the CompObj file
	 * cannot be written.
	 */
	public boolean writeMediaStream(Workbook storage, String fname, byte code, boolean lnk) throws IOException {
		outputPath = null;
		int i = fname.lastIndexOf(File.separator);
		BufferedRandomFile stream1 = null;
		// The name is the part after the last separator; with no separator lastIndexOf gives -1
		// and the whole path is used.
		String name = fname.substring(++i, fname.length());

		try {

			if (fname.endsWith(".cda"))
				return false;

			// Audio extensions, .mid, .midi and .rmi among them, take the else branch and its
			// CompObj table; video extensions use the second table.
			if (!name.endsWith(".mp3") && !name.endsWith(".midi") && !name.endsWith(".wav") && !name.endsWith(".mp2")
					 && !name.endsWith(".mid") && !name.endsWith(".rmi")
					&& !name.endsWith(".aif") && !name.endsWith(".aiff") && !name.endsWith(".aifc")
					&& !name.endsWith(".au")) {
				if (name.endsWith(".mid") || name.endsWith(".rmi")) {
					byte[] compStream = new byte[] {
							(byte) 1, 0, (byte) 0xfe, (byte) 0xff, (byte) 3, (byte) 0xa, 0, 0, (byte) 0xff, (byte) 0xff,
							(byte) 0xff, (byte) 0xff, (byte) 3, (byte) 0x26, 2, 0, 0, 0, 0, 0, (byte) 0xc0, 0, 0,
							0, 0,
							0, 0, (byte) 0x46, (byte) 0xa, 0, 0, 0, 0x4d, 0x49, 0x44, 0x49, 0x20, (byte) 0xd0, (byte) 0xf2,
							(byte) 0xc1, (byte) 0xd0, 0, 8, 0, 0, 0, 0x4d, 0x50, 0x6c, 0x61, 0x79, 0x65, 0x72, 0, 8, 0,
							0, 0, 0x4d, 0x49, 0x44, 0x46, 0x69, 0x6c, 0x65, 0, (byte) 0xf4, (byte) 0x39, (byte) 0xb2,
							(byte) 0x71, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
					stream1 = new BufferedRandomFile(BiffUtil.uniquePath(BiffUtil.getTempDir(), "CompObj"), "rw", compStream.length);

					stream1.write(compStream);

				} else if (name.endsWith(".mov") || name.endsWith(".mpeg") || name.endsWith(".mpe")
						|| name.endsWith(".mpa") || name.endsWith(".qt") || name.endsWith(".mpg") || name.endsWith(
								".avi") || name.endsWith(".swf")) {
					byte[] compStream = new byte[] {
							(byte) 1, 0, (byte) 0xfe, (byte) 0xff, (byte) 3, (byte) 0xa, 0, 0, (byte) 0xff, (byte) 0xff,
							(byte) 0xff, (byte) 0xff, (byte) 2, (byte) 0x26, 2, 0, 0, 0, 0, 0, (byte) 0xc0, 0, 0, 0, 0,
							0, 0, (byte) 0x46, (byte) 9, 0, 0, 0, (byte) 0xca, (byte) 0xd3, (byte) 0xc6, (byte) 0xb5,
							(byte) 0xbc, (byte) 0xf4, (byte) 0xbc, (byte) 0xad, 0, 8, 0, 0, 0, 0x4d, 0x50, 0x6c, 0x61,
							0x79, 0x65, 0x72, 0, 8, 0, 0, 0, 0x41, 0x56, 0x49,
							0x46, 0x69, 0x6c, 0x65, 0, (byte) 0xf4, (byte) 0x39, (byte) 0xb2, (byte) 0x71, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0 };

					stream1 = new BufferedRandomFile(BiffUtil.uniquePath(BiffUtil.getTempDir(), "CompObj"), "rw", compStream.length);

					stream1.write(compStream);

				} else {
					return false;
				}

			} else {
				byte[] compStream = new byte[] {
						(byte) 1, 0, (byte) 0xfe, (byte) 0xff, (byte) 3, (byte) 0xa, 0, 0, (byte) 0xff, (byte) 0xff,
						(byte) 0xff, (byte) 0xff, (byte) 0xe, 0, 3, 0, 0, 0, 0, 0, (byte) 0xc0, 0, 0, 0, 0,
						0, 0, (byte) 0x46, (byte) 9, 0, 0, 0, (byte) 0xc3, (byte) 0xbd, (byte) 0xcc, (byte) 0xe5,
						(byte) 0xbc, (byte) 0xf4, (byte) 0xbc, (byte) 0xad, 0, 8, 0, 0, 0, 0x4d, 0x50, 0x6c, 0x61,
						0x79, 0x65, 0x72, 0, 8, 0, 0, 0, 0x4d, 0x50, 0x6c, 0x61, 0x79, 0x65, 0x72, 0, (byte) 0xf4,
						(byte) 0x39, (byte) 0xb2, (byte) 0x71, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

				stream1 = new BufferedRandomFile(BiffUtil.uniquePath(BiffUtil.getTempDir(), "CompObj"), "rw", compStream.length);

				stream1.write(compStream);
			}

		} catch (Exception ex) {
			stream1 = null;
		}

		if (stream1 != null) {
			byte[] clsid = null;

			// The text written after the path depends on the extension: MPEGVideo for .aif, .aiff,
			// .aifc, .mp3, .au and six video types, WaveAudio for .wav, Sequencer for MIDI and
			// avivideo for the rest, such as .mp2, .mpe and .mpa.
			if (name.endsWith(".aif") || name.endsWith(".aiff") || name.endsWith(".aifc") || name.endsWith(".mp3")
					|| name.endsWith(".au"))
				clsid = "MPEGVideo".getBytes();
			else if (name.endsWith(".mpeg") || name.endsWith(".mpg") || name.endsWith(".qt") 
					|| name.endsWith(".avi") || name.endsWith(".mov") || name.endsWith(".swf"))
				clsid = "MPEGVideo".getBytes();
			else if (name.endsWith(".wav")) {
				clsid = "WaveAudio".getBytes();
			}

			else if (name.endsWith(".mid") || name.endsWith(".midi") || name.endsWith(".rmi")) {
				clsid = "Sequencer".getBytes();
			} else {
				clsid = "avivideo".getBytes();
			}

			BufferedRandomFile stream2 = new BufferedRandomFile(BiffUtil.newTempFilePath(".ole10Native"), "rw");

			// the first 4 bytes are filled with the stream length at the end
			stream2.seek(4);

			stream2.writeString("MPlayer" + (char) 0);
			stream2.write(fname.getBytes());
			stream2.writeByte((byte) 0);

			stream2.write(clsid);
			stream2.write(new byte[] { 44, 54, 50, 44, 45, 49, 44, 45, 49, 44, 48, 59, 48, 44 });
			stream2.write(name.getBytes());

			stream2.pad(28);
			int len2 = stream2.length();
			// The stream length minus the 4-byte prefix goes to offset 0, so a 120-byte stream
			// records 116.
			stream2.writeIntAt(0, len2 - 4);

			if (stream2 != null) {
				// The storage is always named with lnk false, so code 1 gives an MBD name.
				Workbook stg = createMediaEntry(name, code, false);
				BufferedRandomFile stream3 = new BufferedRandomFile(BiffUtil.uniquePath(BiffUtil.getTempDir(), "Ole"), "rw", 20);

				stream3.writeShort(1);
				stream3.writeShort(512);
				stream3.writeByte(8);
				stream3.pad(15);

				stg.addChild(newStorageEntry("\001Ole", 2, stream3, -1, null));
				stg.addChild(newStorageEntry("\001CompObj", 2, stream1, -1, null));

				// Only storages named in the _n form, code not 1, get the ObjInfo stream.
				if (code != 1) {
					BufferedRandomFile stream4 = new BufferedRandomFile(BiffUtil.uniquePath(BiffUtil.getTempDir(), "ObjInfo"), "rw",
							6);

					stream4.writeShort(0);
					stream4.writeShort(3);
					stream4.writeShort(4);

					stg.addChild(newStorageEntry("\003ObjInfo", 2, stream4, -1, null));
				}

				stg.addChild(newStorageEntry("\001Ole10Native", 2, stream2, -1, null));
				storage.addChild(stg);

			}

			return true;
		}

		return false;

	}

	/**
	 * Returns the last number handed out, or the start value if none was.
	 */
	public int getCounter() {
		return counter;
	}

	/**
	 * Uses up the next storage number, as nextStreamName does for a code 1 name: the number whose
	 * eight hex digits name the object's "MBD" storage (ShapeWriter writes it into an embedded
	 * object's OBJ record).
	 */
	public int nextId() {
		return ++counter;
	}

	public String getOutputPath() {
		return outputPath;
	}
}
