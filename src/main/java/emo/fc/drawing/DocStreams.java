/*
 * Holds scratch data for one document: two temporary disk files, a map of picture bytes keyed by
 * int, lists of shapes, paragraphs, timestamps and indexes, and a counter. Only docType 3
 * allocates anything. In that case a true flag allocates only slideEntries, while false also
 * creates the files and the other lists. releaseAll deletes the files and empties the collections.
 */
package emo.fc.drawing;

import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.wp.model.ParagraphElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class DocStreams {

	/**
	 * decrementCounter never takes this below zero.
	 */
	private int counter;
	private BufferedRandomFile primaryStream;
	private BufferedRandomFile secondaryStream;

	private HashMap<Integer, byte[]> pictureBytes = new HashMap<Integer, byte[]>();
	public Vector<PictureRecord> slideEntries;
	public Vector<ShapeObject> shapeEntries;
	public ArrayList<ParagraphElement> paragraphs;
	public ArrayList<Long> timestamps;
	public ArrayList<Integer> indexes;
	private byte docType;

	public DocStreams(byte type, boolean flag) {
		init(type, flag);
	}

	private void init(byte type, boolean flag) {
		this.docType = type;
		if (docType == 3) {
			if (!flag) {
				// Both files are opened read-write in the temporary directory with a 4096-byte
				// buffer.
				primaryStream = new BufferedRandomFile(new File(BiffUtil.tempPath("cbfspaStream.txt")), "rw", 4096);
				secondaryStream = new BufferedRandomFile(new File(BiffUtil.tempPath("cbftxbxsStream.txt")), "rw", 4096);
				shapeEntries = new Vector<ShapeObject>();
				paragraphs = new ArrayList<ParagraphElement>();
				timestamps = new ArrayList<Long>();
				indexes = new ArrayList<Integer>();
			}
			slideEntries = new Vector<PictureRecord>();
		}
	}

	public int decrementCounter() {
		if (counter > 0 )
			counter--;
		return counter;
	}

	public void setCounter(int count) {
		counter = count;
	}

	public void putPicture(int key, byte[] chars) {
		pictureBytes.put(key, chars);
	}

	public void writePrimary(byte[] chars) throws IOException {
		primaryStream.writeBytes(chars);
	}

	public BufferedRandomFile getPrimaryStream() {
		// Returns null both when the file was never created and when nothing has been written, so
		// callers treat an empty stream as absent.
		return primaryStream != null && primaryStream.size() != 0 ? primaryStream : null;
	}

	public void writeSecondary(byte[] chars) throws IOException {
		secondaryStream.writeBytes(chars);
	}

	public byte[] getPicture(int key) {
		return pictureBytes.get(key);
	}

	public void releaseAll() {
		if (primaryStream != null) {
			primaryStream.delete();
		}
		if (secondaryStream != null) {
			secondaryStream.delete();
		}
		if (pictureBytes != null) {
			pictureBytes.clear();
			pictureBytes = null;
		}
		if (shapeEntries != null) {
			shapeEntries.clear();
			shapeEntries = null;
		}
		if (paragraphs != null) {
			paragraphs.clear();
			paragraphs = null;
		}
		if (timestamps != null) {
			timestamps.clear();
			timestamps = null;
		}
		if (indexes != null) {
			indexes.clear();
			indexes = null;
		}
	}

}
