/*
 * Wraps a UOF zip package: open loads it and reads uof.xml. getVersion returns 32 only when that
 * manifest has version "2.0" (trimmed) and a mimetype equal, ignoring case, to the first known
 * mime type; otherwise it returns -1.
 */
package emo.fc.field;

import emo.fc.convert.KeywordTables;
import app.strings.OOXReader;

import java.io.File;
import java.io.IOException;

import org.dom4j.Element;

public class UofPackage {
	
	private String path;
	public  OOXReader zipPackage;
	private int version = -1;
	
	public UofPackage(File file) {
		zipPackage = new OOXReader(file, 31);
		path = file.getAbsolutePath();
	}
	
	private void readManifest(){
		Element dom = zipPackage.parseXml("uof.xml");
		if(dom != null){
			String version = dom.attributeValue("version_0003");
			if(version == null || !"2.0".equals(version.trim())) {
				return;
			}
			version = dom.attributeValue("mimetype_0001");
			if(KeywordTables.mimeTypes[0].equalsIgnoreCase(version)){
				this.version = 32;
			}
		}
	}
	
	public void open() throws IOException {
		zipPackage.load();
		readManifest();
	}
	
	public void close(){
		path = null;
		// Repeated close calls are harmless, since the reader is released only while it is still
		// set.
		if(null != zipPackage){
			zipPackage.release();
			zipPackage = null;
		}
	}
	
	public int getVersion(){
		return version;
	}

}
