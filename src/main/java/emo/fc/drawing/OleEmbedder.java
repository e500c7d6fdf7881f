/*
 * Pulls one embedded object out of a compound file and writes it to a file on disk. extractToFile
 * clears the results of any earlier call, finds the object's storage by a name built from the
 * index, then either copies its first stream unchanged into a temporary .emb file or rebuilds the
 * storage as a standalone compound file, scanning it for a preview picture and a metafile on the
 * way. The returned path and the values behind getType, getPictureInfo and getWmfPath belong to
 * the latest call only.
 */
package emo.fc.drawing;

import app.fc.BufferedRandomFile;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.ole.CompoundFile;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.SectorStream;
import emo.fc.ole.Workbook;

import java.io.File;
import java.io.IOException;

public class OleEmbedder {

	private static OleEmbedder instance;

	private int type;

	private String tempPath;

	private PictureInfo pictureEmbed;

	private String wmfPath;

	private OleEmbedder() {

	}

	public static OleEmbedder getInstance() {
		if (instance == null) {
			instance = new OleEmbedder();
		}
		return instance;
	}

	/**
	 * Checks the direct children: a stream named with a pic ending becomes the PictureInfo, and
	 * one ending in pict or meta with more than 8 bytes is copied, minus its first 8 bytes, to a
	 * new .pict or .wmf file. A .wmf result is kept once written, while a .pict result is replaced
	 * by a later qualifying stream.
	 */
	private void scanEntries(Workbook storage, CompoundFile oleFile) throws FormatException, IOException {
		int count = storage.getChildCount();
		for (int i = 0; i < count; i++) {
			Workbook child = storage.getChild(i);
			DirEntry entry = (DirEntry) child.getEntry();
			String name = entry.name.toLowerCase();
			if (name.endsWith("pic")) {
				SectorStream stream = null;
				if (entry.startSector >= 0 && entry.size > 0) {
					stream = new SectorStream(entry.startSector, entry.size, oleFile);
				}

				if (stream != null) {
					pictureEmbed = new PictureInfo(stream);
				}
			} else if (name.endsWith("pict") || name.endsWith("meta")) {
				RecordReader stream = null;
				if (entry.startSector >= 0 && entry.size > 0) {
					stream = new SectorStream(entry.startSector, entry.size, oleFile);
				}
				int len = stream == null ? 0 : stream.length();
				if (len > 8) {

					if (wmfPath == null || wmfPath.endsWith(".pict")) {
						wmfPath = BiffUtil.newFilePath(".wmf");
						if (name.endsWith("pict")) {
							wmfPath = BiffUtil.newFilePath(".pict");
						}
						RecordReader out = new BufferedRandomFile(wmfPath, "rw", 1024);

						// the first 8 bytes of the picture stream are skipped
						stream.seek(8);
						len = len - 8;
						BiffUtil.copy(stream, out, len);
						out.flush();
						out.close();
					}
				}
				if (stream != null) {
					stream.close();
				}
			}
		}
	}

	public String extractToFile(CompoundFile oleFile, int index, byte store) {
		tempPath = null;
		pictureEmbed = null;
		wmfPath = null;
		type = 0;
		Workbook root = oleFile.rootStorage;
		Workbook dir = null;
		// The sign of store picks raw copy versus rebuild and the magnitude picks the naming
		// scheme; a magnitude other than 1 or 3 leaves dir null and returns null.
		int absStr = store < 0 ? -store : store;
		String number = null;
		if (absStr == 1) {
			// Index 26 gives hex 1A, padded to eight digits, so the storage searched is
			// MBD0000001A or LNK0000001A, compared ignoring case.
			number = Integer.toHexString(index).toUpperCase();
			StringBuilder temp = new StringBuilder(8);
			int c = 8 - number.length();

			while (c-- > 0) {
				temp.append('0');
			}

			String linkName = "LNK" + temp + number;

			String mbdName = "MBD" + temp + number;

			int count = root.getChildCount();

			for (int i = 0; i < count; i++) {
				Workbook stg = root.getChild(i);
				DirEntry entry = (DirEntry) stg.getEntry();
				if (mbdName.equalsIgnoreCase(entry.name) || linkName.equalsIgnoreCase(entry.name)) {
					dir = stg;
					break;
				}
			}
		} else if (absStr == 3) {
			// Index 12 gives _12, looked up inside the ObjectPool storage; both loops scan from
			// the last child, so the last matching entry wins.
			number = "_" + Integer.toString(index);
			Workbook stg = null;
			Workbook obj = null;
			for (int i = root.getChildCount() - 1; i >= 0; i--) {
				stg = root.getChild(i);

				DirEntry entry = (DirEntry) stg.getEntry();
				if ("ObjectPool".equalsIgnoreCase(entry.name)) {
					obj = stg;
					break;
				}
			}

			if (obj != null)
				for (int i = obj.getChildCount() - 1; i >= 0; i--) {
					Workbook child = obj.getChild(i);
					DirEntry entry = (DirEntry) child.getEntry();
					if (number.equalsIgnoreCase(entry.name)) {
						dir = child;
						break;
					}
				}
		}

		if (dir != null) {

			try {
				if (store < 0) {

					tempPath = BiffUtil.newTempFilePath(".emb");
					File tempFile = new File(tempPath);

					BufferedRandomFile out = new BufferedRandomFile(tempFile, "rw");
					try {
						DirEntry entry = (DirEntry) dir.getFirstChild().getEntry();
						SectorStream stream = new SectorStream(entry.startSector, entry.size, oleFile);
						BiffUtil.copy(stream, out, stream.length());
						stream.close();

						out.flush();
					} finally {
						out.close();
					}
				} else {
					tempPath = BiffUtil.newFilePath(number + ".eof");
					CompoundFileWriter writer = new CompoundFileWriter();
					DirEntry rootEntry = new DirEntry();
					rootEntry.setName("Root Entry");
					rootEntry.setType(5);
					DirEntry dirEntry = (DirEntry) dir.getEntry();
					rootEntry.setClsid(dirEntry.getClsid());

					// The imported tree gets a new type 5 Root Entry carrying the source storage's
					// clsid; a tree without children yields null and nothing is saved.
					root = writer.importTree(dir, oleFile, true);
					root.setEntry(rootEntry);
					type = writer.getObjectFlag();

					if (root.getChildCount() == 0) {
						return null;
					}
					scanEntries(dir, oleFile);
					writer.save(root, new File(tempPath));
				}
			} catch (Exception e) {
				e.printStackTrace();
				tempPath = null;
			}

		}

		return tempPath;
	}

	public int getType() {
		return type;
	}

	public PictureInfo getPictureInfo() {
		return pictureEmbed;
	}

	public String getWmfPath() {
		return wmfPath;
	}
}
