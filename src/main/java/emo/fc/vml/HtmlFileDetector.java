/*
 * Decides whether a file or byte array holds HTML-like text, and flags when it looks like a MIME
 * mail document or carries an Excel notice. isHtmlFile rejects missing paths, directories and
 * ".txt" names, counts mail header lines in ".eml", "mht" and ".doc" files, and otherwise reads
 * the first 2048 bytes and hands them to isHtmlContent. isHtmlContent decodes a prefix of the
 * bytes under each charset of a fixed list in turn, applying regular expressions and literal
 * tag-prefix checks, and stops at the first charset that gives a positive result. If none does, it
 * checks the start of the text under the default charset for "<!DOCTYPE" or "<HTML>". The three
 * flags are instance state reset at the start of each isHtmlContent call, so they describe only
 * the most recent call.
 */
package emo.fc.vml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class HtmlFileDetector {
	
	/**
	 * Set when the content is classified as mail: enough header lines in isHtmlFile, or a
	 * "MIME-Version:" header in isHtmlContent.
	 */
	private boolean mimeDetected;
	/**
	 * Set when the decoded text contains the Excel notice sentence; that match alone also makes
	 * the result true.
	 */
	private boolean excelMarked;
	
	/**
	 * Set only by the prefix check that runs under the first charset, and cleared again when the
	 * text has neither prefix.
	 */
	private boolean altHtmlFlag; //内容以 +adw-html 或 +adw-table 开头
	
	/**
	 * 返回该参数文件是否是htm的Html文档
	 * @param htmlfile - 将被检测的文件
	 * @return true : 是 / false : 否
	 */
	public boolean isHtmlFile(File htmlfile) {
		// Rejected before any I/O, so no stream is opened for these paths.
		if(!htmlfile.exists() || htmlfile.isDirectory()) {
			return false; //文件不存在或是目录
		}

		// Any exception in the extension checks, including one thrown by close(), is swallowed and
		// detection falls through to the byte scan.
		try {
			// The name is lowercased, so extension tests ignore case; "mht" is tested without a
			// dot, so any name ending in those three letters takes the mail branch.
			String filename = htmlfile.getName().toLowerCase();

			// .txt 文本文档应该直接判断非
			if (filename.endsWith(".txt"))
				return false;

			if (filename.endsWith(".eml") || filename.endsWith("mht")) {
				BufferedReader reader = null;
				try {
					String[] mails = new String[] { "Return-Path",
							"Delivered-To", "Received", "From", "To", "Cc",
							"MIME-Version", "Subject", "Content-Typ" };
					// FileReader decodes with the platform default charset, and header names are
					// matched case-sensitively here; "Content-Typ" matches as a prefix of
					// "Content-Type".
					reader = new BufferedReader(new FileReader(htmlfile));
					int lines = 10;
					int cats = 0;
					// Pre-decrement from 10 gives at most 10 lines; a line counts once at most,
					// and only if it has a colon and contains one of the names. Example: "From:
					// a", "To: b", "Subject: c" give cats = 3 and the file is mail.
					while (--lines >= 0) {
						String line = reader.readLine();
						if (line == null)
							break;

						if (line.indexOf(':') == -1) // 头文件没有冒号分隔
							continue;
						for (String m : mails) {
							if (line.indexOf(m) != -1) {
								cats++;
								break;
							}
						}
					}
					// 存在三个以上邮件头文件，判定为htm
					if (cats >= 3) {
						mimeDetected = true;
						return true;
					}
				} catch (Exception e) {

				} finally {
					// A failing close here escapes to the outer catch, which also ends up at the
					// byte scan.
					if (reader != null)
						reader.close();
				}
			} else if (filename.endsWith(".doc")) { // Word文件
				BufferedReader reader = null;
				try {
					String[] mails = new String[] { "from", "mime-version",
							"subject", "content-type" };
					reader = new BufferedReader(new FileReader(htmlfile));
					// Word files get a shorter look: only 5 lines, lowercased before matching, so
					// header case does not matter, and 2 hits are enough.
					int lines = 5;
					int cats = 0;
					while (--lines >= 0) {
						String line = reader.readLine();
						if (line == null)
							break;

						if (line.indexOf(':') == -1) // 头文件没有冒号分隔
							continue;
						line = line.toLowerCase();
						for (String m : mails) {
							if (line.indexOf(m) != -1) {
								cats++;
								break;
							}
						}
					}
					// 存在两个以上邮件头文件，判定为htm
					if (cats >= 2) {
						mimeDetected = true;
						return true;
					}
				} catch (Exception e) {

				} finally {
					if (reader != null)
						reader.close();
				}
			}
		} catch (Exception ex) {

		}
		
		// One read only; if the file is shorter, the remaining bytes stay zero, and the full
		// 2048-byte array is passed on, so isHtmlContent always sees length 2048 from this path.
		byte[] buf = new byte[2048];
		
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(htmlfile);
			reader.read(buf);
		} catch(IOException e) {
			// An unreadable file counts as not HTML.
			return false;
		} finally {
			if(reader != null) {
				// Close errors are ignored because the bytes are already in buf.
				try { reader.close(); } catch(IOException e) {}
			}
		}
		return isHtmlContent(buf);
	}
	
	/**
	 * Returns true at the first charset whose decoded prefix passes one of the checks; the flags
	 * then say whether the match was a mail, Excel or "+adw" kind.
	 */
	public boolean isHtmlContent(byte[] bytes) {
		
		boolean result = false;
		
		ByteArrayInputStream reader = null;
		
		// Cleared per call so flags never carry over from an earlier input.
		mimeDetected = false;
		altHtmlFlag = false;
		excelMarked = false;
		
		//此处用解码集为参数创建流
		InputStreamReader fReader = null;
		
		/**
		 * 以下用不同编码逐一尝试
		 */
		String[] fuckingEncodeSet = new String[] {"8859_1", "UTF-16", "UTF-8",
				"GB2312", "GBK", "Big5", java.nio.charset.Charset.defaultCharset().name()};
		
		/**
		 * 强制取部分进行检测，当文件实际长度大于2048时，该函数只取前2048个字符检测
		 */
		int defLenLimit = 2048;
		
		try {
			CharBuffer buffer = null;
			
			reader = new ByteArrayInputStream(bytes);
			// For a ByteArrayInputStream, available() is the whole array length.
			int l = reader.available();
			if (l < defLenLimit) {
				if (l >= 13)
					defLenLimit = l;
				else
					return false; // 内容不足13个字节
			}
			// Halves odd lengths until even; a value that halves to 0 becomes 2. Example: l = 15
			// gives 15, 7, 3, 1, 0, then 2.
			while (defLenLimit % 2 != 0) {
				defLenLimit /= 2;
			}
			defLenLimit = defLenLimit > 0 ? defLenLimit : 2;
			// Doubles while twice the value stays below l, so the result is even and never larger
			// than l. Example: l = 15 grows 2, 4, 8 and stops at 8; l = 99 goes 49, 24, then 48,
			// 96.
			if (defLenLimit < 2048) {
				while (defLenLimit * 2 < l) { // 按可用长度放大检测长度
					defLenLimit *= 2;
				}
			}
			
			Pattern MP = Pattern.compile("<\\s*html\\s*([^>]*)>\\s*<\\w",
					Pattern.CASE_INSENSITIVE);
			Pattern TP = Pattern.compile("(<\\s*head\\s*([^>]*)>\\s*<\\w)|"
					+ "(<\\s*body\\s*([^>]*)>\\s*<\\w)|",
					Pattern.CASE_INSENSITIVE);
			// Case-sensitive: "MIME-Version:" after optional whitespace, then exactly one
			// whitespace character.
			Pattern DP = Pattern.compile("\\s*MIME-Version:\\s<*");
			
			// head counts chars, not bytes, and is reused by every charset; only the first len
			// chars of each read are wrapped.
			char[] head = new char[defLenLimit];
			// 8859_1 comes first and maps each byte to one char, so ASCII-based input is usually
			// decided on the first pass; names the runtime does not support are skipped.
			for (int i = 0; i < fuckingEncodeSet.length; ++i) {
				
				Charset fcharset = null;
				try {
					fcharset = Charset.forName(fuckingEncodeSet[i]);
				} catch(Exception e) {
					continue;
				}
				
				// Each charset needs a fresh stream over the same bytes so decoding restarts at
				// byte 0; the previous pair is closed first.
				if(fReader != null) {
					try {
						fReader.close();
					} catch(Exception e) {}
				}
				
				if(reader != null) {
					try {
						reader.close();
					} catch(Exception e) {}
				}
				
				reader = new ByteArrayInputStream(bytes);
				
				fReader = new InputStreamReader(reader, fcharset);
				
				int len = fReader.read(head);
				if(len <= 0)
					continue;
				// slice() gives position 0 and capacity len, so later clear() and rewind() calls
				// return to the start of this decoding only.
				buffer = CharBuffer.wrap(head, 0, len).slice();

				// clear() is needed before each scan that follows get() calls, since get() moves
				// the position the matcher and loops start from.
				if (MP.matcher(buffer).find()) {
					result = true; // <html> 标签后紧跟其它标签
				}
				
				((Buffer) buffer).clear();
				
				// Compiled on every pass; a match sets both excelMarked and result.
				Pattern ep = Pattern
						.compile("\\s*For Excel XP or later versions only.\\s<*");
				if (ep.matcher(buffer).find()) { // 含 Excel 说明文字
					excelMarked = true;
					result = true;
				}
				if (result) {
					((Buffer) buffer).clear();
					if (TP.matcher(buffer).find()) {
						((Buffer) buffer).clear();
						result = false;
						// result becomes true only when the first non-blank char is '<'. Example:
						// "  <p>" gives true, "Subject: x" gives false.
						while (buffer.remaining() > 0) { // 排除空行与换行等空白字符
							char c = buffer.get();
							if (c == '\n' || c == '\t' || c == '\r'
									|| c == ' ') {
								continue;
							} else {
								if (c == '<') {
									result = true;
								}
								break;
							}
						}
						int n = 10;
						// Reads at most 11 more chars, because n-- >= 0 starting at 10 passes 11
						// times; any '<' among them sets result, none clears it.
						while (buffer.remaining() > 0 && n-- >= 0) { // 排除空行与换行等空白字符
							char c = buffer.get();
							if (c == '\n' || c == '\t' || c == '\r'
									|| c == ' ') {
								continue;
							} else {
								if (c == '<') {
									result = true;
									continue;
								}
							}
						}
						((Buffer) buffer).clear();
						// A MIME-Version match ends the loop as mail: directly when a '<' was
						// seen, otherwise through the second DP check, which runs on the same
						// cleared buffer.
						if (DP.matcher(buffer).find()) {
							if (result) {
								mimeDetected = true;
								break; // 邮件文件
							} else {
								((Buffer) buffer).clear();
								if (DP.matcher(buffer).find()) {
									result = true;
									mimeDetected = true;
									break; // 邮件文件
								} else {
									((Buffer) buffer).clear();
									while (buffer.remaining() > 0) {
										char c = buffer.get();
										if (c != '\n') {
											if (c != '\t') {
												if (c != '\r') {
													if (c != ' ')
														break;
													continue;
												}
												continue;
											}
											continue;
										}
									}
									char[] mpattern = new char[12];
									mpattern[0] = 'I';
									mpattern[1] = 'M';
									mpattern[2] = 'E';
									mpattern[3] = '-';
									mpattern[4] = 'V';
									mpattern[5] = 'e';
									mpattern[6] = 'r';
									mpattern[7] = 's';
									mpattern[8] = 'i';
									mpattern[9] = 'o';
									mpattern[10] = 'n';
									mpattern[11] = ':';
									int index = 0;
									result = true;
									mimeDetected = true;
									while ((buffer.remaining() > 0) && index < mpattern.length) { 
										char ch = (char)buffer.get();
										if (ch != mpattern[index]) {
											result = mimeDetected = false;
											break;
										}
										++index;
									}
									if (result) {
										mimeDetected = true;
										break; // 邮件文件
									}
								}
							}
						}
						// Later charsets test for the MIME header in place of the <html> pattern.
						MP = DP; // 之后的编码改用 MIME 头模式检测
					} else {
						result = false;
						// Later charsets use TP as their first test in place of MP.
						MP = TP;
					}
				} else {
					((Buffer) buffer).clear();
					// capacity equals the decoded char count, so text shorter than 6 chars skips
					// all literal prefix checks.
					if (buffer.capacity() >= 6) {
						char[] hpattern = new char[6];
						hpattern[0] = '<';
						hpattern[1] = 'H';
						hpattern[2] = 'T';
						hpattern[3] = 'M';
						hpattern[4] = 'L';
						hpattern[5] = '>';
						int index = 0;
						// After skipping leading blanks, a '<' there sets index to 1 so matching
						// continues at 'H'; if that char is not '<' it is still consumed and
						// matching starts at '<' on the next char.
						while (buffer.remaining() > 0) { // 跳过空行空格换行等空白符
							char s = buffer.get();
							if (s == '\n' || s == '\t' || s == '\r'
									|| s == ' ') {
								continue;
							} else {
								if (s == '<') {
									index = 1;
								}
								break;
							}
						}
						// Each prefix check below sets result true and clears it on the first
						// mismatch; if the text ends before the pattern does, result stays true. A
						// chain of if (!result) blocks means the first success skips the rest.
						result = true;
						while (buffer.remaining() > 0
								&& index < hpattern.length) { // 开头为<html>是html文件
							char ch = Character.toUpperCase(buffer
									.get());
							if (ch != hpattern[index]) {
								result = false;
								break;
							}
							++index;
						}
						if (!result) {
							// Plain "<HTML" at position 0 with no blank skipping, so attributes
							// after the name are allowed.
							result = true;
							hpattern = new char[5];
							hpattern[0] = '<';
							hpattern[1] = 'H';
							hpattern[2] = 'T';
							hpattern[3] = 'M';
							hpattern[4] = 'L';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) {
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							result = true;
							hpattern = new char[9];
							hpattern[0] = '<';
							hpattern[1] = '!';
							hpattern[2] = 'D';
							hpattern[3] = 'O';
							hpattern[4] = 'C';
							hpattern[5] = 'T';
							hpattern[6] = 'Y';
							hpattern[7] = 'P';
							hpattern[8] = 'E';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) {
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							// Skips spaces, CR, LF and the chars 0xEF, 0xBB and 0xBF (not tabs)
							// before requiring '<' and then "TABLE" case-insensitively.
							result = true;
							hpattern = new char[6];
							hpattern[0] = '<';
							hpattern[1] = 'T';
							hpattern[2] = 'A';
							hpattern[3] = 'B';
							hpattern[4] = 'L';
							hpattern[5] = 'E';
							index = 1;
							char c = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0) { 
								c = buffer.get();
								if (Character.toUpperCase(c) == ' ') { // 去除空格
									continue;
								}
								if (Character.toUpperCase(c) == '\r') { // 去除回车符
									continue;
								}
								if (Character.toUpperCase(c) == '\n'
										|| c == 0xef || c == 0xbb
										|| c == 0xbf) {
									continue;
								} else {
									break;
								}
							}
							if (Character.toUpperCase(c) == hpattern[0]
									&& buffer.position() < buffer
											.limit()) { // 第一个字符匹配后从第二个开始匹配
								while (buffer.remaining() > 0
										&& index < hpattern.length) { // 开头为<table是html文件
									char ch = Character.toUpperCase(buffer
											.get());
									if (ch != hpattern[index]) {
										result = false;
										break;
									}
									++index;
								}
							} else {
								result = false;
							}
						}
						if (!result) {
							result = true;
							hpattern = new char[5];
							hpattern[0] = '<';
							hpattern[1] = '!';
							hpattern[2] = '-';
							hpattern[3] = '-';
							hpattern[4] = 'P';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) {
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							result = true;
							hpattern = new char[6];
							hpattern[0] = '<';
							hpattern[1] = 'S';
							hpattern[2] = 'T';
							hpattern[3] = 'Y';
							hpattern[4] = 'L';
							hpattern[5] = 'E';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { 
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							// Chars 0xEF, 0xBB and 0xBF are skipped anywhere in the compared run,
							// not only at the start.
							result = true;
							hpattern = new char[5];
							hpattern[0] = '<';
							hpattern[1] = 'M';
							hpattern[2] = 'E';
							hpattern[3] = 'T';
							hpattern[4] = 'A';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { // 跳过utf-8文件头 EF BB BF
								char s = buffer.get();
								if (s == 0xef || s == 0xbb
										|| s == 0xbf) {
									continue;
								}
								char ch = Character.toUpperCase(s);
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							result = true;
							hpattern = new char[5];
							hpattern[0] = '<';
							hpattern[1] = 'H';
							hpattern[2] = 'E';
							hpattern[3] = 'A';
							hpattern[4] = 'D';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { 
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							result = true;
							hpattern = new char[5];
							hpattern[0] = '<';
							hpattern[1] = 'B';
							hpattern[2] = 'O';
							hpattern[3] = 'D';
							hpattern[4] = 'Y';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { 
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							// A fixed 29-character sequence is compared from position 0, using the
							// same upper-case comparison as the tag checks.
							result = true;
							hpattern = new char[29];
							hpattern[0] = '\u0d0a';
							hpattern[1] = '\u0d0a';
							hpattern[2] = '\u0d0a';
							hpattern[3] = '\u0d0a';
							hpattern[4] = '\u0d0a';
							hpattern[5] = '\u0d0a';
							hpattern[6] = '\u0d0a';
							hpattern[7] = '\u0d0a';
							hpattern[8] = '\u0d0a';
							hpattern[9] = '\u0d0a';
							hpattern[10] = '\u0d0a';
							hpattern[11] = '\u0d0a';
							hpattern[12] = '\u200d';
							hpattern[13] = '\u0a3c';
							hpattern[14] = '\u6d65';
							hpattern[15] = '\u7461';
							hpattern[16] = '\u2068';
							hpattern[17] = '\u7474';
							hpattern[18] = '\u702d';
							hpattern[19] = '\u6571';
							hpattern[20] = '\u7569';
							hpattern[21] = '\u763d';
							hpattern[22] = '\u2243';
							hpattern[23] = '\u6f6e';
							hpattern[24] = '\u7465';
							hpattern[25] = '\u6e74';
							hpattern[26] = '\u2d54';
							hpattern[27] = '\u7970';
							hpattern[28] = '\u6522';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { 
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							// Blanks and the three marker chars are skipped anywhere, so "\n < d i
							// v" still matches.
							result = true;
							hpattern = new char[4];
							hpattern[0] = '<';
							hpattern[1] = 'D';
							hpattern[2] = 'I';
							hpattern[3] = 'V';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { 
								char s = buffer.get();
								if (s == 0xef || s == 0xbb
										|| s == 0xbf || s == '\n'
										|| s == '\t' || s == '\r'
										|| s == ' ')
									continue;
								char ch = Character.toUpperCase(s);
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						if (!result) {
							// Blanks are skipped between letters too, so "< b o d y" matches.
							result = true;
							hpattern = new char[5];
							hpattern[0] = '<';
							hpattern[1] = 'B';
							hpattern[2] = 'O';
							hpattern[3] = 'D';
							hpattern[4] = 'Y';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { // 跳过空白字符
								char s = buffer.get();
								if (s == '\n' || s == '\t' || s == '\r'
										|| s == ' ') {
									continue;
								}
								char ch = Character.toUpperCase(s);
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
					
						if (!result) {
							// Keeps only the low byte of each char and decodes up to 512 such
							// bytes as UTF-16LE; under 8859_1 this rebuilds the input bytes. It
							// needs the bytes FF FE at the start, and "<html" and "<head"
							// somewhere after index 0.
							byte[] utf16 = new byte[512];
							index = 0;
							((Buffer) buffer).rewind();
							while ((buffer.remaining() > 0)
									&& index < utf16.length) {
								utf16[index++] = (byte)buffer.get();
							}
							String s = new String(utf16, "utf-16le");
							s = s.toLowerCase();
							if (utf16[0] == -1
									&& utf16[1] == -2
									&& (s.indexOf("<html") > 0 && s
											.indexOf("<head") > 0)) {
								result = true;
							}
						}
					
						if (!result) {
							result = true;
							hpattern = new char[7];
							hpattern[0] = '<';
							hpattern[1] = 'S';
							hpattern[2] = 'C';
							hpattern[3] = 'R';
							hpattern[4] = 'I';
							hpattern[5] = 'P';
							hpattern[6] = 'T';
							index = 0;
							((Buffer) buffer).rewind();
							while (buffer.remaining() > 0
									&& index < hpattern.length) { 
								char ch = Character.toUpperCase(buffer
										.get());
								if (ch != hpattern[index]) {
									result = false;
									break;
								}
								++index;
							}
						}
						// A literal prefix match means HTML, not mail, and ends the charset loop.
						if (result) {
							mimeDetected = false;
							break;
						}
					}
					((Buffer) buffer).clear();
					// On a MIME-Version match, the first non-blank char is consumed by the skip
					// loop, so the next chars must read "IME-Version:". Example: "MIME-Version:
					// 1.0" consumes 'M', matches the rest and ends the loop as mail.
					if (DP.matcher(buffer).find()) { // 邮件文件
						if (result) {
							mimeDetected = true;
							break;
						}
						((Buffer) buffer).clear();
						while (buffer.remaining() > 0) {
							char c = buffer.get();
							if (c == '\n' || c == '\t'
									|| c == '\r'
									|| c == ' ') {
								continue;
							} else {
								break;
							}
						}
						char[] mpattern = new char[12];
						mpattern[0] = 'I';
						mpattern[1] = 'M';
						mpattern[2] = 'E';
						mpattern[3] = '-';
						mpattern[4] = 'V';
						mpattern[5] = 'e';
						mpattern[6] = 'r';
						mpattern[7] = 's';
						mpattern[8] = 'i';
						mpattern[9] = 'o';
						mpattern[10] = 'n';
						mpattern[11] = ':';
						int index = 0;
						result = true;
						mimeDetected = true;
						while ((buffer.remaining() > 0)
								&& index < mpattern.length) { 
							char c = buffer.get();
							if (c != mpattern[index]) {
								result = mimeDetected = false;
								break;
							}
							++index;
						}
						if (result) {
							mimeDetected = true;
							break; // 邮件文件
						}
					}
					MP = DP; // 之后的编码改用 MIME 头模式检测
				}
				// Only under the first charset and only when nothing else matched: the text must
				// begin exactly with "+adw-html" or "+adw-table", ignoring case; a mismatch clears
				// altHtmlFlag and mimeDetected.
				if (!result && i == 0) {
					((Buffer) buffer).clear();
					result = true;
					char[] hpattern = new char[9];
					hpattern[0] = '+';
					hpattern[1] = 'a';
					hpattern[2] = 'd';
					hpattern[3] = 'w';
					hpattern[4] = '-';
					hpattern[5] = 'h';
					hpattern[6] = 't';
					hpattern[7] = 'm';
					hpattern[8] = 'l';
					int index = 0;
					altHtmlFlag = true;
					while (buffer.remaining() > 0
							&& index < hpattern.length) { 
						char ch = Character.toLowerCase(buffer
								.get());
						if (ch != hpattern[index]) {
							result = altHtmlFlag = mimeDetected = false;
							break;
						}
						++index;
					}
					if (!result) {
						((Buffer) buffer).clear();
						result = true;
						hpattern = new char[10];
						hpattern[0] = '+';
						hpattern[1] = 'a';
						hpattern[2] = 'd';
						hpattern[3] = 'w';
						hpattern[4] = '-';
						hpattern[5] = 't';
						hpattern[6] = 'a';
						hpattern[7] = 'b';
						hpattern[8] = 'l';
						hpattern[9] = 'e';
						index = 0;
						altHtmlFlag = true;
						while (buffer.remaining() > 0
								&& index < hpattern.length) { 
							char ch = Character
									.toLowerCase(buffer.get());
							if (ch != hpattern[index]) {
								result = altHtmlFlag = mimeDetected = false;
								break;
							}
							++index;
						}
					}
				}
				// The first charset that yields a positive result ends the search; flags set by
				// that pass are kept.
				if (result) {
					break;
				}
			}
		} catch(Exception e) {
			
		} finally {
			// Runs after any exception too, so a failure in the loop still gets this last check
			// with the charset at the end of the list.
			if (!result) {
				// 各编码均未判定时，用默认编码检查开头
				if(reader != null) {
					try {
						reader.close();
					} catch(Exception e) {
						
					}
				}
				try {
					reader = new ByteArrayInputStream(bytes);
					fReader = new InputStreamReader(reader,
							fuckingEncodeSet[fuckingEncodeSet.length - 1]);
					// Only 60 chars are read; after trim() and upper-casing, "<HTML>" must have
					// its closing bracket right after the name, unlike the earlier "<HTML" check.
					char[] start = new char[60];
					int len = fReader.read(start);
					if (len > 0) {
						String s = String.valueOf(start, 0, len).trim()
								.toUpperCase();
						if (s.startsWith("<!DOCTYPE") || s.startsWith("<HTML>")) {
							result = true;
						}
					}
				} catch(Exception e) {
					
				} finally {
					if (fReader != null) {
						try {
							// reader is nulled here so the close after the finally block is
							// skipped.
							reader.close();
							reader = null;
							fReader.close();
						} catch(Exception e) {
							
						}
					}
				}
			}
		}
		// Closes the stream left open when the loop ended with a positive result or the last check
		// failed before creating fReader.
		if(reader != null) {
			try {
				reader.close();
			} catch(Exception e) {
				
			}
		}
		return result;
	}
}
