/*
 * Passes byte buffers to the inherited processBytes unless they are marked ASCII or are null,
 * reports the inherited finished flag, and forwards emitted text to an optional listener.
 */
package emo.text.charset;

public class ProbeHandler extends ClipboardUtil {
	
	CharUtils listener = null;
	
	public ProbeHandler() {
		super();
	}
	
	public ProbeHandler(int langFilter) {
		super(langFilter);
	}

	public void setListener(CharUtils listener) {
		this.listener = listener;
	}
	
	@Override
	public void emitText(String text) {
		if(listener!=null) {
			listener.onText(text);
		}
	}
	
	/**
	 * A length of 0 counts as ASCII.
	 */
	public boolean isAscii(byte[] buf, int len) {
		for(int i=0; i<len; i++) {
			if((buf[i] & 0x80)!=0) {
				return false;
			}
		}
		return true;
	}
	
	public boolean handleData(byte[] buf, int len, boolean ascii) {
		if(ascii||buf==null) return false;
		else {
			processBytes(buf, len);
		}
		return finished;
	}

}
