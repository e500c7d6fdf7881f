package com.syrotro.ui.fileManager;

/**
 * A file of a listing that is not a local File (NativeFileAdapter shows both): its name, its size
 * and modification time as display text, and whether it is a folder.
 */
public class FileInfoEntity {
	private String name;
	private String size;
	private String modifyTime;
	private boolean folder;

	public FileInfoEntity(String name, String size, String modifyTime, boolean folder) {
		this.name = name;
		this.size = size;
		this.modifyTime = modifyTime;
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public boolean isFolder() {
		return folder;
	}
}
