/*
 * Opens office files on one background worker thread and passes the results to the UI through the
 * view handler. readFile stores the request and posts INIT_BUILD_READER to the worker. The
 * worker's callback picks a reader by file type and handles MS password dialogs. It then either
 * reports a finished result or sends TRANSFER_DOCUMENT with a partly read head. Later
 * StartoProgressDialog messages build the remaining parts one step at a time through the shared
 * fcBuilder, and BUILD_CHANGE applies finished parts to a view object. The singleton's fields hold
 * one file's state at a time, and dispose clears them along with the instance.
 */
package emo.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.fc.FormatException;
import emo.dialog.ErrorDialog;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.field.UofPackage;
import emo.fc.layout.DocStructureUtil;
import emo.fc.ole.CompoundFile;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.model.WorkBook;
import emo.text.handler.WpEditView;
import emo.wp.action.EditorControl;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Title: FileReaderHandler</p>
 * <p>Description: 读取文件的处理类</p>
 */
public class FileReaderHandler {

	private Context context;
	/**
	 * Sheet data that the builder fills. It is set by readFileBackGround, putDataToDoors and the
	 * 24–26 open path, and is read for the workbook's sheet IDs and by resetFlag.
	 */
	private SheetContext binder;
	/**
	 * Part builder kept from openFileHead between messages. Null means nothing is left to build,
	 * which makes later build steps stop and clear isReading.
	 */
	private BuildProgress fcBuilder;

	private ReadFileHandlerCallback readfileCallback = new ReadFileHandlerCallback();
	/**
	 * Every worker-bound message below is posted to this worker's handler, so all reading runs on
	 * one thread in order.
	 */
	private ThreadWorker readfileWorker;

	/**
	 * Next position in the build order; it is reset to 0 when all parts are built or on a force
	 * stop.
	 */
	private int buildIndex;
	/**
	 * Build order for type 24 spreadsheets, set after the head is read; type 1 uses the workbook's
	 * own order instead.
	 */
	private int[] sheetIDs;

	public boolean newFlag;
	public String fileName, filePath;
	public File file;
	/**
	 * Current type code. readFile folds 1–3 into 0 so the compound-file check runs first, and the
	 * worker replaces it with the type found inside the file before dispatching again.
	 */
	public int fType;
	/**
	 * isForceClose is checked by the next build step and by the delayed refresh; isReadOnly is set
	 * only by the edit-password dialog and is passed to the open calls.
	 */
	private boolean isForceClose, isReadOnly, isReading;

	private Handler viewHandler;

	/**
	 * Created lazily by getInstance without locking and reset to null by dispose, so a later call
	 * builds a fresh worker thread.
	 */
	private static FileReaderHandler instance = null;

	private FileReaderHandler(){
		CrashHandler handler = new CrashHandler(context);
		readfileWorker = new ThreadWorker(readfileCallback, 1, "FileReaderThread",
				handler);
	}

	/**
	 * 获取单实例
	 * @return 单实例对象
	 */
	public static FileReaderHandler getInstance(){
		if(instance == null)
			instance = new FileReaderHandler();
		return instance;
	}

	/**
	 * 检查是否是MS类型文件
	 * @param reader 复合格式文件
	 * @return 是否需要处理密码
	 */
	private boolean checkAndParseMSPWD(File file, CompoundFile reader) throws FormatException, IOException {
		// Opens the compound file and sets fType to the type stored inside it. A true return means
		// a password dialog was shown, and that dialog will itself post START_BUILD_READER or
		// READER_CANCEL.
		try{
			boolean result = false;
			reader.open(file, false);
			fType = reader.getFileType();
			// -1 means an unrecognised type; the reader is closed before FormatException code 4
			// reaches the caller.
			if(fType == -1){
				reader.close();
				throw new FormatException("unknown MS file type", 4);
			}
			// -999 marks an open password and -998 an edit password; any other value needs no
			// dialog.
			int fs = reader.computePasswordKey();
			if(fs == -999){
				// With SystemConfig.CMCC set, protected files get no prompt: fType becomes -1 and
				// false is returned, so the next INIT_BUILD_READER pass falls to the default case
				// and reports -6.
				if(SystemConfig.CMCC){
					reader.close();
					fType = -1;
				} else {
					processOpenPassword(context, file, reader, readfileWorker.getHandler());
					result = true;
				}
			} else if(fs == -998){
				if(SystemConfig.CMCC){
					reader.close();
					fType = -1;
				} else {
					processEditPassword(context, file, reader, readfileWorker.getHandler());
					result = true;
				}
			}
			return result;
		} catch (IOException e) {
			// Exceptions are logged and rethrown unchanged so the worker can turn them into an
			// open result.
			e.printStackTrace();
			throw(e);
		} catch (FormatException e) {
			e.printStackTrace();
			throw(e);
		}
	}

	/**
	 * 读取文件后，用于释放资源
	 */
	public void dispose() {
		try{
			// Quitting the looper ends the worker thread, and messages still queued are not
			// handled.
			readfileWorker.getHandler().getLooper().quit();
			readfileWorker = null;
			readfileCallback.dispose();
			readfileCallback = null;
			// Clearing the instance makes the next getInstance build a new handler and worker.
			instance = null;
			context = null;
			viewHandler = null;
			newFlag = false;
			fileName = null;
			filePath = null;
			file = null;
			fType = -1;
			buildIndex = 0;
			isForceClose = false;
			isReadOnly = false;
			isReading = false;
			if(fcBuilder != null){
				fcBuilder.buildDispos();
				fcBuilder = null;
			}
			binder = null;
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 判断文件是否正在读取
	 * @return true or false
	 */
	public boolean isReading(){
		return isReading;
	}

	/**
	 * 将数据交给读取线程处理
	 * @param binder 数据对象
	 * @param obj 数据
	 */
	public void putDataToDoors(SheetContext binder, Object obj){
		MainApp mainApp = MainApp.getInstance();
		// Does nothing while the app is closing.
		if(mainApp == null || mainApp.willDispose()) return;
		this.binder = binder;
		// Without a builder nothing is left to apply, so the change is dropped, although binder is
		// still stored.
		if(fcBuilder == null || readfileWorker == null){
			return;
		}
		readfileWorker.getHandler().obtainMessage(BUILD_CHANGE, obj).sendToTarget();
	}

	/**
	 * 需要一次性读取文件时，调用此方法
	 * @param context 上下文
	 * @param handler 主界面handler
	 * @param newFlag 是否新建文件
	 * @param fileName 文件名
	 * @param path 文件路径
	 * @param file file对象
	 * @param type 文件类型
	 */
	public void readFile(Context context, Handler handler, boolean newFlag, String fileName,
						 String path, File file, int type) {
		try{
			this.context = context;
			this.viewHandler = handler;
			this.newFlag = newFlag;
			this.fileName = fileName;
			this.filePath = path;
			this.file = file;
			this.fType = type;
			// Types 1, 2 and 3 go through case 0, which opens them as compound files to check
			// passwords and find the real type.
			if(fType == 3 || fType == 2 || fType == 1){
				fType = 0;
			} else if((fType == 25 || fType == 26 || fType == 24) && file.length() <= 1){
				String templatePath;
				if (fType == 25)
					templatePath = "template/word/06.dot";
				else if (fType == 26)
					templatePath = "template/ppt/00.pot";
				else
					templatePath = "template/excel/03.xlt";
				FileHelper.OpenFileResult result = FileHelper.openTempFile(context, handler, fileName, templatePath, true);
				if (result.binder != null) {
					result.binder.setName(file.getName());
				}
				handler.sendMessage(handler.obtainMessage(REPORT_OPEN_RESULT, result));
				return;
			}
			readfileWorker.getHandler().sendEmptyMessage(INIT_BUILD_READER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 需要在后台读取文件时，调用此方法
	 * @param binder 数据对象
	 * @param obj 数据
	 */
	public void readFileBackGround(SheetContext binder, Object obj){
		// Posts one build step to the worker. obj, if given, is the view object that document
		// builds pass on to BUILD_CHANGE.
		MainApp mainApp = MainApp.getInstance();
		if(mainApp == null || mainApp.willDispose())
			return;
		this.binder = binder;
		if(readfileWorker != null) {
			if(obj != null)
				readfileWorker.getHandler().obtainMessage(StartoProgressDialog, obj).sendToTarget();
			else
				readfileWorker.getHandler().sendEmptyMessage(StartoProgressDialog);
		}
	}

	/**
	 * 完成读取文件时，调用此方法刷新界面
	 */
	public void readFileEnd(){
		// 261 is the same finished message the worker sends when building ends.
		viewHandler.sendMessage(viewHandler.obtainMessage(261));
	}


	/** 设置文件是为强制停止读取状态 **/
	public void setForceStop(){
		// Takes effect at the next build step, which then releases the builder and readers and
		// sends 262 instead of building.
		isForceClose = true;
	}

	private void processEditPassword(final Context context, final File file, final CompoundFile reader, final Handler readHandler) {
		// Mode 1 dialog for the edit password; the listener posts to the worker handler, never to
		// the view.
		PasswordDialog pDialog = new PasswordDialog(context, new PasswordDialog.InputPasswordListener(){

			public void cancelClicked() {
				readHandler.sendMessage(readHandler.obtainMessage(READER_CANCEL));
			}

			public void okClicked(String password) {
				try {
					// START_BUILD_READER equals INIT_BUILD_READER, so the worker dispatches again
					// on the type the reader already put in fType.
					if(reader.checkPassword(password)){
						readHandler.sendMessage(readHandler.obtainMessage(START_BUILD_READER));
					} else {
						// A wrong password shows error e10053, and closing that dialog opens this
						// one again, repeating until a correct password, cancel or read-only.
						ErrorDialog.showMessage(context, "e10053", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface di, int i) {
								processEditPassword(context, file, reader, readHandler);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure cancels; the worker turns READER_CANCEL into message 257 for the
					// view.
					readHandler.sendMessage(readHandler.obtainMessage(READER_CANCEL));
				}
			}

			public void readOnlyClicked() {
				// Read-only skips the password and passes isReadOnly=true to the later open call.
				isReadOnly = true;
				readHandler.sendMessage(readHandler.obtainMessage(START_BUILD_READER));
			}

		}, 1);
		pDialog.show();
	}

	private void processOpenPassword(final Context context, final File file, final CompoundFile reader, final Handler readHandler) {
		// Mode 0 dialog for the open password; it offers no read-only choice, so readOnlyClicked
		// does nothing.
		PasswordDialog pDialog = new PasswordDialog(context, new PasswordDialog.InputPasswordListener(){

			public void cancelClicked() {
				readHandler.sendMessage(readHandler.obtainMessage(READER_CANCEL));
			}

			public void okClicked(String password) {
				try {
					// verifyPassword checks the password and applyPassword unlocks the reader. If
					// the file is also edit-protected, the edit dialog follows before reading.
					if(reader.verifyPassword(password)){
						reader.applyPassword(password);
						if(reader.isProtected()){
							processEditPassword(context, file, reader, readHandler);
						} else {
							readHandler.sendMessage(readHandler.obtainMessage(START_BUILD_READER));
						}
					} else {
						ErrorDialog.showMessage(context, "e10053", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialoginterface, int i) {
								processOpenPassword(context, file, reader, readHandler);
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
					readHandler.sendMessage(readHandler.obtainMessage(READER_CANCEL));
				} catch (Exception e) { // a FormatException too: nothing here declares one
					e.printStackTrace();
					readHandler.sendMessage(readHandler.obtainMessage(READER_CANCEL));
				}
			}

			public void readOnlyClicked() {
			}

		}, 0);
		pDialog.show();
	}

	/**
	 * 259, 260, 263 and 273 go to the worker; 256, 264, 265 and 272 go to the view.
	 * INIT_BUILD_READER and START_BUILD_READER are both 260, and StartoProgressDialog equals
	 * DIFFUSION_COMPOSITE_FILE, so each pair shares one case in handleMessage.
	 */
	private static final int REPORT_OPEN_RESULT = 256,
			READER_CANCEL = 259,
			INIT_BUILD_READER = 260,
			START_BUILD_READER = 260,
			DIFFUSION_COMPOSITE_FILE = 263,
			StartoProgressDialog = DIFFUSION_COMPOSITE_FILE,
			ProgressDialogUpdate = 265,
			TRANSFER_DOCUMENT = 264,
			EVENT_BACK_KEY_DOWN = 272,
			BUILD_CHANGE = 273;


	/**
	 * <p>Title: ReadFileHandlerCallback</p>
	 * <p>Description: 用于执行读取文件任务的类</p>
	 */
	class ReadFileHandlerCallback implements Handler.Callback {

		/**
		 * Compound reader from case 0. It is passed to the open calls and closed on finish, force
		 * stop or dispose.
		 */
		private CompoundFile reader;
		/**
		 * UOF package opened by case 31 and passed on to case 32.
		 */
		private UofPackage uReader;
		/**
		 * View object remembered from an earlier document build step, so the last step can still
		 * send BUILD_CHANGE when its own message carries none.
		 */
		private Object messageobj;

		/**
		 * 关闭流对象
		 */
		public void dispose(){
			if(reader != null){
				reader.close();
				reader = null;
			}
			if (uReader!=null) {
				uReader.close();
				uReader = null;
			}
		}

		/**
		 * 读取文件
		 */
		public boolean handleMessage(Message message) {
			MainApp mainApp = MainApp.getInstance();
			// Returning false leaves the message unhandled while the app is closing.
			if(mainApp == null || mainApp.willDispose())
				return false;

			switch (message.what) {
				case READER_CANCEL:
					// 257 tells the view the open was cancelled.
					viewHandler.sendEmptyMessage(257);
					break;
				case INIT_BUILD_READER:
					// A new file is opened from filePath as a template and reported with
					// REPORT_OPEN_RESULT.
					if(newFlag){
						FileHelper.OpenFileResult result = FileHelper.openTempFile(context, viewHandler, fileName, filePath, true);
						viewHandler.sendMessage(viewHandler.obtainMessage(REPORT_OPEN_RESULT, result));
					} else {
						switch(fType){
							case 0:
								// Case 0 only finds the real type. With no password it posts
								// INIT_BUILD_READER again, so the next pass runs the case for the
								// reader's type; for example, a reported 3 goes to case 3.
								reader = new CompoundFile();
								try{
									boolean hasPassword = checkAndParseMSPWD(file, reader);
									if(!hasPassword){
										readfileWorker.getHandler().sendEmptyMessage(INIT_BUILD_READER);
									}
								} catch (IOException e) {
									e.printStackTrace();
									reader.close();
									reader = null;
									FileHelper.OpenFileResult result = new FileHelper.OpenFileResult();
									result.result = FileHelper.getExceptionType(e);
									FileHelper.reportOpenResult(context, viewHandler, result, file);
									break;
								} catch (FormatException e) {
									// Format errors become an open result whose code comes from
									// getExceptionType.
									FileHelper.OpenFileResult result = new FileHelper.OpenFileResult();
									result.result = FileHelper.getExceptionType(e);
									FileHelper.reportOpenResult(context, viewHandler, result, file);
									break;
								}
								break;
							case 1:
							case 2:
							case 3:
								viewHandler.sendMessage(viewHandler.obtainMessage(EVENT_BACK_KEY_DOWN));
								// A file with content has only its head read here, followed by
								// TRANSFER_DOCUMENT, and the rest is built later in steps. An
								// empty file is read in one call and reported.
								if(file.length() > 0) {
									isReading = true;
									FileHelper.OpenFileResultHead result = null;
									try {
										result = FileHelper.openFileHead(file, reader, fType, isReadOnly, true, null);
										// For types 3 and 25 the view gets a document made from
										// the first sheet; with no sheets, obj stays unset.
										if (result.fileType == 3 || result.fileType == 25) {
											Vector<AuxSheet> sheetV = result.binder.getSheets();
											if (sheetV != null && sheetV.size() > 0){
												AuxSheet sheet = sheetV.get(0);
												result.obj = EditorControl.createDocument(sheet);
											}
										}
										// Keeps the part builder for later
										// DIFFUSION_COMPOSITE_FILE steps. If openFileHead threw,
										// the old builder is dropped and the error is reported.
										fcBuilder = result.reader;
									} catch (Exception e) {
										e.printStackTrace();
										fcBuilder = null;
										FileHelper.OpenFileResult result3 = new FileHelper.OpenFileResult();
										result3.result = FileHelper.getExceptionType(e);
										FileHelper.reportOpenResult(context, viewHandler, result3, file);
										break;
									}
									viewHandler.sendMessage(viewHandler.obtainMessage(TRANSFER_DOCUMENT, result));
								} else {
									FileHelper.OpenFileResult result = null;
									try {
										result = FileHelper.openFileDirectly(file, reader, fType, isReadOnly, true, null);
									} catch (Exception e) {
										result = new FileHelper.OpenFileResult();
										result.result = FileHelper.getExceptionType(e);
									}
									FileHelper.reportOpenResult(context, viewHandler, result, file);
								}
								break;
							case 30:{
								try {
									// Takes the file and type held by reader, which must already
									// be set, then dispatches again.
									file = reader.file;
									fType = reader.getFileType();
									readfileWorker.getHandler().sendEmptyMessage(INIT_BUILD_READER);
								} catch (FormatException e1) {
									FileHelper.OpenFileResult result = new FileHelper.OpenFileResult();
									result.result = FileHelper.getExceptionType(e1);
									FileHelper.reportOpenResult(context, viewHandler, result, file);
								}
							}
							break;
							case 31:{
								try {
									// Opens the UOF package and uses its version as the type for
									// the next pass.
									uReader = new UofPackage(file);
									uReader.open();
									fType = uReader.getVersion();
									readfileWorker.getHandler().sendEmptyMessage(INIT_BUILD_READER);
								} catch (Exception e1) {
									FileHelper.OpenFileResult result = new FileHelper.OpenFileResult();
									result.result = FileHelper.getExceptionType(e1);
									FileHelper.reportOpenResult(context, viewHandler, result, file);
								}
							}
							break;
							case 32:{
								// Same as cases 1–3, but passes uReader to the open calls and
								// makes no document from sheets.
								viewHandler.sendMessage(viewHandler.obtainMessage(EVENT_BACK_KEY_DOWN));
								if(file.length() > 0) {
									isReading = true;
									FileHelper.OpenFileResultHead head = null;
									try {
										head = FileHelper.openFileHead(file, reader, fType, isReadOnly, true, uReader);
										fcBuilder = head.reader;
									} catch (Exception e) {
										e.printStackTrace();
										fcBuilder = null;
										FileHelper.OpenFileResult result3 = new FileHelper.OpenFileResult();
										result3.result = FileHelper.getExceptionType(e);
										FileHelper.reportOpenResult(context, viewHandler, result3, file);
										break;
									}
									viewHandler.sendMessage(viewHandler.obtainMessage(TRANSFER_DOCUMENT, head));
								} else {
									FileHelper.OpenFileResult result = null;
									try {
										result = FileHelper.openFileDirectly(file, reader, fType, isReadOnly, true, uReader);
									} catch (Exception e) {
										result = new FileHelper.OpenFileResult();
										result.result = FileHelper.getExceptionType(e);
									}
									FileHelper.reportOpenResult(context, viewHandler, result, file);
								}
							}
							break;
							case 5:
							// This type is reported as result 1 with fileType 5 without being read.
							{
								FileHelper.OpenFileResult result = new FileHelper.OpenFileResult();
								result.result = 1;
								result.fileType = 5;
								FileHelper.reportOpenResult(context, viewHandler, result, file);
							}
							break;
							case 21:
							case 28:
								FileHelper.OpenFileResult result = null;
								try {
									result = FileHelper.openFileDirectly(file, reader, fType, isReadOnly, true, null);
								} catch (Exception e) {
									result = new FileHelper.OpenFileResult();
									result.result = FileHelper.getExceptionType(e);
								}
								FileHelper.reportOpenResult(context, viewHandler, result, file);
								break;
							case 24:
							case 25:
							case 26:
								viewHandler.sendMessage(viewHandler.obtainMessage(EVENT_BACK_KEY_DOWN));
								// A type 25 file of at most one byte opens the blank Word template
								// under the file's own name instead.
								if(fType == 25 && file.length() <= 1) {
									FileHelper.OpenFileResult result2 = FileHelper.openTempFile(context, viewHandler, "Blank Document.dot",
											"template/word/06.dot", true);
									if (result2.binder != null) {
										result2.binder.setName(file.getName());
									}
									FileHelper.reportOpenResult(context, viewHandler, result2, file);
								} else if(file.length() > 0) {
									isReading = true;
									FileHelper.OpenFileResultHead result2 = null;
									try {
										result2 = FileHelper.openFileHead(file, reader, fType, isReadOnly, true, null);
										fcBuilder = result2.reader;
										binder = result2.binder;
										// A head with no binder is reported as -6, the same code
										// as an unknown type.
										if (binder == null) {
											FileHelper.OpenFileResult result3 = new FileHelper.OpenFileResult();
											result3.result = -6;
											FileHelper.reportOpenResult(context, viewHandler, result3, file);
											break;
										}
									} catch (Exception e) {
										e.printStackTrace();
										FileHelper.OpenFileResult result3 = new FileHelper.OpenFileResult();
										result3.result = FileHelper.getExceptionType(e);
										FileHelper.reportOpenResult(context, viewHandler, result3, file);
										break;
									}
									viewHandler.sendMessage(viewHandler.obtainMessage(TRANSFER_DOCUMENT, result2));
									if(fType == 24){
										// 当前激活的工作表排在最前，优先构建
										WorkBook wb = binder.getWorkBook();
										int[] sId = wb.getSheetIDArray();
										sheetIDs = new int[sId.length];
										int activeId = wb.getActiveSheetID();
										boolean flag = true;
										// Slot 0 takes the active ID. Each ID before it moves up
										// one slot and each ID after it keeps its own, so the
										// active ID must occur exactly once. For example,
										// [10,20,30] with active 20 gives [20,10,30].
										sheetIDs[0] = activeId;
										for(int i = 0, j = sId.length; i < j; i++){
											if(sId[i] == activeId){
												flag = false;
											} else if(flag){
												sheetIDs[i + 1] = sId[i];
											} else {
												sheetIDs[i] = sId[i];
											}
										}
									}
								} else {
									// Reached only for an empty 24 or 26 file, since an empty 25
									// file took the template branch.
									FileHelper.OpenFileResult result2 = null;
									try {
										result2 = FileHelper.openFileDirectly(file, reader, fType, isReadOnly, true, null);
									} catch (Exception e) {
										result2 = new FileHelper.OpenFileResult();
										result2.result = FileHelper.getExceptionType(e);
									}
									FileHelper.reportOpenResult(context, viewHandler, result2, file);
								}
								break;
							case 33:{
								FileHelper.OpenFileResult result2 = new FileHelper.OpenFileResult();
								// The document is read synchronously into binder. A null document
								// sends TRANSFER_DOCUMENT with an empty result instead of a
								// report.
								emo.fc.odoc.ODocReader b = new emo.fc.odoc.ODocReader(file);
								b.readFile(binder, 1);
								if (b.getDocument()==null){
									viewHandler.sendMessage(viewHandler.obtainMessage(TRANSFER_DOCUMENT, result2));
									break;
								}
								mainApp.getODoc(b.getDocument());
								result2.result = 1;
								result2.fileType = 33;
								FileHelper.reportOpenResult(context,viewHandler,result2,file);
							}
							break;
							default:
								FileHelper.OpenFileResult result3 = new FileHelper.OpenFileResult();
								result3.result = -6;
								FileHelper.reportOpenResult(context, viewHandler, result3, file);
						}
					}
					break;
				case DIFFUSION_COMPOSITE_FILE:{
					// A force stop ends the build. Everything is released, binder's flag is reset,
					// 262 is sent, and isForceClose is cleared for the next file.
					if(isForceClose){
						isReading = false;
						isForceClose = false;
						buildIndex = 0;
						if(fcBuilder != null){
							fcBuilder.buildDispos();
							fcBuilder = null;
						}
						if(reader != null){
							reader.close();
							reader = null;
						}
						if(uReader!=null){
							uReader.close();
							uReader = null;
						}
						FileHelper.resetFlag(binder);
						viewHandler.sendMessage(viewHandler.obtainMessage(262));
					} else {
						// One part is built per message, so the UI can show progress between
						// steps.
						if(fcBuilder != null){
							// Sheet types build one sheet per step: type 24 in active-first order,
							// type 1 in workbook order. Once buildIndex passes the end, nothing
							// more is built.
							if(fType == 1 || fType == 24){
								if(fType == 24 && sheetIDs != null){
									if(buildIndex < sheetIDs.length){
										int sheetId = sheetIDs[buildIndex++];
										fcBuilder.buildFilePart(sheetId);
									}
								} else {
									int[] sId = binder.getWorkBook().getSheetIDArray();
									if(buildIndex < sId.length){
										int sheetId = sId[buildIndex++];
										fcBuilder.buildFilePart(sheetId);
									}
								}
							} else if(fType == 2 || fType == 26){
								// Types 2 and 26 build with part code 3; document types use 10
								// when a view object came with the step and 30 otherwise.
								fcBuilder.buildFilePart(3);
							} else if(fType == 3 || fType == 25 || fType == 32){
								if(message.obj != null)
									fcBuilder.buildFilePart(10);
								else
									fcBuilder.buildFilePart(30);
							}
							// After the last part the index is reset and both readers are closed.
							if(fcBuilder.isBuildAll()){
								buildIndex = 0;
								// Documents with a view keep the builder for the final
								// BUILD_CHANGE, which disposes it once changes are done.
								if(!(fType == 3 || fType == 25 || fType == 32)
										|| (messageobj == null && message.obj == null)){
									fcBuilder.buildDispos();
									fcBuilder = null;
								}
								if(reader != null){
									reader.close();
									reader = null;
								}
								if(uReader!=null){
									uReader.close();
									uReader = null;
								}
								FileHelper.resetFlag(binder);
								isReading = false;
								// 读取文档文件时，需要特殊处理
								// A document read with no view object has no builder left here
								// and ends in 261 at once, as the other types do.
								if((fType == 3 || fType == 25 || fType == 32) && fcBuilder != null){
									// Uses the remembered view object when this step had none.
									if(messageobj == null)
										messageobj = message.obj;
									readfileWorker.getHandler().obtainMessage(BUILD_CHANGE, messageobj).sendToTarget();
								} else {
									viewHandler.sendMessage(viewHandler.obtainMessage(261));
								}
							} else {
								// Document types queue their own next step, first handing any view
								// object to BUILD_CHANGE.
								if(fType == 3 || fType == 25 || fType == 32){
									if(message.obj != null){
										readfileWorker.getHandler().obtainMessage(BUILD_CHANGE, message.obj).sendToTarget();
										messageobj = message.obj;
									}
									readfileWorker.getHandler().sendEmptyMessage(StartoProgressDialog);
								} else if(fType == 24){
									// Type 24 sends the count of built sheets as progress. The
									// next step waits for another StartoProgressDialog, for
									// example from readFileBackGround.
									Message msg = viewHandler.obtainMessage(ProgressDialogUpdate);
									msg.obj = buildIndex;
									viewHandler.sendMessage(msg);
								} else {
									viewHandler.sendMessage(viewHandler.obtainMessage(ProgressDialogUpdate));
								}
							}
						} else {
							// With no builder left, reading is over and nothing is sent.
							isReading = false;
						}
					}
				}
				break;
				case BUILD_CHANGE:
					if(fcBuilder != null){
						// A change with no view object is ignored.
						if(message.obj == null) break;
						// isChangeDone is read before applyChange, so the finish test reflects the
						// state before this change.
						boolean isBuild = DocStructureUtil.isChangeDone(fcBuilder);
						boolean needDiffus = DocStructureUtil.applyChange(fcBuilder, message.obj);
						// When the change must spread, the view is refreshed 200 ms later on the
						// worker thread unless a force stop came first; obj must be a WpEditView
						// here.
						if(needDiffus){
							final WpEditView word = (WpEditView)message.obj;
							readfileWorker.getHandler().postDelayed(new Runnable(){
								public void run() {
									if(!isForceClose){
										word.refreshDocument();
									}
								}
							}, 200);
						}
						// Otherwise, if parts remain, another build step is queued with the same
						// view object.
						if(!needDiffus && !isBuild){
							readfileWorker.getHandler().obtainMessage(StartoProgressDialog, message.obj).sendToTarget();
						}
						// When done, the view gets 261 and the builder is released, so later
						// BUILD_CHANGE and build steps find none.
						if(isBuild){
							viewHandler.sendMessage(viewHandler.obtainMessage(261));
							if(fcBuilder != null){
								fcBuilder.buildDispos();
								fcBuilder = null;
							}
						}
					}
					break;
				default:
					// Unknown codes are left to other handlers.
					return false;
			}
			return true;
		}
	}

}
