/*
 * Runs a timed auto-save of the active sheet through one Handler whose messages re-arm each other.
 * A SHOW_SAVE_FILE1 message re-posts itself every DELAYTIME and also posts SHOW_SAVE_BAR 10 s
 * before the next one. SHOW_SAVE_BAR shows the progress bar and posts SHOW_SAVE_FILE2 10 s later.
 * SHOW_SAVE_FILE2 either ends auto-save, if the bar was cancelled, or writes the document to a
 * temp file. All of these steps post through the shared saveHandle field.
 */
package emo.main;

import android.os.Handler;
import android.os.Message;

import emo.sheet.SheetContext;
import emo.dialog.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class AutoSaveHandle {


    /**
     * 300000 ms is five minutes between save cycles.
     */
    private final long DELAYTIME = 300000;
    /**
     * This is 273, half of SHOW_SAVE_FILE2; all three codes must differ because they are the
     * switch's case labels.
     */
    private final int SHOW_SAVE_FILE1 = 546 / 2;
    private final int SHOW_SAVE_FILE2 = 546;
    private final int SHOW_SAVE_BAR = 819;
    private boolean isTempFile;

    private String userTempPath;
    private SaveHandle saveHandle;
    public static boolean isShowErrorDialog = false;


    public AutoSaveHandle(){
    }

    public void startAutoSave(int filetype, int viewType){
    }


    public String getUserTempPath() {
        return userTempPath;
    }

    public boolean isTempFile() {
        return isTempFile;
    }

    public void setIsTempFile(boolean temp) {
        this.isTempFile = temp;
    }

    public void closeAutoSave(boolean cancel){
    }



    private void addSaveProgress(){
    }

    private void removeProgressBar(){
    }


    private boolean isBarCancle(){
        return  false;
    }

    public void showErrorFileDialog(int fileType, int viewType){
    }

    class SaveHandle extends Handler{

        private SaveHandle(){
        }

        @Override
        public void handleMessage(Message msg) {
            // Each obtainMessage call returns a separate Message, so one variable can carry both
            // posts.
            Message mag1;
            switch (msg.what) {
                // Trace from a FILE1 at time 0: FILE1 re-arms at 300000 ms and BAR fires at 290000
                // ms. BAR then posts FILE2 for 290000 + 10000 = 300000 ms, so each save lands
                // together with the next FILE1.
                case  SHOW_SAVE_FILE1:

                    mag1 = saveHandle.obtainMessage();
                    mag1.what = SHOW_SAVE_FILE1;
                    saveHandle.sendMessageDelayed(mag1, DELAYTIME);

                    mag1 = saveHandle.obtainMessage();
                    mag1.what = SHOW_SAVE_BAR;
                    saveHandle.sendMessageDelayed(mag1, DELAYTIME - 10000);
                    break;

                case SHOW_SAVE_FILE2:

                    // A cancelled progress bar stops the cycle instead of saving.
                    if(isBarCancle()){
                        closeAutoSave(true);
                    }else{
                        saveFileToTemp();

                    }

                    break;

                case SHOW_SAVE_BAR:
                    addSaveProgress();
                    mag1 = saveHandle.obtainMessage();
                    mag1.what = SHOW_SAVE_FILE2;
                    saveHandle.sendMessageDelayed(mag1, 10000);
                    break;

                default:
                    break;
            }

        }

        /**
         * The static save-time flag is raised before the save helper runs.
         */
        private void saveFileToTemp() {
            FileHelper.isSaveTime = true;
            SheetContext iControl = MainApp.getInstance().getActiveBinder();
            if (iControl != null) {
                String fileName;
                String name2 = iControl.getDisplayName();
                //使其与文档名称相同
                fileName = name2.substring(name2.lastIndexOf('/') + 1);
                if (fileName != null) {
                    // Drops the last character of these extensions, so "a.docx" becomes "a.doc".
                    if (fileName.endsWith(".xlsx") || fileName.endsWith(".pptx") || fileName.endsWith(".docx")) {
                        fileName = fileName.substring(0, fileName.length() - 1);
                    }
                } else {
                    return;
                }
                String tempFileName = "~name.txt";
                String tempFileName1 = fileName;
                if (tempFileName.length() > 1) {
                    // The save is skipped when the display name has no '/' and no trimmed
                    // extension, since the temp name would then equal it.
                    if (!name2.equals(tempFileName1))//否则不用再次保存到temp中
                    {
                        PathUtil.ensureDirectory("");
                        File temp;
                        temp = new File(tempFileName);
                        // The display name is written only when the log file does not yet exist,
                        // so an existing log keeps its first name; write errors are printed and
                        // the save still runs.
                        if (!temp.exists())
                        {
                            FileWriter nameLog;
                            try {
                                nameLog = new FileWriter(temp);
                                nameLog.write(name2);
                                nameLog.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        File tempFile;
                        tempFile = new File(tempFileName1);
                        FileHelper.save_Tempfile_(MainApp.getInstance(), iControl, tempFile);

                    }
                }
            }

        }

    }

    public void dispose(){
    }

    private int fileType;
    private int viewType;
}
