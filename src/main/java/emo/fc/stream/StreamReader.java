package emo.fc.stream;

import app.fc.DocumentReader;
import emo.fc.odoc.ODocReader;
import emo.sheet.SheetContext;

import java.io.File;

import org.dom4j.Document;

/**
 * The reader FileFormats.createReader gives an OFD file (type 33): the package is read as
 * FileReaderHandler reads it (ODocReader), its document root part kept for getDocument.
 */
public class StreamReader implements DocumentReader {

	private File file;
	private SheetContext binder;
	private Document document;

	public StreamReader(File file) {
		this.file = file;
	}

	public void beginReading() {
	}

	public void endReading() {
	}

	public void dispose() {
		this.file = null;
		this.binder = null;
		this.document = null;
	}

	public SheetContext getBinder() {
		return this.binder;
	}

	/** Reads the package's document root part; the binder is the one read into. */
	public void readFile(SheetContext context, int flag) {
		ODocReader reader = new ODocReader(this.file);
		reader.readFile(context, flag);
		this.document = reader.getDocument();
		this.binder = context;
	}

	/** The OFD document root part read, null when the package holds none. */
	public Document getDocument() {
		return this.document;
	}
}
