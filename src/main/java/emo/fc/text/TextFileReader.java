package emo.fc.text;

import emo.dialog.CrashLogger;
import emo.fc.attr.BiffUtil;
import emo.file.storage.DocumentHandler;
import emo.main.SystemConfig;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * txt文件读取.
 */
public class TextFileReader implements app.fc.DocumentReader {

	private String[] encodings = new String[] { "Cp1257", "Cp775",
			"MacCentralEurope", "KOI8_R", "Cp1251", "ISO8859_2", "Cp1250",
			"Cp1253", "Cp875", "Cp1255", "ISO8859_15", "GB18030", "GBK",
			"EUC_CN", "MS936", "Big5", "EUC_TW", "MS950", "Cp950", "SJIS",
			"ISO2022JP", "EUC_JP", "JISAutoDetect", "EUC_KR", "ISO2022KR",
			"MS949", "x-Johab", "KOI8_R", "Cp866", "MS874", "Cp874",
			"MacThai", "UTF-16LE", "UTF-16BE", "UTF-8", "UTF-16", "CP1258",
			"ISO8859_1", "Cp1252", "Cp850", "ISO8859_6", "Cp420",
			"MacArabic", SystemConfig.DEFAULTENCODE };

	private File file;
	private SheetContext binder;

	public TextFileReader(File file) {
		this.file = file;
	}
	
	private boolean isLegacyEncoding(String encoding) {
		int i = indexOfEncoding(encoding);
		return i > 10 && i < 27;
	}
	
	/*
	 * 按检测到的编码读取文本文件, 并写入文档.
	 */
	private boolean loadText(String filePath, DocumentModel content){
		String encoding = SystemConfig.DEFAULTENCODE;
		Reader fileReader;
		
		long length;
		try {
			File textFile = new File(filePath);
			encoding = BiffUtil.detectEncoding(textFile);
			FileInputStream fileInputStream = new FileInputStream(textFile);
			length = textFile.length();
			try {
				fileReader = new InputStreamReader(fileInputStream, encoding);
			} catch (UnsupportedEncodingException e) {
				fileReader = new InputStreamReader(fileInputStream);
				encoding = ((InputStreamReader) fileReader).getEncoding();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException("WP235033", e);
			return false;
		}
		
		BufferedReader br = new BufferedReader(fileReader);
		StringBuffer stringBuffer = null;
		if(length > 10000){
			stringBuffer = new StringBuffer(10000);
		}else{
			stringBuffer = new StringBuffer(1000);
		}
		
		String tempString = null;
		int line = 1;
		int max = 1000; 
		long sourcelen = 0;
		long curlen = 0;
		try {
			content.writeLock();

			// 分批添加文件到文档
			tempString = br.readLine();
			while(tempString != null){
				if(line % max == 0){
					char[] tempSourceChars = new char[stringBuffer.length()];
					stringBuffer.getChars(0, stringBuffer.length(), tempSourceChars, 0);
					tempSourceChars = normalizeChars(tempSourceChars);
					MUtilities.minsertString(content, sourcelen, tempSourceChars, null);
					sourcelen = sourcelen + stringBuffer.length();

					curlen = curlen +  stringBuffer.length(); 
					stringBuffer.setLength(0);
					
				}
				
				stringBuffer.append(tempString);
				tempString = br.readLine();
				if(tempString != null){
					stringBuffer.append('\n');
				}
				line ++;
			}
			br.close();
	
		} catch (Exception e) {
			try {
				br.close();
			} catch (Exception ex) {
			}
			e.printStackTrace();
			return false;
		}
		
		char[] tempSourceChars = new char[stringBuffer.length()];
		stringBuffer.getChars(0, stringBuffer.length(), tempSourceChars, 0);
		tempSourceChars = normalizeChars(tempSourceChars);
		MUtilities.minsertString(content, sourcelen, tempSourceChars, null);
			
		WeakReference<StringBuffer> sb = new WeakReference<StringBuffer>(stringBuffer);
		
		// 对这类编码, 将西文字体设为与东亚字体相同
		if(isLegacyEncoding(encoding)) {
			AttrStyleManager manager = content.getAttributeStyleManager();
			String asiaName = manager.getAsiaName(content.getLeaf(0));
			String name = asiaName;
			if(name != null) {
				AttributeArraySet attr = new AttributeArraySet();
				manager.setLatinName(attr, name);
				content.setLeafAttributes(0, content.getLength(0), attr);
			}
		}
		
		return true;
	}
	
	// 替换控制字符: 0x05转为0x07, 换页符转为0x0f, 0x0f转为空格
	private char[] normalizeChars(char[] arr) {
		for(int i = 0; i < arr.length; i++) {
			switch (arr[i]) {
				case '\u0005':
					arr[i] = '\u0007';
					break;
				case '\f':
					arr[i] = '\u000f';
					break;
				case '\u000f':
					arr[i] = ' ';
					break;
			}
		}
		return arr;
	}
	
	/*
	 * 查找编码在编码数组中的下标, 未找到时返回0.
	 */
	private int indexOfEncoding(String str) {
		int i;
		for(i = 0; i < this.encodings.length; i++) {
			if(str.endsWith(this.encodings[i])) {
				return i;
			}
		}
		return 0;
	}

	public void beginReading() {

	}

	public void dispose() {
		this.encodings = null;
		this.file = null;
		this.binder = null;
	}

	public void endReading() {

	}

	public SheetContext getBinder() {
		return this.binder;
	}

	public void readFile(SheetContext context, int flag) {
		String path = DocumentHandler.toPath(this.file);
		AuxSheet sheet = DocumentManager.newDocument(path);
		boolean o = this.loadText(path, new WPDocument(sheet));
		if(o == true) {
			this.binder = sheet.getParent();
			// the loaded text is not yet a saved document: its modified bit is set
			this.binder.setModified(true);
		}
	}

}
