/*
 * Resolves two per-user secrets, the passcode and the hide-boss-mode value, through a chain of
 * sources. Each fetch first tries the cached cloud setting, then an asynchronous cloud request,
 * then the local table through SqliteSecurityEntrySource, and finally creates a new code and
 * stores it. A value that arrives from the asynchronous cloud request is also written back to the
 * local table, so a later database lookup finds it. The two fetch paths share this structure and
 * differ only in the setting key, the entry field and the creation argument.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.navigator.pwd.UserSecurityEntry;
import com.alibaba.android.dingtalk.userbase.PwdManageInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSettingService;

public class PasscodeManager2 implements PwdManageInterface {
    /**
     * Created lazily by getInstance. The private constructor makes getInstance the only way to
     * obtain an instance.
     */
    private static PasscodeManager2 instance;

    public static PasscodeManager2 getInstance(){
        if(instance==null){
            synchronized (PasscodeManager2.class){
                if(instance==null){
                    instance = new PasscodeManager2();
                }
            }
        }
        return instance;
    }

    private PasscodeManager2(){}

    public void fetchPasscode(final Callback<String> callback){
        //如果有服务端可用缓存直接用服务端缓存
        if(CloudSettingManager2.getInstance().getLegacyStatus("dt_safe","passcode")==2){
            String passcode = CloudSettingManager2.getInstance().getValue("dt_safe","passcode");
            if(!TextUtils.isEmpty(passcode)){
                TraceLogger2.logError("pwd","PwdManager","get passcode from cache");
                if(callback!=null){
                    callback.onSuccess(passcode);
                }
                return;
            }
        }
        //异步获取，取不到则从数据库查找，再取不到则生成并存数据库
        TraceLogger2.logError("pwd","PwdManager","try get passcode async");
        IMEngine.getIMService(CloudSettingService.class).getSettingValue("dt_safe", "passcode", new Callback<String>() {

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onSuccess(String o) {
                TraceLogger2.logError("pwd","PwdManager","get passcode async success");
                if(TextUtils.isEmpty(o)){
                    TraceLogger2.logError("pwd","PwdManager","get passcode async is empty");
                    // The Handler binds to the thread that delivers the cloud callback, which
                    // therefore needs a Looper. Results posted through it reach the caller's
                    // callback on that thread instead of on the worker.
                    final Handler handler = new Handler();
                    // The uid is read before the worker starts, so the lookup and any new entry
                    // belong to the user who is current when the cloud reply arrives.
                    final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    com.alibaba.doraemon.threadpool.Thread queryThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                    queryThread.start(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup, any code creation and the save all run on the worker
                            // thread, off the thread that receives the cloud reply.
                            SecurityEntrySource securityEntrySource = new SqliteSecurityEntrySource();
                            final UserSecurityEntry securityEntry = securityEntrySource.findByUid(uid);
                            // A stored non-empty passcode is returned as it is. A missing row or
                            // an empty passcode leads to creating a new code.
                            if(securityEntry!=null && !TextUtils.isEmpty(securityEntry.passcode)){
                                TraceLogger2.logError("pwd","PwdManager","use database passcode");
                                final String passcode = securityEntry.passcode;
                                handler.post(new Runnable() {
                                        @Override public void run()
                                        {
                                            //返回database 里的enc数据
                                            if(callback!=null){
                                                callback.onSuccess(passcode);
                                            }
                                        }
                                });
                            }else{
                                TraceLogger2.logError("pwd","PwdManager","database passcode is empty");
                                // An existing row with an empty passcode is reused rather than
                                // replaced. Its other fields, such as the boss-mode value, then
                                // survive the whole-entry save.
                                UserSecurityEntry temp = securityEntry;
                                if(temp==null){
                                    temp = new UserSecurityEntry();
                                    temp.uid = uid;
                                }
                                try {
                                    // Creation takes an empty first argument here and "1" in the
                                    // boss-mode path. If creation throws, the empty string is
                                    // saved and delivered, so the next fetch that also gets
                                    // nothing from the cloud tries creating again.
                                    temp.passcode = SecurityCodeHelper.createSecurityCode("",uid);
                                } catch (Exception e) {
                                    temp.passcode = "";
                                    e.printStackTrace();
                                }
                                final String passcode = temp.passcode;
                                //存数据库
                                securityEntrySource.saveEntry(temp);
                                handler.post(new Runnable() {
                                        @Override public void run()
                                        {
                                            if(callback!=null){
                                                callback.onSuccess(passcode);
                                            }
                                        }
                                });
                            }
                        }
                    });
                }else{
                    TraceLogger2.logError("pwd","PwdManager","get passcode async not empty");
                    if(callback!=null){
                        // The caller gets the value before the write-back starts, so it may act on
                        // the value while the local copy is still being saved.
                        callback.onSuccess(o);
                    }
                    //异步获取到服务端的缓存，则重新缓存到数据库
                    savePasscode(o);
                }
            }
          // Cloud errors go straight to the caller, and the local table is not consulted on this
          // path.
          @Override public void onException(String s, String s1) {
                TraceLogger2.logError("pwd","PwdManager","get passcode async error");
                if(callback!=null){
                    callback.onException(s,s1);
                }
          }
        });
    }

    /**
     * Stores the given passcode for the current user on a worker thread. An existing row is reused
     * so its other fields are kept, and no result is reported back.
     */
    private void savePasscode(final String newPasscode){
        TraceLogger2.logError("pwd","PwdManager","savePasscodeToDatabase");
        final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        com.alibaba.doraemon.threadpool.Thread queryThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        queryThread.start(new Runnable() {
            @Override
            public void run() {
                SecurityEntrySource securityEntrySource = new SqliteSecurityEntrySource();
                final UserSecurityEntry securityEntry = securityEntrySource.findByUid(uid);
                UserSecurityEntry temp = securityEntry;
                if(temp==null){
                    temp = new UserSecurityEntry();
                    temp.uid = uid;
                }
                temp.passcode = newPasscode;
                securityEntrySource.saveEntry(temp);
                TraceLogger2.logError("pwd","PwdManager","savePasscodeToDatabase success");
            }
        });
    }

    /**
     * Follows the same order as fetchPasscode but reads the "hide_bossmode" setting and the
     * entry's hideBossMode field. The cache hit here also calls back synchronously.
     */
    public void fetchBossMode(final Callback<String> callback){
        //如果有服务端可用缓存直接用服务端缓存
        if(CloudSettingManager2.getInstance().getLegacyStatus("dt_safe","hide_bossmode")==2){
            String bossMode = CloudSettingManager2.getInstance().getValue("dt_safe","hide_bossmode");
            if(!TextUtils.isEmpty(bossMode)){
                TraceLogger2.logError("pwd","PwdManager","get boss mode from cache");
                if(callback!=null){
                    callback.onSuccess(bossMode);
                }
                return;
            }
        }
        //异步获取，取不到则从数据库查找，再取不到则生成并存数据库
        TraceLogger2.logError("pwd","PwdManager","try get boss mode async");
        IMEngine.getIMService(CloudSettingService.class).getSettingValue("dt_safe", "hide_bossmode", new Callback<String>() {

            @Override public void onProgress(String s, int i)
            {

            }

            @Override
            public void onSuccess(String o) {
                TraceLogger2.logError("pwd","PwdManager","get boss mode async success");
                if(TextUtils.isEmpty(o)){
                    TraceLogger2.logError("pwd","PwdManager","get boss mode async is empty");
                    // As in the passcode path, results are posted back to the thread that received
                    // the cloud reply.
                    final Handler handler = new Handler();
                    final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    com.alibaba.doraemon.threadpool.Thread queryThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                    queryThread.start(new Runnable() {
                        @Override
                        public void run() {
                            SecurityEntrySource securityEntrySource = new SqliteSecurityEntrySource();
                            final UserSecurityEntry securityEntry = securityEntrySource.findByUid(uid);
                            // A stored non-empty boss-mode value wins. Otherwise a new one is
                            // created with the argument "1".
                            if(securityEntry!=null && !TextUtils.isEmpty(securityEntry.hideBossMode)){
                                TraceLogger2.logError("pwd","PwdManager","use database boss mode");
                                final String hideBossMode = securityEntry.hideBossMode;
                                handler.post(new Runnable() {
                                        @Override public void run()
                                        {
                                            //返回database 里的enc数据
                                            if(callback!=null){
                                                callback.onSuccess(hideBossMode);
                                            }
                                        }
                                });
                            }else{
                                TraceLogger2.logError("pwd","PwdManager","database boss mode is empty");
                                // Reusing the existing row keeps a passcode already stored in it,
                                // because saveEntry writes the whole entry.
                                UserSecurityEntry temp = securityEntry;
                                if(temp==null){
                                    temp = new UserSecurityEntry();
                                    temp.uid = uid;
                                }
                                try {
                                    temp.hideBossMode = SecurityCodeHelper.createSecurityCode("1",uid);
                                } catch (Exception e) {
                                    // A failed creation saves and delivers an empty value, and
                                    // BurnChatNavigator then treats that value as a failed check
                                    // unless the passcode check passes.
                                    temp.hideBossMode = "";
                                    e.printStackTrace();
                                }
                                final String hideBossMode = temp.hideBossMode;
                                //存数据库
                                securityEntrySource.saveEntry(temp);
                                handler.post(new Runnable() {
                                        @Override public void run()
                                        {
                                            if(callback!=null){
                                                callback.onSuccess(hideBossMode);
                                            }
                                        }
                                });
                            }
                        }
                    });
                }else{
                    TraceLogger2.logError("pwd","PwdManager","get boss mode async not empty");
                    if(callback!=null){
                        callback.onSuccess(o);
                    }
                    //异步获取到服务端的缓存，则重新缓存到数据库
                    saveHideBossMode(o);
                }
            }
            @Override public void onException(String s, String s1) {
                TraceLogger2.logError("pwd","PwdManager","get boss mode async error");
                if(callback!=null){
                    callback.onException(s,s1);
                }
            }
        });
    }

    /**
     * Mirror of savePasscode for the hideBossMode field. It keeps the row's passcode and runs on a
     * worker thread without reporting completion.
     */
    private void saveHideBossMode(final String newHideBossMode){
        TraceLogger2.logError("pwd","PwdManager","saveHideBossModeToDatabase");
        final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        com.alibaba.doraemon.threadpool.Thread queryThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        queryThread.start(new Runnable() {
            @Override
            public void run() {
                SecurityEntrySource securityEntrySource = new SqliteSecurityEntrySource();
                final UserSecurityEntry securityEntry = securityEntrySource.findByUid(uid);
                UserSecurityEntry temp = securityEntry;
                if(temp==null){
                    temp = new UserSecurityEntry();
                    temp.uid = uid;
                }
                temp.hideBossMode = newHideBossMode;
                securityEntrySource.saveEntry(temp);
                TraceLogger2.logError("pwd","PwdManager","saveHideBossModeToDatabase success");
            }
        });
    }
}
