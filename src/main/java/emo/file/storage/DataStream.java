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

	/** Marks a document's file read-only (a locked document, Document2.setReadOnly). */
	public static void markReadOnly(File file) {
		file.setReadOnly();
	}
}
