package emo.file.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The random-access file the document storage reads and writes (DocumentHandler's copies,
 * FileHelper's write probe).
 */
public class DataStream extends RandomAccessFile {

	public DataStream(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}

	public DataStream(String name, String mode) throws FileNotFoundException {
		super(name, mode);
	}

	public RandomAccessFile getRandomAccessFile() {
		return this;
	}

	/**
	 * The files the open documents are stored in, with a kind each (DocumentHandler registers a
	 * file when a document is saved to it, 2 for a presentation, and drops it when the document
	 * closes or moves to another file).
	 */
	private static final java.util.ArrayList<File> entries = new java.util.ArrayList<File>();
	private static final java.util.ArrayList<Integer> entryTypes = new java.util.ArrayList<Integer>();

	/** The kind a file is registered with when none is given (the code names no other). */
	private static final int DEFAULT_TYPE = 0;

	/** The index of the file's entry, -1 when it has none. */
	public static synchronized int findEntry(File file) {
		if (file == null) {
			return -1;
		}
		String path = file.getAbsolutePath();
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getAbsolutePath().equals(path)) {
				return i;
			}
		}
		return -1;
	}

	public static synchronized void removeEntry(File file) {
		int i = findEntry(file);
		if (i != -1) {
			entries.remove(i);
			entryTypes.remove(i);
		}
	}

	public static synchronized void addEntry(File file) {
		addEntryWithType(file, DEFAULT_TYPE);
	}

	public static synchronized void addEntryWithType(File file, int type) {
		if (file == null) {
			return;
		}
		int i = findEntry(file);
		if (i != -1) {
			entryTypes.set(i, Integer.valueOf(type));
		} else {
			entries.add(file);
			entryTypes.add(Integer.valueOf(type));
		}
	}

	/** Marks a document's file read-only (a locked document, Document2.setReadOnly). */
	public static void markReadOnly(File file) {
		file.setReadOnly();
	}
}
