/*
 * Holds a name, and for some names a File, for a stored path, and decides in isRetained whether
 * that entry is kept. The DoorsObject callbacks do nothing or return null, and the reported type
 * is 16.
 */
package emo.storage;

import emo.config.SettingsAccessor;
import emo.sheet.AuxSheet;
import emo.sheet.Document2;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;

import java.io.File;
import java.util.Random;

public class FileBackedObject implements DoorsObject {

	private String name;

	private File file;

	private boolean forced;

	private transient Document2 parent;

	private transient static Random rand = new Random();

	public FileBackedObject() {
		name = null;
	}

	/**
	 * The context must be a Document2. A name containing the bar separator gets no File, and
	 * neither does one whose part before the last dot parses as a long, such as "123.png". Other
	 * names, such as "a.png" or "readme", also get a File.
	 */
	public FileBackedObject(String name, SheetContext ctx) {
		this.name = null;
		parent = (Document2) ctx;
		if (name.contains("|")) {
			this.name = name;
		} else {
			if (name.lastIndexOf(46) > 0) {
				String first = name.substring(0, name.lastIndexOf(46));
				try {
					Long.valueOf(first);
					this.name = name;
				} catch (Exception e) {
					this.name = name;
					file = new File(name);
				}
			} else {
				this.name = name;
				file = new File(name);
			}
		}
	}

	private long getTimeoutMillis() {
		long dataSize = SettingsAccessor.getTimeoutMillis();
		return dataSize * 1000L;
	}

	public void setName(String name) {
		this.name = name;
	}

	void setForced(boolean b) {
		forced = b;
	}

	/**
	 * True if the parent reports loaded, the object is forced, the name contains the separator, or
	 * the file exists and its length is at most the configured setting times 1000.
	 */
	boolean isRetained() {
		boolean flag = (parent != null && parent.isLoaded2()) || forced
				|| (name != null && name.indexOf(FileCache.SEPARATOR) >= 0)
				|| ((file != null && file.exists()) && file.length() <= getTimeoutMillis());

		return flag;
	}

	@Override
	public void clear(AuxSheet auxSheet, int column, int row) {
	}

	@Override
	public DoorsObject clone(AuxSheet oldSheet, int oldColumn, AuxSheet newSheet, int newColumn,
			int count) {
		return null;
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public byte[] getBytes(AuxSheet auxSheet, int column) {
		return null;
	}

	@Override
	public int getDoorsObjectType() {
		return 16;
	}

	@Override
	public void prepareMove(AuxSheet oldSheet, int oldColumn, AuxSheet newSheet, int newColumn,
			int count, int direction) {
	}
}
