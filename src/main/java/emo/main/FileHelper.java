/*
 * Gathers the app's file handling: detecting a file's type from its name and leading bytes,
 * opening a file into a SheetContext through a DocumentReader, and saving a document model back to
 * binary, text, PDF or image form. A save runs on a SaveThread that calls the command manager's
 * saveAs and then posts message 4368 to a SaveHandle, which finishes the UI side and may close the
 * app. Static fields carry state between calls: isClick blocks a second save while one runs,
 * modify latches the unsaved-changes state, isSaveTime switches the handler to a light refresh,
 * and fileBuilder holds a progressive build that saveAppToMSFile completes before writing.
 */
package emo.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;

import emo.dialog.CrashLogger;
import emo.dialog.ErrorDialog;
import emo.dialog.PathUtil;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import app.fc.DocumentReader;
import app.fc.FileFormats;
import app.fc.FormatException;
import emo.fc.attr.BiffUtil;
import emo.fc.field.UofPackage;
import emo.fc.ole.CompoundFile;
import emo.fc.drawing.OleObjectBuilder;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.vml.HtmlFileDetector;
import emo.file.storage.DataStream;
import emo.file.storage.DocumentHandler;
import emo.hit.EditView;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.shape2.PenManager;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.view.PresentationView;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetView;
import emo.text.font.FontFallback;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.layout.LayoutContainer;
import emo.wp.action.EditorControl;
import emo.wp.action.PageRenderer;
import emo.wp.action.ViewCache;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.PageLayout;
import emo.wp.model.MUtilities2;
import emo.wp.model.WPDocument;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.BitmapCanvas;
import unnamed.PageSize;
import unnamed.PdfDocument;
import unnamed.PdfImage;
import unnamed.PdfWriter;

public class FileHelper {
	/**
	 * Set when a save thread is launched and cleared at the end of SaveThread.run, so save_file_
	 * and save_Tempfile_ ignore any save request made in between.
	 */
	private static boolean isClick;
	/**
	 * Reset by openFileDirectly; SaveThread.run can only turn it on, from needAlertSave, so once
	 * true it stays true until the next direct open.
	 */
	private static boolean modify = false;
	private static boolean isFirstSave = false;
	private static SaveThread saveThread;
	public static boolean needPassword = false;
	/**
	 * When true, SaveHandle consumes it and only refreshes the read view instead of running its
	 * save_file follow-up, and SaveThread.run restores the binder's display name and rebinds the
	 * command manager after saving.
	 */
	public static boolean isSaveTime = false;
	/**
	 * Progressive build still owed before a binary save; saveAppToMSFile builds the missing parts
	 * and sets this to null once isBuildAll reports that every part is built.
	 */
	public static BuildProgress fileBuilder = null;

	/**
	 * White fill used by saveXlsToPdf to clear the output bitmap before each tile, so areas
	 * outside the clip stay white.
	 */
	private static final Paint fillPaint = fillPaint();

	/**
	 * Tests write access by opening in read-write mode. For a directory it looks for a free probe
	 * name ($test, then $test2, $test3 and so on), then opens, closes and deletes that file. For a
	 * plain file, opening may create it, so a file that did not exist before is deleted again. A
	 * null argument returns true; only an IOException gives false.
	 */
	public static boolean canWrite(File f) {
		if (f != null) {
			DataStream raf = null;
			try {
				if(f.isDirectory()) {
					String name = f.getPath();
					name += File.separatorChar + "$test";
					File cf = getCanonicalFile(name);
					int i = 2;
					while (cf.exists()) {
						cf = getCanonicalFile(name + i);
						i ++;
					}
					raf = new DataStream(cf, "rw");
					raf.close();
					cf.delete();
				} else {
					boolean exist = f.exists();
					raf = new DataStream(f, "rw");
					if(!exist) {
						f.delete();
					}
				}
			} catch (IOException e) {
				return false;
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return true;
	}

	/**
	 * Undo history is dropped first, and any failure there is ignored because all the following
	 * steps sit in the finally block.
	 */
	private static void closeApp(MainApp mainApp, boolean isClose, SheetContext binder, String filename) {
	    try {
	        binder.getCommandManager().discardUndo();
		} catch (Exception e) {
		} finally {
		    // Runs only when isOA holds, the device model starts with the given prefix and the API
		    // level is 23 or higher. The saved file is copied to a temp name, the original is
		    // deleted, the copy is renamed back, and a media scan is requested for the path.
		    if (mainApp.isOA() && Build.MODEL.startsWith("EBEN") && Integer.parseInt(Build.VERSION.SDK) >= 23) {
		        File tmpFile = new File(filename);
		        String tmpTempName = SystemConfig.USER_TEMP_PATH + ".temp_save";
                File tmpTempFile = copyFile(filename, tmpTempName);
                if (tmpTempFile != null) {
                    tmpFile.delete();
                    tmpTempFile.renameTo(new File(filename));
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(tmpFile);
                intent.setData(uri);
                mainApp.getContext().sendBroadcast(intent);
                System.out.println("copy file " + tmpFile.getPath());
            }
            // On close, the app itself closes only when no upload URL of at least two characters
            // is set; the application action runs in either case. Otherwise the read view and
            // status are refreshed, and resetFlag clears the must-save flags and closes the
            // binder.
            if (isClose) {
                if (mainApp.getUploadURL() == null || mainApp.getUploadURL().length() < 2) {
                    mainApp.closeApp();
                }
                YozoApplication.getInstance().performActionFromApplication(355, null);
            } else {
                mainApp.afterSaveForReadView();
                mainApp.updateStatus();
                resetFlag(binder);
            }
		}
	}

    /**
     * 关闭文件
     */
    public static void closeCurrentFile(MainApp mainApp) {
	    mainApp.closeApp();
    }

    /**
     * Copies tmpname to tmpTempName in 1444-byte chunks, after deleting an old target or creating
     * the target's parent folders. When the source is missing, nothing is copied but the File
     * object is still returned. Any exception gives null, and closeApp then skips its
     * delete-and-rename.
     */
    private static File copyFile(String tmpname, String tmpTempName) {
        File tmpTempFile = null;
        try {
            tmpTempFile = new File(tmpTempName);
            if (tmpTempFile.exists()) {
                tmpTempFile.delete();
            } else if (!tmpTempFile.getParentFile().exists()) {
                tmpTempFile.getParentFile().mkdirs();
            }
            File oldfile = new File(tmpname);
            if (oldfile.exists()) {
                int byteSread = 0;
                InputStream inStream = new FileInputStream(tmpname); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(tmpTempName);
                    try {
                        byte[] buffer = new byte[1444];
                        while ((byteSread = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteSread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmpTempFile = null;
        }
        return tmpTempFile;
    }

    /**
     * Copies until read returns 0 or less. The caller owns and closes the input stream; this
     * method closes only the output.
     */
    private static void createFile(InputStream is, File file) throws IOException {
		FileOutputStream fos = null;
		try {
			byte[] buf = new byte[1024];
			fos = new FileOutputStream(file);
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 反回文件是否修改过
	 * 
	 * @return 是否修改
	 */
	public static boolean fileModify() {
		return modify;
	}

	public static Paint fillPaint() {
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		return p;
	}

	/**
	 * Height in pixels from startY down to the bottom of row endR. The first term is negative when
	 * the clip starts inside row startR: with row startR at y 0, startY 10 and three rows of 30,
	 * the result is -10 + 90 = 80.
	 */
	private static int getAllHeight(SheetView sheetView, int startR, int endR,
			int startY) {
		int line_h = 0;
		int con_y = sheetView.findRowIndex(sheetView.getActiveRegionViewID(),
				startR, false);
		line_h = con_y - startY; // 扣除第一行在起始剪裁位置之前的部分
		for (int i = startR; i <= endR; i++) {
			line_h += sheetView.getRowHeight(i);
		}
		return line_h;
	}

	/**
	 * Column version of getAllHeight: the X of column startC minus startX, plus the pixel widths
	 * of columns startC through endC.
	 */
	private static int getAllWidth(SheetView sheetView, int startC, int endC,
			int startX) {
		int line_w = 0;
		int con_x = sheetView.getColumnX(sheetView.getActiveRegionViewID(),
				startC, false);
		line_w = con_x - startX; // 扣除第一列在起始剪裁位置之前的部分
		for (int i = startC; i <= endC; i++) {
			line_w += sheetView.getColumnPixelWidth(i);
		}
		return line_w;
	}

	public static File getCanonicalFile(String name) {
		File cf = null;
		cf = new File(name);
		return cf;
	}

	/**
	 * 获得默认的文件保存的地址
	 * @return 默认地址
	 */
	public static String getDefaultSavePath() {
	    return PathUtil.getPath(0);
	}

	/**
	 * Finds the column whose right edge reaches or passes canvasWidth when drawing starts at
	 * startX. It begins with the visible part of column startC (its width minus how far startX
	 * lies inside it) and then adds whole columns. Example: columns 40 wide, column startC at x 0,
	 * startX 0, canvas 100 gives sums 40, 80, 120, so endC = startC + 2.
	 */
	private static int getEndColumnIndex(SheetView sheetView, int startC,
			int canvasWidth, int startX) {
		int line_w = sheetView.getColumnX(sheetView.getActiveRegionViewID(),
				startC, false);
		line_w = startX - line_w; // 画第一列时列的起始剪裁位置
		line_w = sheetView.getColumnPixelWidth(startC) - line_w;
		int endC = startC;
		while (line_w < canvasWidth) {
			endC++;
			line_w += sheetView.getColumnPixelWidth(endC);
		}
		return endC;
	}

	/**
	 * Same search over rows. With rows 30 high, row startR at y 0, startY 0 and a canvas 100 high,
	 * the sums are 30, 60, 90, 120, giving endR = startR + 3, the row cut by the bottom edge.
	 */
	private static int getEndRowIndex(SheetView sheetView, int startR,
			int canvasHeight, int startY) {
		int line_h = sheetView.findRowIndex(sheetView.getActiveRegionViewID(),
				startR, false);
		line_h = startY - line_h; // 画第一行时行的起始剪裁位置
		line_h = sheetView.getRowHeight(startR) - line_h;
		int endR = startR;
		while (line_h < canvasHeight) {
			endR++;
			line_h += sheetView.getRowHeight(endR);
		}
		return endR;
	}

	/**
	 * Turns an open failure into a negative code. FormatException codes 0, 1, 2, 4 and -1 give -3,
	 * -4, -5, -6 and -7, and a missing file gives -2. Everything else gives -1, including
	 * FormatException codes not listed.
	 */
	public static int getExceptionType(Exception e) {
		int n = -1;
		if (e instanceof FormatException) {
			int t = ((FormatException) e).getCode();
			if (t == 0) {
				n = -3;
			} else if (t == 1) {
				n = -4;
			} else if (t == 2) {
				n = -5;
			} else if (t == 4) {
			    n = -6;
			} else if (t == -1) {
				n = -7;
			}
		} else if (e instanceof FileNotFoundException) {
			n = -2;
		}
		return n;
	}

	/**
	 * Names that already end in one of the listed extensions are returned unchanged. Otherwise the
	 * extension of the binder's display name, taken from its last dot, is appended. For example,
	 * name report with display name a.xlsx gives report.xlsx; a display name without a dot leaves
	 * the name as it is.
	 */
	public static String getFileName(SheetContext binder, File file, String name) {
		String str = name.toLowerCase();
		if (str.endsWith(".ppt") || str.endsWith(".xls") || str.endsWith(".doc")
				|| str.endsWith(".xlt") || str.endsWith(".dot") || str.endsWith(".pot")
				|| str.endsWith(".txt")) {
			return name;
		}
		if (file.getAbsolutePath() == null || file.getAbsolutePath().length() == 0) {
			str = binder.getDisplayName();
		}
		int index = binder.getDisplayName().lastIndexOf('.');
		if (index >= 0) {
			name += binder.getDisplayName().substring(index);
		}
		return name;
	}

	/**
	 * 获得文件路径（不包含文件名）
	 * @param file 文件对象
	 * @return 文件路径，不包含文件
	 */
	private static String getFilePath(File file) {
        // Keeps the trailing separator, so /x/y/b.doc gives /x/y/. An empty absolute path falls
        // back to the default save path, and a path with no separator is returned whole.
        String path = file.getAbsolutePath();
        if (path == null || path.length() == 0) {
            path = getDefaultSavePath();
        } else {
            int index = path.lastIndexOf(File.separator);
            if (index != -1) {
                path = path.substring(0, index + 1);
            }
        }
        return path;
    }

	/**
	 * 获得文件类型
	 * @param file 文件对象
	 * @return 文件类型
	 */
	public static int getFileType(File file) {
		// Decides the type code in stages. Zero-length OPC names are decided by extension, and
		// files of 8 bytes or less only by a .txt name. .ofd is decided by name, then the file
		// header is matched against known signatures, then a record walk is tried. Last come the
		// .txt name and an HTML content check; -1 means nothing matched.
		int type = -1;
		if (file == null) {
			return type;
		}
		long fileSize = file.length();
		String fileName = file.getName().toLowerCase();
		if (fileName.endsWith(".docx") && fileSize == 0) {
			return 25;
		} else if (fileName.endsWith(".pptx") && fileSize == 0) {
			return 26;
		} else if (fileName.endsWith(".xlsx") && fileSize == 0) {
			return 24;
		}
		// 文件长度过小
		if (fileSize <= 8) {
			if (fileName.endsWith(".txt")) {
				return 28;
			}
			return type;
		}
		if (file.getName().toLowerCase().endsWith(".ofd")) {
		    return 33;
		}
		BufferedRandomFile fs = null;
		try {
			// Four unsigned shorts are combined high to low, so t holds bytes 0 to 7 in file
			// order. Shifting right by 16, 24 or 32 keeps the top 6, 5 or 4 bytes, matching the
			// lengths of the signatures compared below.
			fs = new BufferedRandomFile(file, "r");
			// 读取文件头的前8个字节
			long t = ((long) fs.readUnsignedShort() << 48) + ((long) fs.readUnsignedShort() << 32)
					+ ((long) fs.readUnsignedShort() << 16) + (long) fs.readUnsignedShort();
			// CompoundFile的标识符是0xD0CF11E0A1B11AE1
			if (t == 0xd0cf11e0a1b11ae1L) {
				return 0;
			}
			// 以"<html>"开头
			else if ((t >>> 16) == 0x3c68746d6c3eL) {
				return 5;
			}
			// 以"{\rtf"开头
			else if ((t >>> 16 >>> 8) == 0x7b5c727466L) {
				return 4;
			}
			// zip包：pptx、docx、xlsx 或 uof 文件
			else if ((t >>> 16 >>> 8 >>> 8) == 0x504b0304) {
				// A zip header alone does not decide the type: OPC content is tried first, then
				// UOF, and if neither matches, the checks below still run on the same file.
				type = isOPCFile(file);
				if (type != -1) {
					return type;
				}
				type = isUOFFile(file);
				if (type != -1) {
					return type;
				}
			}
			// Files over 18 bytes that start with byte 9 are walked as little-endian (type,
			// length) records until the next record would reach the end; read errors during the
			// walk are ignored. The last 6 bytes are then read as three little-endian shorts t1,
			// t2, t3. Type 9 is returned when t2 is 10 and t3 is 0, or when t1 is 10 and both t2
			// and t3 are 0.
			long fileLength = fs.size();
			if (fileLength > 18) {
				fs.setPosition(0);
				// 以09开头时按记录结构读取，再检查文件末尾的6个字节
				if (fs.readByte() == 9) {
					try {
						fs.setPosition(0);
						int ctype = fs.readUnsignedShortLE();// 记录类型
						int len = fs.readUnsignedShortLE();// 长度
						int offset = fs.position();// 当前偏移量
						while ((offset + len) < fileLength) {
							fs.skip(len);
							ctype = fs.readUnsignedShortLE();
							len = fs.readUnsignedShortLE();
							offset = fs.position();
						}

					} catch (Exception ex) {
						
					}
					fs.setPosition((int) (fileLength - 6L));
					int t1 = fs.readUnsignedShortLE();
					int t2 = fs.readUnsignedShortLE();
					int t3 = fs.readUnsignedShortLE();
					if (t2 == 10 && t3 == 0) {
						type = 9;
						return type;
					} else if ((t2 == 0 && t3 == 0) && t1 == 10) {
						type = 9;
						return type;
					}
				}
			}
		} catch (Exception e) {
			if (e instanceof RuntimeException) throw (RuntimeException) e; // the reads rethrow their IOException unchecked
			return -1;
		} finally {
			if (fs != null) {
				fs.close();
			}
		}
		// Reached only when no signature matched; a .txt name wins over the HTML content check,
		// which is tried last.
		if(file.getName().toLowerCase().endsWith(".txt")){
			return 28;
		}
		HtmlFileDetector d = new HtmlFileDetector();
		if (d.isHtmlFile(file)) {
			return 5;
		}
		return -1;
	}

	public static AuxSheet getPGTemplateSheet(MainApp app, String templatePath) {
		// Opens the template through openTempFile with no handler and without build data. Returns
		// the first sheet of the resulting binder, or null when the open failed or the binder has
		// no sheets.
		AuxSheet pt = null;
		OpenFileResult open = openTempFile(MainApp.getActivity(), null, null,
				templatePath, false);
		if (open.binder != null) {
			@SuppressWarnings("unchecked")
			Vector<AuxSheet> pis = open.binder.getSheets();
			if (pis != null && pis.size() > 0) {
				pt = (AuxSheet) pis.get(0);
			}
		}
		return pt;
	}

	private static String getShowFileName(File file) {
        String newName = file.getAbsolutePath();
        if (newName == null || newName.length() == 0) {
            newName = file.getName();
        }
        return newName;
    }

	/**
	 * 获取临时文件地址
	 * @return 临时文件存在地址
	 */
	public static String getTempFilePath() {
		return PathUtil.getPath(6);
	}

	public static boolean isEdit(MainApp app) {
		// Reports unsaved work when the command manager's save state equals 0 or the binder itself
		// reports needsSave; with no active binder the result is false.
		SheetContext binder = app.getActiveBinder();
		return binder != null
				&& (binder.getCommandManager().getSaveState() == 0 || binder
						.needsSave());
	}

	/**
	 * 函数功能：通过文件扩展名或zip包中的内容判断OPC文件的类型。
	 * @param file 文件
	 * @return int 文件类型 docx (25)、pptx(26)、xlsx(24)、其他类型（-1）
	 */
	public static int isOPCFile(File file) {
		String name = file.getName().toLowerCase();
		int type = -1;
		if (name.endsWith(".docx")) {
			type = 25;
		} else if (name.endsWith(".pptx")) {
			type = 26;
		} else if (name.endsWith(".xlsx")) {
			type = 24;
		}
		// Without a telling extension, the first four bytes are read little-endian and compared
		// with the zip local-header signature. Entries are then scanned until the first main part
		// name decides the type. Any exception leaves -1.
		if (type == -1) {
			try {
				FileInputStream fis = new FileInputStream(file);
				int buf = fis.read() + (fis.read() << 8) + (fis.read() << 16) + (fis.read() << 24);
				if (buf == 0x04034b50) {
					fis.close();
					fis = new FileInputStream(file);
					ZipInputStream zis = new ZipInputStream(fis);
					ZipEntry zipEntry = null;
					String entryName;
					while ((zipEntry = zis.getNextEntry()) != null) {
						entryName = zipEntry.getName();
						if ("word/document.xml".equalsIgnoreCase(entryName)) {
							type = 25;
						} else if ("xl/workbook.xml".equalsIgnoreCase(entryName)) {
							type = 24;
						} else if ("ppt/presentation.xml".equalsIgnoreCase(entryName)) {
							type = 26;
						}
						if (type != -1) {
							break;
						}
						zis.closeEntry();
					}
					zis.close();
				}
				fis.close();
			} catch (Exception e) {
			}
		}
		return type;
	}
	
	public static int isUOFFile(File file) {
		// Returns 31 only when the archive holds both a uof.xml and a content.xml entry, in any
		// order. Every entry is scanned, and any exception gives -1.
		try {
			boolean ok1 = false;
			boolean ok2 = false;
			FileInputStream fis = new FileInputStream(file);
			int buf = fis.read() + (fis.read() << 8) + (fis.read() << 16) + (fis.read() << 24);
			if (buf == 0x04034b50) {
				fis.close();
				fis = new FileInputStream(file);
				ZipInputStream zis = new ZipInputStream(fis);
				ZipEntry zipEntry = null;
				String entryName;
				while ((zipEntry = zis.getNextEntry()) != null) {
					entryName = zipEntry.getName();
					if ("uof.xml".equalsIgnoreCase(entryName)) {
						ok1 = true;
					} else if ("content.xml".equalsIgnoreCase(entryName)) {
						ok2 = true;
					}
					zis.closeEntry();
				}
				zis.close();
			}
			fis.close();
			if (ok1 && ok2) {
				return 31;
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * 创建相应的目录
	 * @param path 地址
	 * @return 创建是否成功
	 */
	public static boolean mkDir(String path) {
		// True when the path is a directory afterwards, including when it already was; a failed
		// mkdirs shows only as false.
		File cf = new File(path);
		boolean result = false;
		try {
			if (!cf.isDirectory()) {
				cf.mkdirs();
			}
            result = cf.isDirectory();
		} catch (Exception ex) {
		}
		return result;
	}

	public static OpenFileResult openFileDirectly(File file, CompoundFile ole,
			int fileType, boolean readonly, boolean needBuildData, UofPackage uofPackage) throws FormatException,
			IOException {
		// Clears the unsaved-changes latch for the newly opened document.
		modify = false;
		OpenFileResult result = new OpenFileResult();
		result.fileType = fileType;
		// readFile gets mode 1 with build data and 2 without. When a binder comes back, the reader
		// is disposed and the binder is made read-only if asked or if canWrite fails. result
		// becomes 1, and type 28 is reported as 3. With build data, fonts are refreshed, a flag
		// cell is set and the command manager is pointed at the binder. A null reader or binder
		// leaves result at -1.
		DocumentReader reader = FileFormats.createReader(file, fileType, ole, true, uofPackage);
		if (reader != null) {
			reader.beginReading();
			reader.readFile(null, needBuildData ? 1 : 2);
			reader.endReading();
			if (reader.getBinder() != null) {
				result.binder = reader.getBinder();
				reader.dispose();
				if (readonly || !canWrite(file)) {
					result.binder.setReadOnly(true);
				}
				result.result = 1;
				if(result.fileType == 28) {
					result.fileType = 3;
				}
				if (needBuildData) {
					FontFallback.refreshFontsFor(result.binder);
					result.binder.setCellData(600001, 1, 18, Boolean.valueOf(false));
					result.binder.getCommandManager().setDocument(result.binder);
				}
			}
		}
		return result;
	}

	public static OpenFileResultHead openFileHead(File file, CompoundFile ole,
			int fileType, boolean readonly, boolean needBuildData, UofPackage uofPackage) throws FormatException,
			IOException {
		OpenFileResultHead result = new OpenFileResultHead();
		result.fileType = fileType;
		// Same steps as openFileDirectly, except that the reader is created with false as its
		// fourth argument. Instead of being disposed, the reader is kept in the result, cast to
		// BuildProgress, and stays usable by the caller.
		DocumentReader reader = FileFormats.createReader(file, fileType, ole, false, uofPackage);
		if (reader != null) {
			result.reader = (BuildProgress) reader;
			reader.beginReading();
			reader.readFile(null, needBuildData ? 1 : 2);
			reader.endReading();
			if (reader.getBinder() != null) {
				result.binder = reader.getBinder();
				if (readonly || !canWrite(file)) {
					result.binder.setReadOnly(true);
				}
				result.result = 1;
				if(result.fileType == 28) {
					result.fileType = 3;
				}
				if (needBuildData) {
					FontFallback.refreshFontsFor(result.binder);
					result.binder.setCellData(600001, 1, 18, Boolean.valueOf(false));
					result.binder.getCommandManager().setDocument(result.binder);
				}
				
			}
		}
		return result;
	}

	/**
	 * Result of openFileHead: result 1 means a binder was read, and -1 is the default failure.
	 */
	public static class OpenFileResultHead {
		public int result;
		public int fileType;
		public Object obj;
		public BuildProgress reader;//上一步操作的reader
		public SheetContext binder;
		public OpenFileResultHead() {
			result = -1;
			fileType = -1;
			binder = null;
			reader = null;
		}
	}

	public static OpenFileResult openTempFile(Context context, Handler hander,
			String tempDir, String filename, boolean needBuildData) {
		// Files already under the app's files directory are opened in place. Any other source is
		// first copied to the temp directory, reading names that start with template from the app
		// assets. Only compound files of a recognised type are opened; every other outcome shows
		// message w10630 with a ReportOpenFailed listener and returns an empty OpenFileResult.
		ReportOpenFailed reporter = new ReportOpenFailed(hander);
		File file = null;
		if (context.getFilesDir() != null && filename.startsWith(context.getFilesDir().getAbsolutePath())) {
			file = new File(filename);
		} else {
			int i = filename.lastIndexOf(File.separator);
			String tmpname = BiffUtil.getTempDir();
			// tempDir and the extension mapping (.dot, .pot, .xlt to .doc, .ppt, .xls) are added
			// only when the source name has a separator after its first character; otherwise the
			// bare temp directory path is used.
			if (i > 0) {
				tmpname += tempDir;
				String tname = "";
				if (filename.endsWith(".dot")) {
					tname = ".doc";
				} else if (filename.endsWith(".pot")) {
					tname = ".ppt";
				} else if (filename.endsWith(".xlt")) {
					tname = ".xls";
				}
				tmpname += tname;
			}

			file = new File(tmpname);
			// An old copy is deleted so that the new copy starts empty. Copy errors are only
			// printed, and the type check below then decides the outcome.
			if (file.exists()) {
				file.delete();
			}
			InputStream is;
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
				if (filename.startsWith("template")) {
					file.getParentFile().mkdirs();
					file.createNewFile();
					is =  context.getAssets().open(filename);
					try {
						createFile(is, file);
					} finally {
						is.close();
					}
				} else {
					File sourceFile = new File(filename);
					is = new FileInputStream(sourceFile);
					try {
						createFile(is, file);
					} finally {
						is.close();
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (getFileType(file) == 0) {
			CompoundFile ole = new CompoundFile();
			try {
				ole.open(file, false);
				int fileType = ole.getFileType();
				if (fileType != -1) {
					OpenFileResult openFileResult = openFileDirectly(file, ole, fileType,
							false, needBuildData, null);
					if (openFileResult.result == 1) {
						// With build data, the command manager is attached to the temp copy;
						// without it, getRowHeight is called on the binder with the given
						// constant.
						if (needBuildData) {
							openFileResult.binder.getCommandManager()
									.attachFile(file);
						} else {
							openFileResult.binder
									.getRowHeight(1073741824);
						}
						return openFileResult;
					}
				}
			} catch (Exception e) {
				ErrorDialog.showMessage(context, "w10630", reporter);
				return new OpenFileResult();
			}
		}
		ErrorDialog.showMessage(context, "w10630", reporter);
		return new OpenFileResult();
	}

	public static void reportOpenResult(Context context, Handler handler,
			OpenFileResult result, File file) {
		// Posts 256 with the result on success. On failure it records the file name in the result
		// and posts 264 instead.
		if (result.result != 1) {
			result.fileName = file.getName();
			handler.sendMessage(handler.obtainMessage(
					264, result));
		} else {
			handler.sendMessage(handler.obtainMessage(
					256, result));
		}
	}

	static void resetFlag(SheetContext binder) {
		// Clears must-save on the workbook and on each sheet that has it set, then closes the
		// binder; a null binder is ignored.
		if(binder != null) {
			WorkBook sm = binder.getWorkBook();
			if (sm != null) {
				sm.mustSave(false);
			}
	
			Vector<AuxSheet> models = binder.getSheets();
			if (models != null) {
				int size = models.size();
				for (int i = 0; i < size; i++) {
					AuxSheet model = models.elementAt(i);
					if (model != null && model.isMustSave()) {
						model.mustSave(false);
					}
				}
			}
			binder.close();
		}
	}

	/**
	 * 按文档对象的类型将其写出为MS二进制格式文件
	 */
	private static boolean saveAppToMSFile(final Object obj, final File file) {
		// The writer type follows the model: WorkBook gives 0, PresentationModel 2, DocumentModel
		// 1, and anything else -1 with no binder. Returns true only when a binder was found and
		// writeFile succeeded.
		if (obj == null || file == null) {
			return false;
		}

		final int type;
		BiffElement writer = null;
		SheetContext binder = null;
		String lastSavePath = null;
		AuxSheet sysSheet = null;
		try {
			if (obj instanceof WorkBook) {
			    // A pending progressive build is finished first: every sheet ID of the workbook is
			    // built, and once isBuildAll holds, the builder is disposed and cleared. A failure
			    // here aborts the save with false.
			    if(fileBuilder != null) {
			        try {
            		    int[] ids = ((WorkBook) obj).getSheetIDArray();
            		      int len = ids.length;
            		      for(int i = 0; i<len;i++) {
            		          fileBuilder.buildFilePart(ids[i]);
            		      }
            		    if(fileBuilder.isBuildAll()) {
            		            fileBuilder.buildDispos();
            		            fileBuilder = null;
            		    }
    		        } catch (Exception e){
    		            return false;
    		            
    		        }
			    }
				type = 0;
				binder = ((WorkBook) obj).getParent();
				lastSavePath = ((WorkBook) obj).getLastSavePath();
			} else if (obj instanceof PresentationModel) {
			    // For a presentation, only the part at the current build count is built on each
			    // save. Failures are swallowed and the save continues, and page order is reloaded
			    // only when the builder is already null.
			    if(fileBuilder != null) {
        		     try {
        		    fileBuilder.buildFilePart(fileBuilder.getBuildCount());
                    if(fileBuilder.isBuildAll()) {
                            fileBuilder.buildDispos();
                            fileBuilder = null;
                    }
        		     } catch (Exception e){
        		         if(fileBuilder == null) {
        		             ((PresentationModel) obj).reloadPageOrder();
        		         }
        		     }
			    }
				type = 2;
				sysSheet = ((PresentationModel) obj).getSheet();
				binder = sysSheet.getParent();
			} else if (obj instanceof DocumentModel) {
				type = 1;
				sysSheet = ((WPDocument) obj).getSysSheet();
				binder = sysSheet.getParent();
			} else {
				type = -1;
			}
			if (binder != null) {
				// A leading $ on the last save path is dropped before comparing, and
				// BiffUtil.sameFileSave records whether the target is the same file as the last
				// save.
				if (lastSavePath != null && lastSavePath.startsWith("$")) {
					lastSavePath = lastSavePath.substring(1);
				}
				final String spath = file.getName();
				BiffUtil.sameFileSave = file.getAbsolutePath().equals(lastSavePath);
				writer = FileFormats.createWriter(type, spath);
				writer.beginWriting();
				final boolean result = writer.writeFile(obj, file, file.getAbsolutePath());
				writer.endWriting();

				// On success, undo is discarded, the writer is disposed early, and the model's
				// last save path and must-save flag are updated. The finally block disposes any
				// writer left after a failure and always resets OleObjectBuilder.
				if (result) {
					binder.getCommandManager().discardUndo();
					writer.dispose();									
					writer = null;										
					if (obj instanceof WorkBook) {
						((WorkBook) obj).setLastSavePath(DocumentHandler
								.toPath(file));
						((WorkBook) obj).mustSave(false);
					} else if (sysSheet != null) {
						sysSheet.mSMustSave(false);
						sysSheet.setLastSavePath(DocumentHandler
								.toPath(file));
					}
					return true;
				}
			}
		} catch (Exception ex) {
			
		} finally {
			if (writer != null) {
				writer.dispose();
			}
			OleObjectBuilder.reset();
		}
		return false;
	}

    /**
     * 描述：保存当前文件
     */
    public static void saveCurrentFile(MainApp mainapp, boolean isComJar) {
        // Saves to the command manager's current file only when isEdit reports changes; otherwise
        // nothing happens.
        if(isEdit(mainapp)) {
            SheetContext binder = mainapp.getActiveBinder();
            save_file(mainapp, binder, binder.getCommandManager()
                    .getCurrentFile(), false , false);
        }
    }
    
	public static void saveImageFile(Bitmap bitmap,String path) {
		// Replaces any existing file with a PNG of the bitmap and runs application action 372 on
		// success; failures are only printed.
		try {
			File picture = new File(path);
			if(picture.exists()){
				picture.delete();
			}
			FileOutputStream out = new FileOutputStream(picture);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			YozoApplication.getInstance().performActionFromApplication(
					372,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static boolean savePGToImage(final PresentationView pgView, final String type) {
		// Exports every presentation page into a folder named SystemConfig.DEF_PATH plus type.
		// When the folder is missing, it is created and the permissions of the app folder are
		// changed. One BitmapCanvas of the fitted page size is reused for all pages; errors are
		// logged and give false.
		String name = "." + type;
		final String CurrentSDCard = SystemConfig.DEF_PATH + "/AppFiles/com.eben.office";
		final File f = new File(SystemConfig.DEF_PATH + type);
		boolean result = false;
		
		try {
			if(!f.exists()) {
				f.mkdir();
				Runtime.getRuntime().exec("chmod 700 " + CurrentSDCard);
			}
			
			final PresentationModel pm = pgView.getPresentation();
			final Dimension d = pm.getPageDimensionFitted();
			final int width = d.width;
			final int height = d.height;
			
			final BitmapCanvas g = new BitmapCanvas(width, height, 1);
			
			int mode = 0;
			switch (mode) {
			
			case 0: {
				// Page files are numbered from the page offset: with type png and offset 1, page 0
				// becomes png1.png inside the folder. Message c10677 then shows the folder path.
				final int size = pm.getPageCountValue();
				final String path = f.getCanonicalPath() + "/" + type;
				final int pageOffset = pm.getPageOffset();
				int i = 0;
				while (i < size) {
					PresentationUtil.exportPageToFile(pm.getPageAt(i), width, height, g,
							new File(path + (i + pageOffset) + name).getCanonicalPath());
					i++;
				}
				ErrorDialog.showMessage("c10677", f.getPath(), "");
				result = true;
				break;
			}
				
			case 1: {
				PresentationUtil.exportPageToFile(pm.getCurrentPage(), width, height, g, CurrentSDCard);
				result = true;
				break;
			}
			}
			
		} catch (Exception ex) {
			CrashLogger.writeLog(ex);
		}
		return result;
	}
	
	public static boolean savePptToPdf(final Object obj, final File file) {
		// Renders each presentation page into one reused RGB_565 bitmap of the fitted page size,
		// PNG-encodes it and adds it as an image on its own PDF page. The page count is the larger
		// of getPageCountOrHint and getPageCountValue. Any exception deletes the partial file and
		// returns false; an object that is not a PresentationView also gives false.
		FileOutputStream fos = null;
		if (obj != null && file != null) {
			if (obj instanceof PresentationView) {
				try{
					PresentationModel pm = ((PresentationView)obj).getPresentation();
					final Dimension d = pm.getPageDimensionFitted(); 
					int pageCount = pm.getPageCountOrHint();
					pageCount = Math.max(pageCount, pm.getPageCountValue());
					String fileName = file.getAbsolutePath();
					File pdf = new File(fileName);
					if(pdf.exists()) {
						pdf.delete();
					}
					fos = new FileOutputStream(fileName);
					PdfDocument document = new PdfDocument(null, 0, 0, 0, 0);
					document.setPageSize(new PageSize(d.width,d.height));
					// The writer is attached to the document before open, so the pages added later
					// go to fos.
					PdfWriter.write(document, fos);
					document.open();
					int width = d.width,height = d.height;
					Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					ByteArrayOutputStream bos;
					for(int pageNumber = 0;pageNumber<pageCount;pageNumber++) {
						PresentationUtil.drawPageInto(image, pm, pageNumber);
						bos = new ByteArrayOutputStream();
						image.compress(Bitmap.CompressFormat.PNG, 100, bos);
						PdfImage img = PdfImage.fromBytes(bos.toByteArray());
						img.setCompression(1);
						document.newPage();
						document.addElement(img);
						bos.close();
					}
					if (image != null) {
						image.recycle();
					}
					document.close();
					fos.flush();
					fos.close();
					return true;
				} catch (Exception e) {

					File fwp = new File(file.getAbsolutePath());
					fwp.delete();

					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					return false;
				}
			}
		}
		return false;
	}

	public static boolean saveToMSFile(final MainApp mainApp, final SheetContext binder, final File file) {
		// Picks the model by target extension: the workbook for .xls and .xlt, the active
		// presentation for .ppt and .pot, and the active document for .doc and .dot. .txt bypasses
		// the binary writers and writes the document text in the encoding detected from the
		// current file. When the extension selects nothing, the type of the active pane decides.
		if (binder != null && file != null) {
			Object obj = null;
			String fn = file.getAbsolutePath().toLowerCase();
			if (fn.endsWith(".xls") || fn.endsWith(".xlt")) {
				obj = binder.getWorkBook();
			} else if (fn.endsWith(".ppt") || fn.endsWith(".pot")) {
				final View child = MainApp.getActivePane();
				if (child instanceof PresentationView) {
					obj = ((PresentationView) child).getPresentation();
				}
			} else if (fn.endsWith(".doc") || fn.endsWith(".dot") || fn.endsWith(".txt")) {
				final View child = MainApp.getActivePane();
				DocumentModel document = null;
				if (child instanceof WpEditView) {
					document = ((WpEditView) child).getDocument();
				}
				if(fn.endsWith(".txt")) {
					WPDocument wpDocument = (WPDocument) document;
					String content = MUtilities2.getStringForSaveTxt(wpDocument, 0L, wpDocument.getLength(0L))
							.toString();
					String srcCoding = BiffUtil.detectEncoding(binder.getCommandManager()
	                        .getCurrentFile());
					return writeSourceStr(file.getAbsolutePath(), srcCoding, content);
				} else {
					obj = document;
				}
			}
			if (obj == null) {
				View time = MainApp.getActivePane();
				if (time instanceof PresentationView) {
					obj = ((PresentationView) time).getPresentation();
				} else if (time instanceof WpEditView) {
					obj = ((WpEditView) time).getDocument();
				} else if (time instanceof SheetView) {
					obj = binder.getWorkBook();
				}
			}
			return saveAppToMSFile(obj, file);
		}
		return false;
	}
	
    public static boolean saveWordToPdf(final Object obj, final File file) {
        FileOutputStream fos = null;
        // Renders document pages one per PDF page, following the page chain from the body found by
        // ViewCache.findCaret until getNext returns null. Without a body, no page is added, but
        // the PDF is still closed and true returned.
        if (obj != null && file != null) {
            if (obj instanceof WpEditView) {
                try{
                    WpEditView wpView = (WpEditView) obj;
                    PageRenderer pw = new PageRenderer(wpView);
                    String fileName = file.getAbsolutePath();
                    File pdf = new File(fileName);
                    if(pdf.exists()) {
                    	pdf.delete();
                    }
                    fos = new FileOutputStream(fileName);
                    
                    // The page size comes from a 768 × 1024 frame scaled by 1.2, which is 921.6 ×
                    // 1228.8 before truncation to 921 × 1228. Because height exceeds width, height
                    // stays 1228 and width is recomputed from the ratio, landing near 921.
                    float Aspect = 1.2f;
                    
					final PointF d = new PointF(768.0f * Aspect, 1024.0f * Aspect);
                    int width = (int) d.x;
                    int height = (int)d.y;
					float as = d.y / d.x;//根据文档的宽高比例来确定生成的图片的宽高
                    if(height > width) { 
                    	height = Math.min((int)(1024.0f * Aspect), height);
                    	width = (int) (height / as);
                    } else {
                    	width = Math.min((int)(1024.0f * Aspect), width);
                    	height = (int) (width * as);
                    }
                    PdfDocument document = new PdfDocument(null, 0, 0, 0, 0);
                    document.setPageSize(new PageSize(width,height));
                    PdfWriter.write(document, fos);
                    document.open();
                    
                    Bitmap image = null;
                    ByteArrayOutputStream bos;
                    int pageNumber = 0;
                    LayoutContainer body = ViewCache.findCaret(wpView.getDocument(), 10);
                    PageLayout page = null;
                    if (body != null) {
                    	page = (PageLayout) ((BodyComponent) body).getPage(0);
                    }
                    int pw2,ph2;
                    while(page != null) {
                    	
                    	// pw2 and ph2 are the page size scaled by Aspect. When they differ from
                    	// the bitmap's size, the bitmap is recycled and recreated at width ×
                    	// height.
                    	pw2 = (int) ((page.getWidth()) * Aspect);
                    	ph2 = (int) ((page.getHeight()) * Aspect);
                    	if(image == null) {
                    		image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    	} else if( image.getHeight() != ph2 || image.getWidth() != pw2) {
                    		image.recycle();
                    		image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    	}
                    	pw.renderPageTo(image, pageNumber);
                    	bos = new ByteArrayOutputStream();
    					image.compress(Bitmap.CompressFormat.PNG, 100, bos);
    					PdfImage img = PdfImage.fromBytes(bos.toByteArray());
    					img.setCompression(1);
    					document.newPage();
    					document.addElement(img);
    					bos.close();
    					pageNumber++;
    					page = (PageLayout) (page.getNext());
                    }
					if (image != null) {
						image.recycle();
					}
					document.close();
					fos.flush();
					fos.close();
					return true;
				} catch (Exception e) {

					File fwp = new File(file.getAbsolutePath());
					fwp.delete();

					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					return false;
				}
			}
		}
		return false;
	}

	public static boolean saveXlsToPdf(final Object obj, final File file) {
		FileOutputStream fos = null;
		if (obj != null && file != null) {
			if (obj instanceof SheetView) {
				// Splits every non-empty sheet into view-sized PDF pages. Each sheet's grid is
				// walked column strip by column strip and, within each strip, row band by row
				// band; every tile is drawn into a bitmap and added as one page. setSaveasPdf is
				// set for the whole export and reset on failure, and the originally active sheet
				// is reselected at the end.
				try{
				    MainApp.getInstance().setSaveasPdf(true);
					SheetView sheetV = (SheetView) obj;
					Vector<Sheet> sheets = sheetV.getModel().getSheetVector();
					String fileName = file.getAbsolutePath();
					File pdf = new File(fileName);
					if(pdf.exists()) {
						pdf.delete();
					}
					fos = new FileOutputStream(fileName);
					PdfDocument document = new PdfDocument(null, 0, 0, 0, 0);
					int width = sheetV.getWidth();
		            int height = sheetV.getHeight();
					document.setPageSize(new PageSize(width,height));
					PdfWriter.write(document, fos);
					document.open();				
					Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					Bitmap image2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					int currentIndex = 0;
					Sheet activeSheet = sheetV.getActiveSheet();
					for (int i = 0; i < sheets.size(); i++) {
						Sheet sst = sheets.get(i);
						if (sst == null) {
							continue;
						}
						// With more than one sheet, the index of the originally active sheet is
						// remembered by name, and each sheet is selected in turn with a 1.5 s
						// pause after each selection.
						if (sheets.size() > 1) {
							if (sst.getName().equals(activeSheet.getName())) {
								currentIndex = i;
				            }
		                    sheetV.selectSheet(i);
		                    try {
		                    	Thread.sleep(1500);
		                    } catch (Exception e) {
							}
						}
						ObjectEditor current = sheetV.getMediator();
						int maxCol = sheetV.getActiveSheet().getSheetData().getMaxDataColumn();
						int maxRow = sheetV.getActiveSheet().getSheetData().getMaxDataRow();
						// getCachedWrapType and getCachedAnchorType of each shape can widen maxCol
						// and maxRow; a sheet with no data and no shapes is skipped.
						ShapeObject[] objs = ((EditView) current.getView()).getCurrentObjects();
						if(objs != null){
							for(int j = 0; j < objs.length; j++) {
								maxCol = Math.max(objs[j].getCachedWrapType(), maxCol);
								maxRow = Math.max(objs[j].getCachedAnchorType(), maxRow);
							}
						}
						if (maxCol == 0 && maxRow == 0 && objs == null) {
			                continue;
			            }

						int id = sheetV.getActiveRegionViewID();
						// The used area ends at the right and bottom edges of cell (maxRow-1,
						// maxCol-1). Tiles start at the origin and continue while startX and
						// startY lie inside that area.
						Rectangle r = sheetV.getCellRect(id, maxRow - 1, maxCol - 1, false);
						int maxWidth = (int)(r.getX() + r.getWidth());
						int maxHeight = (int)(r.getY() + r.getHeight());

						int startC = 0;
						int startR = 0;
						boolean creatNewRow;
						boolean creatNewCol = false;

						int startY = 0;
						int startX = 0;
						int candWidth,canHeight;
						Canvas canvas = null;
						ByteArrayOutputStream bos;
						while (startX < maxWidth) {
							candWidth = 0;
							int endC = 0;
							startR = 0;
							startY = 0;
							while (startY < maxHeight) {
								Rect tr = new Rect(startX, startY, startX + image.getWidth(), startY + image.getHeight());
								sheetV.drawRectToBitmap(image, tr);

								int endR = getEndRowIndex(sheetV, startR, image.getHeight(), startY);
								endC = getEndColumnIndex(sheetV, startC, image.getWidth(), startX);

								// A single row taller than the page is split across pages
								// (creatNewRow). Otherwise canHeight is the space left after rows
								// startR to endR-1, and the cut row endR is split only when both
								// that space and the row exceed a quarter of the page; otherwise
								// it moves to the next page. Example: a page 100 high with rows of
								// 30 and startY 0 gives endR 3 and a space of 10, which is under
								// 25. So endR becomes 2, the tile is 90 high, and the next band
								// starts at row 3 at y 90.
								if (startR == endR) {
									creatNewRow = true;
								} else {
									canHeight = height - getAllHeight(sheetV, startR, endR - 1, startY);
									int a = sheetV.getRowHeight(endR);
									double x = height * 0.25D;
									if (canHeight > x && a > x) {
										creatNewRow = true;
									} else {
										creatNewRow = false;
										endR = endR - 1;
									}
								}

								// Columns follow the same quarter-page rule against the page
								// width; canHeight is reused here to hold the spare width.
								if (startC == endC) {
									creatNewCol = true;
								} else {
									canHeight = width - getAllWidth(sheetV, startC, endC - 1, startX);
									int a = sheetV.getColumnPixelWidth(endC);
									double x = width * 0.25D;
									if (canHeight > x && a > x) {
										creatNewCol = true;
									} else {
										creatNewCol = false;
										endC = endC - 1;
									}
								}

								if (creatNewCol) {
									candWidth = width;
								} else {
									candWidth = getAllWidth(sheetV, startC, endC, startX);
								}

								if (creatNewRow) {
									canHeight = height;
								} else {
									canHeight = getAllHeight(sheetV, startR, endR, startY);
									endR = endR + 1;
								}

								// image2 is filled white, clipped to the tile size, and image is
								// drawn into it, so anything past the chosen row or column
								// boundary stays blank.
								canvas = new Canvas(image2);
								canvas.drawPaint(fillPaint);
								canvas.clipRect(new Rect(0, 0, candWidth, canHeight));
								canvas.drawBitmap(image, 0, 0, null);

								bos = new ByteArrayOutputStream();
								image2.compress(Bitmap.CompressFormat.PNG, 100, bos);
								PdfImage img = PdfImage.fromBytes(bos.toByteArray());
								img.setCompression(1);
								document.newPage();
								document.addElement(img);
								bos.close();

								startY += canHeight;
								startR = endR;
							}
							// The strip advances by the tile width of its last band. When the
							// boundary column was moved to the next strip, endC+1 is where the
							// next strip starts; otherwise the split column continues.
							startX += candWidth;
							if (creatNewCol == false) {
								endC = endC + 1;
							}
							startC = endC;// 开始列是结束列+1
						}
					}

					if (image != null) {
						image.recycle();
					}
					if (image2 != null) {
						image2.recycle();
					}

					document.close();
					fos.flush();
					fos.close();
					
					MainApp.getInstance().setSaveasPdf(false);
					
					if(sheets.size() > 1) {
						sheetV.switchToSheet(currentIndex);
					}
					
					return true;
				} catch (Exception e) {
				    MainApp.getInstance().setSaveasPdf(false);
					File fwp = new File(file.getAbsolutePath());
					fwp.delete();

					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					return false;
				}
			}
		}
		return false;
	}
	
	public static void save_Tempfile_(MainApp mainapp, SheetContext binder, File file) {
		// Starts a background save of the binder to file with no binder closing and sendMail
		// false, unless a save is already running.
		if(!isClick){
		    isClick = true;
			mainapp.showSaveDlg(file);
			saveThread = new SaveThread();
			saveThread.saveFile(mainapp, binder, file, false, false);
			saveThread.start();
		}
	}
	/**
	 * 保存文件
	 * @param mainapp 应用MainApp对象的引用
	 * @param binder 文件数据
	 * @param file 文件路径
	 * @param needCloseBinder 是否需要关闭binder 
	 */
	public static void save_file(MainApp mainapp, SheetContext binder, File file, boolean oldtosaveas, boolean needCloseBinder) {
	    // Checks the target before starting a save. A null binder or an empty path shows w1a001,
	    // and a parent folder that cannot be created shows c10266. A target equal to the binder's
	    // current file shows w10625, whose button hands over to saveMsAs. Otherwise a writable
	    // target is saved, and w10725 or w10040 tells whether at least the target's folder is
	    // writable.
	    if (binder == null) {
		    ErrorDialog.showMessage("w1a001");
		} else {
			String currentTempPath = DocumentHandler
					.toPath(file);
			if (currentTempPath.length() == 0) {
				ErrorDialog.showMessage("w1a001");
			} else {
				String permitPasth = currentTempPath.substring(0,
						currentTempPath.lastIndexOf(File.separator));
				if (!mkDir(permitPasth)) {
					ErrorDialog.showMessage("c10266", permitPasth, "");
				} else {
					String showFileName = getShowFileName(file);
					// Save-as onto another existing file goes ahead only when the binder is
					// invalid or the target differs from the binder's current file, and the target
					// is writable; otherwise w10851 names it.
					if (oldtosaveas && file.exists()
							&& !showFileName.equalsIgnoreCase(mainapp.getFilePath())) {
						if ((binder.isValid() ? !binder.getCommandManager()
								.getCurrentFile().getAbsolutePath()
								.equalsIgnoreCase(file.getAbsolutePath())
								: true) && canWrite(file)) {
							save_file_(mainapp, binder, file, needCloseBinder);
						} else {
							ErrorDialog.showMessage(MainApp.getActivity(), "w10851", showFileName, "");
						}
					} else if(binder.isValid() && binder.getCommandManager().getCurrentFile().getPath().equalsIgnoreCase(file.getPath())) {
						ErrorDialog.showMessage(MainApp.getActivity(), "w10625", "", "", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								MainApp.getInstance().saveMsAs(needCloseBinder, file.getPath());
							}
						});
					} else if (canWrite(file)) {
						save_file_(mainapp, binder, file, needCloseBinder);
					} else if (canWrite(new File(getFilePath(file)))) {
						ErrorDialog.showMessage("w10725");
					} else {
						ErrorDialog.showMessage(MainApp.getActivity(), "w10040", "", "");
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * @param mainapp 应用MainApp对象的引用
	 * @param binder 文件数据
	 * @param file 文件路径
	 * @param needCloseBinder 是否需要关闭binder 
	 */
	public static void save_file_(MainApp mainapp, SheetContext binder, File file, boolean needCloseBinder) {
		if(!isClick){
		    isClick = true;
			mainapp.showSaveDlg(file);
			saveThread = new SaveThread();
			// sendMail is passed as true only for a file that is neither new nor open in sign
			// view.
			if(!mainapp.isNewFile() && !mainapp.isSignView()) {
				saveThread.saveFile(mainapp, binder, file, needCloseBinder, true);
			} else {			
				saveThread.saveFile(mainapp, binder, file, needCloseBinder, false);
			}
			saveThread.start();
		}
	}

	public static void showExceptionDlg(Exception e) {
		showMsg("Exception", Log.getStackTraceString(e));
	}

	public static void showMsg(String msg, String info) {
	}

	/**
	 * 将内容写入到sourcefilePath的文件中
	 * 
	 * @param sourceFileName
	 *            文件地址
	 * @param coding
	 *            文件编码
	 * @param content
	 *            文书内容
	 */
	private static boolean writeSourceStr(String sourceFileName,String coding, String content) {
		boolean result = false;
		FileOutputStream fos;
		// Nothing is written and false is returned when the charset is unsupported or the file
		// cannot be opened. Closing the BufferedWriter also closes the streams beneath it.
		if (Charset.isSupported(coding)) {
			try {
				fos = new FileOutputStream(sourceFileName);
			} catch (FileNotFoundException e) {
				CrashLogger.logException("WP026004", e);
				return result;
			}

			OutputStreamWriter osw = null;
			try {
				osw = new OutputStreamWriter(fos, coding);
			} catch (UnsupportedEncodingException e) {
				CrashLogger.logException("WP026005",	e);
				return result;
			}

			BufferedWriter bw = new BufferedWriter(osw);
			try {
				bw.write(content);
				bw.close();
				result = true;
			} catch (IOException e) {
				try {
					fos.close();
				} catch (IOException e2) {
				}
				CrashLogger.logException("WP026006",	e);
				return result;
			}
		}
		return result;
	}

	/**
	 * result is 1 after a successful open and -1 by default; reportOpenResult fills fileName only
	 * on failure.
	 */
	public static class OpenFileResult {
		public int result;
		public int fileType;
		public SheetContext binder;
		public String fileName;

		public OpenFileResult() {
			result = -1;
			fileType = -1;
			binder = null;
			fileName = "";
		}

		public OpenFileResult(int result, int fileType, SheetContext binder) {
			super();
			this.result = result;
			this.fileType = fileType;
			this.binder = binder;
			this.fileName = "";
		}
	}

	public static class ProcessFileResult {
		public int fileType;

		public SheetContext binder;

		public ProcessFileResult(int fileType, SheetContext binder) {
			super();
			this.fileType = fileType;
			this.binder = binder;
		}
	}

	public static boolean isShowingW60231Dlg = false;

	/**
	 * Receives message 4368 from SaveThread. It is created in SaveThread.saveFile on the calling
	 * thread, and with the no-argument Handler constructor it handles messages on that thread's
	 * Looper, not on the worker.
	 */
	static class SaveHandle extends Handler {

		private File file;
		private SheetContext binder;
		private boolean needCloseBinder;
		private MainApp mainApp;
		private boolean sendMail;
		private boolean isSaveError;

		private SaveHandle() {
		}

		public void save_file(final MainApp mainapp) {
			// After an error, the save dialog is dismissed and w1a001 shown. After success,
			// closeApp runs unless PDF save-as is on and the target ends in .pdf.
			if (isSaveError) {
				mainapp.dismissDlg();
				ErrorDialog.showMessage("w1a001");
			} else {
				mainapp.afterSaveForReadView();

				if (!SystemConfig.WORD_SAVEAS_PDF || file.getPath() == null || !file.getPath().endsWith(".pdf")) {
					closeApp(mainapp, needCloseBinder, binder, file.getPath());
				}
			}
		}

		public void setPrompt(MainApp mainApp, SheetContext binder, File file,
				boolean needCloseBinder, boolean isSaveError, boolean sendMail) {
			this.mainApp = mainApp;
			this.binder = binder;
			this.file = file;
			this.needCloseBinder = needCloseBinder;
			this.isSaveError = isSaveError;
			this.sendMail = sendMail;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4368:
				// With isSaveTime set, the flag is consumed and only the read view is refreshed.
				// Action 372 runs only after a successful save, and the save callback gets the
				// app's file path either way.
				if (isSaveTime) {
					isSaveTime = false;
					mainApp.afterSaveForReadView();
				} else {
					save_file(mainApp);
				}
				if (mainApp.getBrowserView() != null) {
					mainApp.getBrowserView().setInkModifyFlag(false);
				}
				if (!isSaveError)
					YozoApplication.getInstance().performActionFromApplication(
							372, null);
				YozoApplication.getInstance().saveCallback(mainApp.getFilePath());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Worker for one save: saveFile must be called before start, because it supplies the fields
	 * and creates the SaveHandle.
	 */
	static class SaveThread extends Thread {
		private File file;
		private SheetContext binder;
		private boolean needCloseBinder;
		private MainApp mainApp;
		private boolean sendMail;
		private SaveHandle saveHandle;

		private SaveThread() {
		}

		public void saveFile(MainApp mainApp, SheetContext binder,
				File file, boolean needCloseBinder, boolean sendMail) {
			this.mainApp = mainApp;
			this.binder = binder;
			this.file = file;
			this.needCloseBinder = needCloseBinder;
			this.sendMail = sendMail;
			saveHandle = new SaveHandle();
		}

		@Override
		public void run() {
			mainApp.setSaveFileFlag(true);
			String s2 = binder.getDisplayName();
			long time = System.currentTimeMillis();
			modify = modify ? modify : mainApp.needAlertSave();
			// In pen mode with an editor control, the thread polls every 100 ms until the body
			// layout reports finished, and only then saves.
			if (PenManager.getInstance().isModeActive()) {
				IControl control = mainApp.getIControl();
				if(control instanceof EditorControl){
					EditorControl ec = (EditorControl)control;
					LayoutContainer view = (LayoutContainer) ViewCache.findCaret(ec.getEditorView().getDocument(), 10);
					if(view != null){
						BodyComponent room = (BodyComponent) view;
						try {
							// 等待排版完成
							while(!room.isFinished()){
								Thread.sleep(100);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The save outcome is passed to the handler as its error flag.
			if(!binder.getCommandManager().saveAs(file, binder, mainApp)) {
				saveHandle.setPrompt(mainApp, binder, file, needCloseBinder, true, sendMail);
			} else {
				saveHandle.setPrompt(mainApp, binder, file, needCloseBinder, false, sendMail);
			}
			// A save that took under a second is followed by a one-second sleep before the handler
			// is told.
			if (System.currentTimeMillis() - time < 1000) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (isSaveTime) {
				binder.setName(s2);
				binder.getCommandManager().setDocument(binder);
			}
			// A media scan is requested for the saved file before message 4368 is posted. isClick
			// is cleared last on this worker thread, so a new save can start as soon as the
			// message is queued.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			mainApp.getContext().sendBroadcast(intent);
			Message msg = saveHandle.obtainMessage();
			msg.what = 4368;
			saveHandle.sendMessage(msg);
			isClick = false;
			mainApp.setSaveFileFlag(false);
		}
	}

	/**
	 * Dialog listener for open failures: a click sends message 257 to the handler when one was
	 * given.
	 */
	static class ReportOpenFailed implements
			DialogInterface.OnClickListener {
		private Handler handler;

		public ReportOpenFailed(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (handler != null) {
				handler.sendEmptyMessage(257);
			}
		}
	}
}
