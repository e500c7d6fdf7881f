/*
 * Runs call-engine events on this handler's looper thread and fans each one out to listener groups
 * chosen by message code. sendEvent packs a code, two ints and an object into a pooled Message.
 * handleMessage first offers that message to two optional filters, then switches on the code. Most
 * session events pass the message's session to avCore, update the stored session avCore returns,
 * and notify the call listeners. Message, warning, error, stats and registration codes go to their
 * own listeners or callback, and null queues or entries are skipped.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.openav.external.IAVService;
import com.alibaba.wukong.openav.external.IAVSession;
import com.alibaba.wukong.openav.internal.channel.model.PostDataModel;
import com.alibaba.wukong.openav.internal.engine.AVCore;
import com.taobao.conf.TBConfController;

import java.util.Queue;

public class AVEventHandler extends Handler {
    protected AVCore avCore;
    /**
     * Registered when an incoming call arrives under code 15; may be null.
     */
    protected VoiceRouteManager ringer;
    /**
     * Used only in code 1, where a(true) then a(false) run for the listed device models.
     */
    protected TBConfController confController;

    /**
     * Each listener group is iterated in queue order; a null queue or a null entry is skipped
     * rather than treated as an error.
     */
    private Queue<IAVService.d> callListeners;
    private Queue<IAVService.c> messageListeners;
    private Queue<IAVService.b> errorListeners;
    private Queue<IAVService.e> warningListeners;
    private Queue<IAVService.h> statsListeners;
    /**
     * Single listener for code 15; when it is null a warning is logged, after the string callback
     * and the ringer have already run.
     */
    private IAVService.f comingCallListener;
    private ResultCallbacks.StringCallback comingCallCallback;
    /**
     * Receives the registration outcome: code 13 for success and code 14 for failure, each
     * carrying arg1 as decimal text.
     */
    private Callback<String> registerCallback;
    /**
     * Checked before secondaryFilter; the first filter that accepts a message consumes it, so the
     * switch never runs for it.
     */
    private MessageFilter primaryFilter;
    private MessageFilter secondaryFilter;


    /**
     * Always returns 0. Message.obtain reuses a pooled Message whose target is this handler, and
     * sendMessage queues it, so handleMessage runs later on this handler's looper thread rather
     * than on the caller's thread.
     */
    public int sendEvent(int what, int arg1, int arg2, Object objReserve) {
        Message msg = Message.obtain(this, what, arg1, arg2, objReserve);
        sendMessage(msg);
        return 0;
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's base implementation is empty, so this call does not affect dispatch.
        super.handleMessage(msg);

        if (primaryFilter != null && primaryFilter.accept(msg)) {
            return;
        }

        if (secondaryFilter != null && secondaryFilter.accept(msg)) {
            return;
        }

        // Codes without a case are dropped silently. obj is an IAVSession for codes 1, 2, 3, 5, 6,
        // 15 and 16, and a String for 7, 8, 9, 20, 21, 107 and 27.
        switch (msg.what) {
            case 1: {
                IAVSession objAVSession = (IAVSession) msg.obj;
                if (null != objAVSession) {
                    // Both the message session and the session returned by avCore.b must be
                    // non-null, otherwise no listener is told; c and e are the call-id setter and
                    // getter in AVSessionImpl.
                    IAVSession iiAVSession = avCore.b(objAVSession.a());
                    if (null != iiAVSession) {
                        iiAVSession.c(objAVSession.e());
                        // some Xiaomi models need the mute state toggled once media has started
                        if (Build.MODEL.equals("MI 2S") || Build.MODEL.equals("MI 2SC")
                                || Build.MODEL.equals("MI 2A") || Build.MODEL.equals("M351")) {
                            VoipLogger.debug("AVEventCenter", "xiaomi mute");
                            confController.a(true);
                            confController.a(false);
                        }
                        VoipLogger.debug("--onMediaStart callback");
                        if (null != callListeners) {
                            for (IAVService.d callBack : callListeners) {
                                if (null == callBack) {
                                    continue;
                                }
                                // Listeners get the stored session's call id, which was already
                                // overwritten above.
                                callBack.b(iiAVSession.e());
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                VoipLogger.debug("--onReceiveRing callback.");
                boolean needPlayLocalRingtone = false;
                // Only a positive arg2 asks for the local ringtone; zero or a negative value
                // leaves it false.
                if (msg.arg2 > 0) {
                    needPlayLocalRingtone = true;
                }
                IAVSession objAVSession = (IAVSession) msg.obj;
                IAVSession iisAVSession = avCore.b(objAVSession.a());
                if (null != iisAVSession) {
                    // In AVSessionImpl, d and i are the extMsg setter and getter, so the stored
                    // session takes on the incoming extra message.
                    iisAVSession.d(objAVSession.i());

                    String oldCallId = iisAVSession.e();
                    // If the stored session already holds a different, non-empty call id, a(true)
                    // runs first (the callee setter in AVSessionImpl). For example, stored "A" and
                    // incoming "B" calls a(true) and then switches the id to "B", while an empty
                    // stored id or a matching "A" skips it.
                    if (!TextUtils.isEmpty(oldCallId) && !oldCallId.equals(objAVSession.e())) {
                        iisAVSession.a(true);
                    }
                    iisAVSession.c(objAVSession.e());

                    if (null != callListeners) {
                        for (IAVService.d callBack : callListeners) {

                            if (null == callBack) {
                                continue;
                            }


                            // Arguments come from the stored session after the updates above, plus
                            // the ringtone flag.
                            callBack.a(iisAVSession.e(), iisAVSession.i(),
                                    needPlayLocalRingtone);
                        }
                    }
                } else {
                    VoipLogger.error("--AVSession is Null.");
                }
                break;
            }
            case 5: {
                VoipLogger.debug("--onStartCallReady callback.");
                IAVSession objAVSession = (IAVSession) msg.obj;

                // Here the stored session comes from avCore.c rather than avCore.b, and a missing
                // stored session does not stop notification.
                IAVSession iiAVSession = avCore.c(objAVSession.a());
                if (iiAVSession != null) {
                    iiAVSession.c(objAVSession.e());
                }

                if (callListeners != null) {
                    for (IAVService.d callBack : callListeners) {
                        if (callBack == null || objAVSession == null) {
                            continue;
                        }
                        // Listeners get the message session's call id whether or not a stored
                        // session was found.
                        callBack.c(objAVSession.e());
                    }
                }

            }
            break;
            case 16: {
                IAVSession objAVSession = (IAVSession) msg.obj;
                if (null != callListeners) {
                    for (IAVService.d callBack : callListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        // Code 16 skips avCore entirely and passes the message session's call id
                        // straight to the listeners.
                        callBack.a(objAVSession.e());
                    }
                }
            }
            break;
            case 2: {
                VoipLogger.debug("--onHangup callback");
                IAVSession objAVSession = (IAVSession) msg.obj;
                IAVSession iiAVSession = avCore.b(objAVSession.a());
                // Without a stored session, hangup handling ends with an error log only: no state
                // change, no listeners and no avCore cleanup.
                if (iiAVSession == null) {
                    VoipLogger.error("--AVSession is null.");
                    break;
                }
                // State, reason and message are written before the listeners run, so listeners
                // read HANGUP and the copied k and l values (hangupReason and hangupMsg in
                // AVSessionImpl).
                iiAVSession.a(IAVSession.AVCallState.HANGUP);
                iiAVSession.e(objAVSession.k());
                iiAVSession.f(objAVSession.l());

                // arg1 carries the hangup error code.
                int errCode = msg.arg1;
                if (null != callListeners) {
                    for (IAVService.d callBack : callListeners) {
                        if (null == callBack) {
                            continue;
                        }

                        callBack.a(iiAVSession.e(), errCode, iiAVSession.k(), iiAVSession
                                .l());
                    }
                }

                // avCore.d and avCore.c run only after every listener has returned, so listeners
                // still see the session as avCore held it.
                avCore.d(iiAVSession.a());
                avCore.c();
            }
            break;
            case 6: {
                VoipLogger.debug("--onAnswer callback.");
                IAVSession iiAVSession = (IAVSession) msg.obj;
                // Code 6 uses the message session directly. isStart is the inverse of h, the
                // broadcast flag in AVSessionImpl; for example, broadcast true gives isStart
                // false.
                boolean isStart = !iiAVSession.h();
                if (null != callListeners) {
                    for (IAVService.d callBack : callListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        // Arguments are the call id, the call state and g, which is audioModel in
                        // AVSessionImpl.
                        callBack.a(iiAVSession.e(), iiAVSession.j(), iiAVSession
                                .g(), isStart);
                    }
                }
                break;
            }
            case 7: {
                // Code 7 carries a bare String that is passed to avCore.b; nothing runs if no
                // session comes back.
                String openId = (String) msg.obj;
                IAVSession iiAVSession = avCore.b(openId);
                if (null != iiAVSession && null != callListeners) {
                    for (IAVService.d callback : callListeners) {
                        if (null == callback) {
                            continue;
                        }
                        callback.a(iiAVSession.g());
                    }
                }
            }
            break;
            case 15: {
                VoipLogger.debug("--onCallComing callback");
                IAVSession objAVSession = (IAVSession) msg.obj;
                // avCore.c supplies the stored session, then a(IAVSession) copies every field the
                // message session exposes onto it (see AVSessionImpl.a).
                IAVSession iiAVSession = avCore.c(objAVSession.a());
                if (null == iiAVSession) {
                    VoipLogger.error("--AVSession is null.");
                    break;
                }
                iiAVSession.a(objAVSession);

                // Order is the string callback, then the ringer, then the listener; a null
                // listener skips only the last step.
                if (null != comingCallCallback) {
                    comingCallCallback.onResult(iiAVSession.a());
                }

                if (ringer != null) {
                    ringer.register();
                }

                if (comingCallListener == null) {
                    VoipLogger.warn("--mComingCallListener is null");
                    break;
                }

                // In AVSessionImpl, g and a are audioModel and openId.
                comingCallListener.a(iiAVSession.g(), iiAVSession.a());

                break;
            }
            case 20: {
                // Codes 20, 8, 21 and 9 share one shape: obj is a String and arg2 an int, routed
                // to message-listener methods c, b, d and a respectively, with arg1 ignored.
                if (null != messageListeners) {
                    for (IAVService.c callBack : messageListeners) {
                        if (null == callBack) {
                            continue;
                        }

                        callBack.c((String) msg.obj, msg.arg2);
                    }
                }
            }
            break;
            case 8: {
                if (null != messageListeners) {
                    for (IAVService.c callBack : messageListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        callBack.b((String) msg.obj, msg.arg2);
                    }
                }
            }
            break;
            case 107: {
                if (null != messageListeners) {
                    // Code 107 passes only the String in obj.
                    String info = (String) msg.obj;
                    for (IAVService.c callBack : messageListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        callBack.a(info);
                    }
                }
            }
            break;

            case 21: {
                if (null != messageListeners) {
                    for (IAVService.c callBack : messageListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        callBack.d((String) msg.obj, msg.arg2);
                    }
                }
            }
            break;
            case 9: {
                if (null != messageListeners) {
                    for (IAVService.c callBack : messageListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        callBack.a((String) msg.obj, msg.arg2);
                    }
                }
                break;
            }
            case 10: {
                // Code 10 passes both ints, arg1 as a code and arg2 as a maximum duration, and
                // leaves obj unused.
                int iCode = msg.arg1;
                int iMaxDuration = msg.arg2;
                if (null != messageListeners) {
                    for (IAVService.c callBack : messageListeners) {
                        if (null == callBack) {
                            continue;
                        }
                        callBack.a(iCode, iMaxDuration);
                    }
                }
                break;
            }
            case 11: {
                // b stays false unless some error listener returns true, and it also stays false
                // when there is no listener queue.
                boolean b = false;
                if (null != errorListeners) {
                    int arg1 = msg.arg1;
                    IAVService.a_2 error = null;
                    // An IAVService.a_2 already in obj is passed on as is; otherwise one is built
                    // from arg1 and obj's text.
                    if (msg.obj instanceof IAVService.a_2) {
                        error = (IAVService.a_2) msg.obj;
                    } else {
                        error = new IAVService.a_2(arg1, msg.obj.toString());
                    }
                    for (IAVService.b callBack : errorListeners) {
                        if (callBack == null) {
                            continue;
                        }
                        // The first listener that returns true handles the error and ends the
                        // loop. For example, listeners answering false then true stop at the
                        // second, and any listener after it is not called.
                        b = callBack.a(error);
                        if (b) {
                            break;
                        }
                    }
                }

                // avCore.c() runs only when no listener handled the error.
                if (!b) {
                    avCore.c();
                }
                break;
            }
            case 22: {
                VoipLogger.debug("--onRecNoMicWarning callback");
                // Code 22 passes only arg1. Codes 23, 24 and 25 also pass obj's text, or an empty
                // string when obj is null, to warning-listener methods a, b and c respectively.
                if (null != warningListeners) {
                    int errCode = msg.arg1;
                    VoipLogger.debug("--onRecNoMicWarning errCode = " + errCode);
                    for (IAVService.e listener : warningListeners) {
                        if (null == listener) {
                            continue;
                        }
                        listener.a(errCode);
                    }
                }
                break;
            }
            case 23: {
                VoipLogger.debug("--onDataRecvTimeout");
                if (null != warningListeners) {
                    int errCode = msg.arg1;
                    String errMsg = "";
                    if (null != msg.obj) {
                        errMsg = msg.obj.toString();
                    }
                    for (IAVService.e listener : warningListeners) {
                        if (null == listener) {
                            continue;
                        }
                        listener.a(errCode, errMsg);
                    }
                }
                break;
            }
            case 24: {
                VoipLogger.debug("--onAbnormWarning");
                if (null != warningListeners) {
                    int errCode = msg.arg1;
                    String errMsg = "";
                    if (null != msg.obj) {
                        errMsg = msg.obj.toString();
                    }
                    for (IAVService.e listener : warningListeners) {
                        if (null == listener) {
                            continue;
                        }
                        listener.b(errCode, errMsg);
                    }
                }
                break;
            }
            case 13: {
                if (registerCallback != null) {
                    // arg1 becomes its decimal text, so 42 becomes "42"; nothing happens when no
                    // callback is set.
                    registerCallback.onSuccess(String.valueOf(msg.arg1));
                }
                break;
            }
            case 14: {
                if (registerCallback != null) {
                    // A failure carries the same arg1 text as its code, plus a fixed message.
                    registerCallback.onException(String.valueOf(msg.arg1), "registerUser failed");
                }
                break;
            }

            case 25: {
                VoipLogger.debug("--onAbnormWarning");
                if (null != warningListeners) {
                    int errCode = msg.arg1;
                    String errMsg = "";
                    if (null != msg.obj) {
                        errMsg = msg.obj.toString();
                    }
                    for (IAVService.e listener : warningListeners) {
                        if (null == listener) {
                            continue;
                        }
                        listener.c(errCode, errMsg);
                    }
                }
                break;
            }
            case 26: {
                VoipLogger.debug("--onStatsEvent");
                // The instanceof test already rejects null; any other obj type makes code 26 do
                // nothing.
                if (null != msg.obj && msg.obj instanceof AVCore.a_2) {
                    AVCore.a_2 event = (AVCore.a_2) msg.obj;
                    if (null != statsListeners) {
                        for (IAVService.h listener : statsListeners) {
                            if (null == listener) {
                                continue;
                            }
                            listener.a(event.a, event.b);
                        }
                    }
                    // The same a and b pair that listeners received is posted through
                    // PostDataManager, whether or not any listener exists.
                    PostDataModel dataModel = new PostDataModel();
                    dataModel.type = event.a;
                    dataModel.data = event.b;
                    // The post result is only logged; a failure is neither retried nor reported to
                    // listeners.
                    PostDataManager.getInstance().postData(dataModel, new AsyncResultCallback<String>() {
                        @Override
                        public void deliverSuccess(String s) {
                            VoipLogger.debug("--onStatsEvent success");
                        }

                        @Override
                        public void deliverFailure(String errorCode, String msg, Throwable throwable) {
                            VoipLogger.debug("--onStatsEvent fail");
                        }
                    });
                }
                break;
            }
            case 27: {
                VoipLogger.debug("--onCallInfo");
                // Code 27 needs a non-empty String call id in obj and a non-null session from
                // avCore.a. arg2 is mapped through AVPhoneState.ofIntValue before listeners see
                // it.
                if (msg.obj instanceof String) {
                    String callId = (String) msg.obj;
                    if (!TextUtils.isEmpty(callId)) {
                        IAVSession session = avCore.a(callId);
                        if (session != null && messageListeners != null) {
                            for (IAVService.c listener : messageListeners) {
                                if (null == listener) {
                                    continue;
                                }
                                listener.a(callId, IAVService.AVPhoneState.ofIntValue(msg.arg2));
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Returning true from accept consumes the message before the switch; returning false passes it
     * on.
     */
    public interface MessageFilter {
        boolean accept(Message msg);
    }
}
