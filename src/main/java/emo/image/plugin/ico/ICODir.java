/*
 * Reads an icon directory header from the stream. It skips four bytes, reads an unsigned 16-bit
 * entry count, then builds one ICODirEntry per counted entry from the bytes that follow. Entries
 * are then fetched by index, and dispose releases them.
 */
package emo.image.plugin.ico;

import emo.image.plugin.common.PICDateInputStream;

import java.io.IOException;

public class ICODir {
	private int idCount;

	private ICODirEntry[] iconDirEntries;

	public ICODir(PICDateInputStream input) throws IOException {
		input.skipBytes(4);
		// Masking with 0xFFFF keeps counts above 32767 positive, so a stored 0xFFFF gives 65535
		// entries instead of a negative value.
		idCount = input.readShort() & 0xFFFF;
		iconDirEntries = new ICODirEntry[idCount];
		for (int i = 0; i < idCount; i++) {
			iconDirEntries[i] = new ICODirEntry(input);
		}
	}

	/**
	 * 注销方法
	 */
	protected void dispose() {
		if (iconDirEntries != null) {
			int length = iconDirEntries.length;
			for (int i = 0; i < length; i++) {
				iconDirEntries[i].dispose();
				iconDirEntries[i] = null;
			}
			iconDirEntries = null;
		}
	}

	protected int getCount() {
		return idCount;
	}

	protected ICODirEntry getEntry(int i) {
		return iconDirEntries[i];
	}
}
