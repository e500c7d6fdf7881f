package app.fc;

import java.io.File;

/**
 * A writer of one file format (FileFormats.createWriter): the document is written between
 * beginWriting and endWriting, then the writer is disposed.
 */
public interface BiffElement {

	void beginWriting();

	/**
	 * Writes the document obj to file (path is the file's path); false when it failed.
	 */
	boolean writeFile(Object obj, File file, String path);

	void endWriting();

	void dispose();
}
