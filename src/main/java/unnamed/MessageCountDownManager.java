/*
 * Runs self-destruct countdowns for messages in conversations whose tag is 4. It decides when a
 * message should start counting, drives each countdown from one shared main-looper handler, and
 * removes the message locally, along with its cached media, when the count reaches zero. Running
 * timers live in memory keyed by message id, and their start times are also written through a
 * BurnCountSource so that restoreTimers can rebuild them after a restart; pause and resume do the
 * same in memory only. When a local delete fails, abortBurn writes the record back and clears the
 * restored flag, so a later restoreTimers call reads the database again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 管理消息倒计时任务：管理消息的自动读取、读取后多久自毁等逻辑
 */
public class MessageCountDownManager {
    /**
     * At most one timer per message id: startTimer returns the existing entry instead of replacing
     * it, and cancelAll, removeTimer and abortBurn are the only places that drop entries.
     */
    private Map<Long, CountDownTimer2> timers = new HashMap<Long, CountDownTimer2>();
    /**
     * Filled by pause with each running timer's start time and emptied by resume; it is keyed by
     * the Message object, so lookups follow Message's own equality.
     */
    private Map<Message, Long> readTimes = new HashMap<Message, Long>();
    /**
     * Holds the messages the latest burnReceivedMessages call found ready to delete; each call
     * clears it first.
     */
    private List<Message> pendingMessages = new ArrayList<Message>();
    /**
     * Set when restoreTimers schedules its database read, so later calls do nothing; abortBurn
     * sets it back to false so a failed deletion can be picked up again.
     */
    private boolean restored = false;
    /**
     * resume acts only while this is true.
     */
    private boolean paused = false;

    private static MessageCountDownManager instance;

    private MessageCountDownManager() {
        restored = false;
    }

    /**
     * The whole method is synchronized, so two threads calling it for the first time still share
     * one lazily created instance.
     */
    public synchronized static MessageCountDownManager getInstance() {
        if(instance == null){
            instance = new MessageCountDownManager();
        }
        return instance;
    }

    /**
     * 暂停自毁：在内存中记录未完成倒计时的开始时间并取消所有倒计时，等待 resume 时恢复。
     */
    public void pause() {
        // The start times must be copied before cancelAll empties the timer map, because otherwise
        // resume would have nothing to restart from.
        if (timers != null && timers.size() > 0) {
            Iterator<Map.Entry<Long, CountDownTimer2>> timers2 = timers.entrySet().iterator();
            Map.Entry<Long, CountDownTimer2> item;
            while (timers2.hasNext()) {
                item = timers2.next();
                if (item != null && item.getValue() != null) {
                    readTimes.put(item.getValue().message, item.getValue().startTime);
                }
            }
            cancelAll();
        }
        // Set even when no timers were running, so a later resume still clears it.
        paused = true;
    }

    /**
     * 恢复暂停的自毁：已超时的消息直接删除，其余消息重新开始倒计时。
     */
    public void resume() {
        // Example: for a 60-character text the duration is 60000 ms; a timer started 20000 ms
        // before resume gets left = 40000 and interval min(1000, 40000) = 1000, while one with 500
        // ms left gets interval 500 so that startTimer's interval <= totalTime check still passes.
        if (paused) {
            if (readTimes != null && readTimes.size() > 0) {
                Iterator<Map.Entry<Message, Long>> message2s = readTimes.entrySet().iterator();
                Map.Entry<Message, Long> item;
                Message message;
                while (message2s.hasNext()) {
                    item = message2s.next();
                    if (item != null) {
                        message = item.getKey();
                    } else {
                        continue;
                    }
                    if (message != null) {
                        long backTime = item.getValue();
                        long duration = System.currentTimeMillis() - backTime;
                        long totalTime = getCountDownDuration(message);
                        // On resume, elapsed time is measured from each timer's recorded start.
                        // Messages at or past their full duration are deleted locally instead of
                        // being restarted.
                        if (duration >= totalTime) {
                            destroyMessage(message); // 已超时，直接删除本地消息
                        } else {
                            long left = totalTime - duration;
                            // isInsert is false because the database row written when this timer
                            // first started is kept as it is.
                            startTimer(message, left, Math.min(1000, left), false);
                        }
                    }
                }
                // Cleared after the loop so the same entries are not replayed by a later resume.
                readTimes.clear();
            }
            paused = false;
        }
    }

    /**
     * Returns null when totalTime is not positive, when interval is outside 1..totalTime, or when
     * message is null; when a timer already exists for the id, it returns that timer untouched and
     * does not restart it.
     */
    private CountDownTimer2 startTimer(Message message, long totalTime, long interval, boolean isInsert) {
        CountDownTimer2 countDownTimer = null;
        if (totalTime > 0 && interval > 0 && interval <= totalTime && message != null) {
            countDownTimer = timers.get(message.messageId());
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer2(message, totalTime, interval);
                timers.put(message.messageId(), countDownTimer);
                countDownTimer.tick(getCountDownDuration(message));
                // The start time is taken here, after construction; pause and the persisted row
                // both use this value as the moment counting began.
                countDownTimer.startTime = System.currentTimeMillis();
                if (isInsert) {
                    // Only new countdowns are written to the database, so that restoreTimers can
                    // find them after the process restarts.
                    saveTimer(message, countDownTimer.startTime);
                }
                // start posts the first handler message at once, and that first pass already takes
                // one interval off the remaining time.
                countDownTimer.start();
            }
        }
        return countDownTimer;
    }

    /**
     * 尝试自毁此次收到的全部自毁信息
     */
    public void burnReceivedMessages(final String cid, List<Message> list, long conversationTag) {
        // Only conversation tag 4 with a non-empty list is handled; nothing happens otherwise.
        if (conversationTag == 4L && list != null && list.size() > 0) {
            final List<Message> newMessages = new ArrayList<Message>();
            // pendingMessages is a single shared field that is reset here. The background runnable
            // and its callbacks work on a snapshot taken before the runnable starts.
            pendingMessages.clear();
            // The loop walks this copy so that removing entries from the caller's list does not
            // disturb the iteration.
            newMessages.addAll(list);
            for (Message message :
                    newMessages) {
                if (isAllRead(message) && isExpired(message)) {
                    pendingMessages.add(message);
                    // The caller's list is changed in place: burned messages disappear from it, so
                    // afterwards it holds only the messages that were kept.
                    list.remove(message);
                }
            }
            if (pendingMessages.size() > 0) {
                // The worker and its callbacks use their own copy, because a later call to this
                // method clears pendingMessages, possibly before this runnable has run.
                final List<Message> burnList = new ArrayList<Message>(pendingMessages);
                Thread thread = (Thread) Doraemon.getArtifact("THREAD");
                thread.start(new Runnable() {
                    @Override
                    public void run() {
                        // The ids are filled in the same order as burnList.
                        long[] mids = new long[burnList.size()];
                        int i = 0;
                        for (Message msg : burnList) {
                            mids[i] = msg.messageId();
                            i++;
                        }
                        MessageService messageService = IMEngine.getIMService(MessageService.class);
                        messageService.removeMessages(new Callback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                for (Message msg : burnList) {
                                    // removeTimer only acts when a timer for that id is in the
                                    // map, and in that case it also deletes the stored row.
                                    removeTimer(msg);
                                }
                                burnList.clear();
                            }

                            @Override
                            public void onException(String code, String reason) {
                                for (Message msg : burnList) {
                                    // On failure, every message in the batch is written back with
                                    // the current time as its read time, so the record survives
                                    // for a later restore.
                                    saveTimer(msg, System.currentTimeMillis());
                                }
                                burnList.clear();
                            }

                            @Override
                            public void onProgress(Void data, int progress) {

                            }
                        }, cid, mids);
                    }
                });
            }
        }
    }

    /**
     * True only for messages sent by the current user whose lastUpdateUnreadCount is positive and,
     * read as a millisecond timestamp, is older than the countdown duration. Example: with a 30000
     * ms duration and a stamp 40000 ms old, 40000 > 30000 gives true.
     */
    private boolean isExpired(Message message) {
        return isSelfSent(message) && message.lastUpdateUnreadCount() > 0 && System.currentTimeMillis() - message.lastUpdateUnreadCount() > getCountDownDuration(message);
    }

    /**
     * 如果是需要启动消息自毁倒计时，就返回自毁的 CountDownTimer。否则返回 null。
     */
    public CountDownTimer2 startCountDown(Message message, long conversationTag) {
        // Uses a fixed 1000 ms tick and persists the new timer; checkReadState may also schedule
        // deletions or start a timer itself before returning.
        return (isBurnable(message, conversationTag) && checkReadState(message)) ? startTimer(message, getCountDownDuration(message), 1000, true) : null;
    }

    public CountDownTimer2 startCountDownForContent(Message message, long conversationTag) {
        // Unlike startCountDown, this skips checkReadState and its side effects; it only needs a
        // burnable countdown content type.
        return (isBurnable(message, conversationTag) && isCountDownType(message)) ? startTimer(message, getCountDownDuration(message), 1000, true) : null;
    }

    /**
     * Queued handler messages are removed by timerId, which is the message "what", before the map
     * is cleared; the database rows stay, so restoreTimers can still find them.
     */
    public void cancelAll() {
        if (timers.size() > 0) {
            for (Map.Entry<Long, CountDownTimer2> mcdt :
                    timers.entrySet()) {
                if (mcdt.getValue() != null) {
                    handler.removeMessages(mcdt.getValue().timerId);
                }
            }
            timers.clear();
        }
    }

    public CountDownTimer2 getTimer(long messageId) {
        // Returns null when no countdown is running for that id.
        return timers.get(messageId);
    }

    /**
     * Serialization and the insert run on a worker from the "THREAD" artifact; the row stores a
     * count of 1 and the given read time.
     */
    private void saveTimer(final Message message, final long readTime) {
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.start(new Runnable() {
            @Override
            public void run() {
                String messageSerialize;
                try {
                    messageSerialize = serialize(message);
                    BurnCountSource burnCountSource = (BurnCountSource) DataSourceFactory.getInstance().getDataSource(BurnCountSourceImpl.TAG);
                    burnCountSource.insertBurnCount(message.messageId(), messageSerialize, 1, readTime);
                } catch (IOException e1) {
                    // When serialization fails, the stack trace is printed and no row is written.
                    e1.printStackTrace();
                }

            }
        });
    }

    private boolean isSelfSent(Message message) {
        // Compares the sender id with the uid of the current user held by the DingtalkBase
        // context.
        return message.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
    }

    private boolean isBurnable(Message message, long conversationTag) {
        // Requires both a burnable message type and conversation tag 4.
        return isBurnableType(message) && conversationTag == 4L;
    }

    private boolean isAllRead(Message message) {
        // Non-burnable or null messages always count as not all-read.
        return isBurnableType(message) ? message.allReceiversRead() : false;
    }

    /**
     * Returns true when the caller should start a full-length countdown now. Some branches start a
     * shorter timer or delete the message themselves and return false or true accordingly.
     */
    private boolean checkReadState(final Message message) {
        boolean isRead;
        if (isSelfSent(message)) {
            // For own messages, a recall status or shield status of 1 counts as read, the same as
            // every receiver having read.
            if (message.allReceiversRead() || message.recallStatus() == 1 || message.shieldStatus() == 1) {
                isRead = true;
            } else {
                isRead = false;
            }
        } else {
            if (message.recallStatus() == 1 || message.shieldStatus() == 1 || message.creatorType() == Message.CreatorType.SYSTEM) {  // 消息被撤回、屏蔽或为系统消息时，延迟删除
                // This delayed deletion is scheduled independently of the result; the method keeps
                // going, and the value it returns is decided further down.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        burnMessage(message);
                    }
                }, 5000);
            }
            if (message.messageType() == Message.MessageType.ENCRYPT && !message.isDecrypted()) {
                String corpId = MessageUtils.getOrgIdString(message);
                if (!TextUtils.isEmpty(corpId)) {
                    // An encrypted message that is not yet decrypted and has a non-empty org id
                    // never starts counting here.
                    return false;
                }
            }
            if (isCountDownType(message)) {
                // This is the first-read path: the read time is kept in the message's local
                // extras, so the countdown continues from it across calls instead of starting
                // over.
                if (message.iHaveRead() && !timers.containsKey(message.messageId()) && MessageUtils.shouldRecordReadTime(message)) {
                    // 首次读取时记录已读时间，之后按剩余时长继续倒计时
                    String timeStr = null;
                    if (message.localExtras() != null) {
                        timeStr = message.localExtras().get("readTime");
                    }
                    if (TextUtils.isEmpty(timeStr)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("readTime", String.valueOf(System.currentTimeMillis()));
                        message.updateLocalExtras(map);
                        // The first time through, the current time is stored and true is returned,
                        // so startCountDown runs the full duration.
                        isRead = true;
                    } else {
                        // Example: with a total of 30000 ms and a stored read time 12000 ms ago, a
                        // 18000 ms timer is started and false is returned, so the caller does not
                        // start another timer.
                        long time = Long.valueOf(timeStr);
                        long duration = System.currentTimeMillis() - time;
                        long totalTime = getCountDownDuration(message);
                        if (duration < totalTime) {
                            startTimer(message, totalTime - duration, 1000, true);
                            isRead = false;
                        } else {
                            // Once the full duration has already passed, the message is deleted at
                            // once.
                            burnMessage(message);
                            isRead = true;
                        }
                    }
                } else {
                    // For countdown types that take no recorded read time, the message counts as
                    // read only if this user has read it, no timer is running for it yet and
                    // isCountDownContent accepts it.
                    isRead = message.iHaveRead() && !timers.containsKey(message.messageId()) && MessageUtils.isCountDownContent(message);
                }
            } else {
                // Received messages of other burnable types count as read immediately.
                isRead = true;
            }
        }
        return isRead;
    }

    private boolean isBurnableType(Message message) {
        // Null-safe: a null message, any type other than COMMON or ENCRYPT, or missing content
        // gives false.
        return message != null && (message.messageType() == Message.MessageType.COMMON || message.messageType() == Message.MessageType.ENCRYPT)
                && message.messageContent() != null;
    }

    private boolean isCountDownType(Message message) {
        boolean isCountType = false;
        if (isBurnableType(message)) {
            int msgType = message.messageContent().type();

            // Matches a fixed set of content type codes, or any content that
            // MessageUtils.isCountDownContent accepts.
            if (msgType == 3 || msgType == 252 || msgType == 204 || msgType == 500 || msgType == 501 || msgType == 4
                    || msgType == 253 || msgType == 202 || msgType == 254 || MessageUtils.isCountDownContent(message)
                    ) {
                isCountType = true;
            } else {
                isCountType = false;
            }
        }
        return isCountType;
    }

    /**
     * 删除消息后移除倒计时及其数据库记录
     */
    public void removeTimer(final Message message) {
        // Does nothing unless a timer for this id is in the map.
        if (message != null && timers.containsKey(message.messageId())) {
            Thread thread = (Thread) Doraemon.getArtifact("THREAD");
            // The delete runs in a named thread group with concurrency set to 1, the same group
            // that destroyMessage uses for its row deletes.
            thread.setGroupConcurrents(1);
            thread.addThread2Group("MessageCountDownManager deleteMessage");
            thread.start(new Runnable() {
                @Override
                public void run() {
                    BurnCountSource burnCountSource = (BurnCountSource) DataSourceFactory.getInstance().getDataSource(BurnCountSourceImpl.TAG);
                    burnCountSource.deleteBurnCount(message.messageId());
                }
            });
            // The map entry is removed on the calling thread straight away, while the database
            // delete happens later on the worker.
            timers.remove(message.messageId());
        }
    }

    public boolean isRestored() {
        return restored;
    }

    public void restoreTimers() {
        // The flag is set before the worker starts, so repeated calls do not queue a second
        // database read.
        if (!restored) {
            restored = true;
            Thread thread = (Thread) Doraemon.getArtifact("THREAD");
            thread.start(new Runnable() {
                @Override
                public void run() {
                    BurnCountSource burnCountSource = (BurnCountSource) DataSourceFactory.getInstance().getDataSource(BurnCountSourceImpl.TAG);
                    List<String> res = burnCountSource.queryUnBurnMessages();
                    if (res != null && res.size() > 0) {
                        for (String msgSerialize :
                                res) {
                            try {
                                final Message message = deserialize(msgSerialize);
                                if (message == null) {
                                    return;
                                }
                                // Age is measured from the deserialized message's
                                // lastUpdateUnreadCount, not from the stored read time.
                                long duration = System.currentTimeMillis() - message.lastUpdateUnreadCount();
                                final long totalTime = getCountDownDuration(message);
                                // Rows up to twice the duration old are restarted with the full
                                // duration; for example, with 30000 ms, a message 45000 ms old
                                // restarts at 30000 ms, and one 70000 ms old is deleted.
                                if (duration <= 2 * totalTime) { // 有效
                                    // startTimer is posted to the main-looper handler, so the
                                    // timer map and the start message are handled on that thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startTimer(message, totalTime, 1000, false);
                                        }
                                    });
                                } else { // 消息超期，直接删除
                                    // destroyMessage deletes the local message and, only when that
                                    // succeeds, the stored row.
                                    destroyMessage(message);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Deletes only the local copy. On success it clears cached media but leaves the timer entry
     * and database row alone; on failure it goes through abortBurn and writes a trace.
     */
    private void burnMessage(final Message message) {
        if (message != null && message.conversation() != null) {
            MessageService messageService = IMEngine.getIMService(MessageService.class);
            messageService.removeLocalMessages(new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    clearMessageCache(message);
                }

                @Override
                public void onException(String code, String reason) {
                    abortBurn(message);
                    Trace trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_BURN_CONVERSATION);
                    trace.info("burn msg fail, msgId:" + message.messageId() + ", reason:" + reason);
                    trace.endTrace();
                }

                @Override
                public void onProgress(Void data, int progress) {

                }
            }, message.conversation().conversationId(), message.messageId());
        }
    }

    /**
     * Same as burnMessage, except that a successful delete also removes the message's row from the
     * database on the serial worker group.
     */
    private void destroyMessage(final Message message) {
        if (message != null && message.conversation() != null) {
            MessageService messageService = IMEngine.getIMService(MessageService.class);
            messageService.removeLocalMessages(new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    clearMessageCache(message);
                    Thread thread = (Thread) Doraemon.getArtifact("THREAD");
                    thread.setGroupConcurrents(1);
                    thread.addThread2Group("MessageCountDownManager deleteMessage");
                    thread.start(new Runnable() {
                        @Override
                        public void run() {
                            BurnCountSource burnCountSource = (BurnCountSource) DataSourceFactory.getInstance().getDataSource(BurnCountSourceImpl.TAG);
                            burnCountSource.deleteBurnCount(message.messageId());
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    abortBurn(message);
                    Trace trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_BURN_CONVERSATION);
                    trace.info("burn msg fail, msgId:" + message.messageId() + ", reason:" + reason);
                    trace.endTrace();
                }

                @Override
                public void onProgress(Void data, int progress) {

                }
            }, message.conversation().conversationId(), message.messageId());
        }
    }

    private void abortBurn(Message message) {
        if (message != null) {
            // The stored read time is set one full duration in the past, so the record is already
            // due when it is next read.
            saveTimer(message, System.currentTimeMillis() - getCountDownDuration(message));
            // Clearing restored lets the next restoreTimers call read the database again and retry
            // this message.
            restored = false;
            // The timer is dropped from the map, so a later startTimer for this message creates a
            // new one.
            timers.remove(message.messageId());
        }
    }

    /**
     * 移除指定界面在所有倒计时上注册的监听
     */
    public void removeListener(int activityKey) {
        // Removing a key that a timer does not hold has no effect, so every running timer can be
        // visited.
        if (timers.values() != null) {
            Iterator<CountDownTimer2> iterator = timers.values().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    CountDownTimer2 timer = iterator.next();
                    if (timer != null && timer.listeners != null) {
                        timer.listeners.remove(activityKey);
                    }
                }
            }
        }
    }

    /**
     * 序列化
     */
    private String serialize(Message object) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        // ISO-8859-1 maps each byte to exactly one char, so the bytes survive the round trip; URL
        // encoding then turns them into text that is safe to store as a string.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }

    /**
     * 反序列化
     */
    private Message deserialize(String str) throws IOException,
            ClassNotFoundException {
        // Reverses serialize: URL-decode, turn the chars back into bytes through ISO-8859-1, then
        // read the object with Java serialization.
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        Message message = (Message) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return message;
    }

    private long getCountDownDuration(Message message) {
        // The default is 30 seconds, used for null messages, for content types not listed below
        // and for empty text.
        long l = 30 * 1000;
        if (message != null && message.messageContent() != null) {
            int msgType = message.messageContent().type();
            switch (msgType) {
                case 1: {
                    if (message.messageContent() instanceof MessageContent.TextContent) {
                        MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
                        String text = textContent.text();
                        if (!TextUtils.isEmpty(text)) {
                            // Text counts as 30 seconds per started block of 50 characters, with
                            // at least one block. Example: 120 characters gives piece 2 with 20
                            // left over, so 3 blocks and 90000 ms; exactly 50 characters gives 1
                            // block and 30000 ms.
                            int length = text.length();
                            int piece = length / 50;
                            int left = length % 50;
                            if (left > 0 || piece == 0) {
                                piece++;
                            }
                            l = 30 * 1000L * piece;
                        }
                    }
                }
                break;
                case 3:
                case 252: {
                    if (message.messageContent() instanceof MessageContent.AudioContent) {
                        MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message.messageContent();
                        long duration = audioContent.duration();
                        // Audio gets 30 seconds plus the duration value reported by the content.
                        l = 30 * 1000 + duration;
                    }
                }
                break;
                case 204: {
                    if (message.messageContent() instanceof MessageContent.EncryptAudioContent) {
                        MessageContent.EncryptAudioContent encryptAudioContent = (MessageContent.EncryptAudioContent) message.messageContent();
                        long duration = encryptAudioContent.duration();
                        l = 30 * 1000 + duration;
                    }
                }
                break;
                case 500:
                case 501:
                case 502:
                {
                    // These three types get a fixed 50 minutes, which is 3,000,000 ms.
                    l = 50 * 60 * 1000;
                }
                break;
            }
        }
        return l;
    }

    /**
     * Clears the locally cached media that belongs to the message's content type; each case only
     * acts when the content object has the class its cast expects.
     */
    private void clearMessageCache(final Message message) {
        if (message != null && message.messageContent() != null) {
            int msgType = message.messageContent().type();
            switch (msgType) {
                case 2:
                case 251: {
                    if (message.messageContent() instanceof MessageContent.ImageContent) {
                        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
                        removeImageCacheAsync(MediaUrlUtils.getResolvedMediaUrl(imageContent, message));
                    }
                }
                break;
                case 3:
                case 252: {
                    if (message.messageContent() instanceof MessageContent.AudioContent) {
                        MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message.messageContent();
                        removeAudioCacheAsync(MediaUrlUtils.getResolvedMediaUrl(audioContent, message));
                    }
                }
                break;
                case 4:
                case 253: {
                    if (message.messageContent() instanceof MessageContent.VideoContent) {
                        final MessageContent.VideoContent videoContent = (MessageContent.VideoContent) message.messageContent();
                        // Video cleanup runs on a named worker thread and uses the synchronous
                        // image cache removal there.
                        ToastUtils5.getThread("MessageCountDownManager").start(new Runnable() {
                            @Override
                            public void run() {
                                Cache cache = (Cache) Doraemon.getArtifact("CACHE");
                                String url = MediaUrlUtils.getMediaUrl(videoContent, message);
                                cache.remove(url);
                                removeImageCache(url);
                            }
                        });
                    }
                }
                break;
                case 5: {
                    if (message.messageContent() instanceof MessageContent.GeoContent) {
                        MessageContent.GeoContent geoContent = (MessageContent.GeoContent) message.messageContent();
                        removeImageCacheAsync(MediaUrlUtils.getResolvedMediaUrl(geoContent, message));
                    }
                }
                break;
                case 102: {
                    if (message.messageContent() instanceof MessageContent.LinkedContent) {
                        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();
                        removeImageCacheAsync(linkedContent.picUrl());
                    }
                }
                break;
                case 202:
                case 254: {
                    if (message.messageContent() instanceof MessageContent.CommonVideoContent) {
                        final MessageContent.CommonVideoContent commonVideoContent = (MessageContent.CommonVideoContent) message.messageContent();
                        ToastUtils5.getThread("MessageCountDownManager").start(new Runnable() {
                            @Override
                            public void run() {
                                VideoHelper.deleteVideoFile(MediaUrlUtils.getMediaUrl(commonVideoContent, message), commonVideoContent.fileName());
                                removeImageCache(MediaUrlUtils.getVideoCoverUrl(commonVideoContent, message));
                            }
                        });
                    }
                }
                break;
                case 203: {
                    if (message.messageContent() instanceof MessageContent.EncryptImageContent) {
                        MessageContent.EncryptImageContent imageContent = (MessageContent.EncryptImageContent) message.messageContent();
                        // The cache key built from the space id, file id and file type is used
                        // only when it is not empty; the space's local file is deleted as well
                        // whenever the content is an EncryptContent.
                        String cacheKey = MessageExtraUtils.buildImageCacheKey(imageContent.spaceId(), imageContent.fileId(), imageContent.fileType());
                        if (!TextUtils.isEmpty(cacheKey)) {
                            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            imageMagician.removeImageCacheAsync(cacheKey);
                        }
                    }
                    if (message.messageContent() instanceof MessageContent.EncryptContent) {
                        MessageContent.EncryptContent encryptContent = (MessageContent.EncryptContent) message.messageContent();
                        SpaceInterface.getInterfaceImpl().deleteLocalCache(encryptContent.spaceId(), encryptContent.fileId());
                    }
                }
                break;
                case 204: {
                    if (message.messageContent() instanceof MessageContent.EncryptAudioContent) {
                        MessageContent.EncryptAudioContent audioContent = (MessageContent.EncryptAudioContent) message.messageContent();
                        String cacheKey = MessageExtraUtils.buildImageCacheKey(audioContent.spaceId(), audioContent.fileId(), audioContent.fileType());
                        if (!TextUtils.isEmpty(cacheKey)) {
                            AudioMagician imageMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
                            imageMagician.removeAudioCacheAsync(cacheKey);
                        }
                    }
                    if (message.messageContent() instanceof MessageContent.EncryptContent) {
                        MessageContent.EncryptContent encryptContent = (MessageContent.EncryptContent) message.messageContent();
                        SpaceInterface.getInterfaceImpl().deleteLocalCache(encryptContent.spaceId(), encryptContent.fileId());
                    }
                }
                break;
                case 206: {
                    if (message.messageContent() instanceof MessageContent.EncryptContent) {
                        MessageContent.EncryptContent encryptContent = (MessageContent.EncryptContent) message.messageContent();
                        SpaceInterface.getInterfaceImpl().deleteLocalCache(encryptContent.spaceId(), encryptContent.fileId());
                    }
                }
                break;
                case 500:
                case 501:
                case 502:
                {
                    // This cast requires the message to be a DingtalkMessage; only a SpaceDo
                    // attachment has its local space file deleted.
                    DingtalkMessage dtMessage = (DingtalkMessage) message;
                    Object thirdPartyDo = dtMessage.mThirdPartyDo;
                    if (thirdPartyDo != null && thirdPartyDo instanceof SpaceDo) {
                        SpaceDo spaceDo = (SpaceDo) thirdPartyDo;
                        SpaceInterface.getInterfaceImpl().deleteLocalCache(spaceDo.spaceId, spaceDo.fileId);
                    }
                }
                break;
            }
        }
    }

    private void removeImageCacheAsync(String url) {
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageMagician.removeImageCacheAsync(url);
    }

    /**
     * Synchronous variant, called only from code that is already running on a worker thread.
     */
    private void removeImageCache(String url) {
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageMagician.removeImageCache(url);
    }

    private void removeAudioCacheAsync(String url) {
        AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
        audioMagician.removeAudioCacheAsync(url);
    }

    /**
     * One static handler on the main looper drives every countdown. Each queued message has what =
     * timerId and obj = the timer, and each pass either burns the timer or reschedules it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null && msg.obj instanceof CountDownTimer2) {
                CountDownTimer2 timer = (CountDownTimer2) msg.obj;
                // A timer whose remaining time is already zero or below is burned, and any other
                // queued messages with its id are dropped.
                if (timer.remaining <= 0) {
                    handler.removeMessages(timer.timerId);
                    timer.burn();
                } else {
                    long deployTimer = timer.interval;
                    // Example with 2500 ms and a 1000 ms interval: the passes at 0, 1000 and 2000
                    // ms leave 1500, 500 and -500. The last pass waits only -500 + 1000 = 500 ms,
                    // so the burn happens at 2500 ms.
                    timer.remaining -= timer.interval;
                    if (timer.remaining < 0) {
                        deployTimer = timer.remaining + timer.interval;
                    } 
                    // Listeners receive the value after subtracting, so the first tick already
                    // reports one interval less than the total.
                    timer.tick(timer.remaining);
                    android.os.Message m = android.os.Message.obtain(handler, timer.timerId, 0, 0, timer);
                    handler.sendMessageDelayed(m, deployTimer);
                }
            }
        }
    };

    public interface CountDownListener {
        /**
         * Receives the message id and the remaining time in whole seconds, truncated by integer
         * division; a small negative remainder shows as 0.
         */
        void onTick(long mid, long millisUntilFinished);
    }

    /**
     * An inner class, so burn can call the manager's clearMessageCache, removeTimer and abortBurn.
     */
    public class CountDownTimer2 {
        /**
         * The message id cast to int; it is used as the handler message "what" when posting and
         * cancelling.
         */
        public final int timerId;
        private final Message message;
        private long totalTime;
        private long interval;
        /**
         * Lowered by one interval on each handler pass; it can drop below zero just before the
         * burn.
         */
        public long remaining;
        /**
         * Listeners are keyed by screen key, so each screen keeps at most one listener per timer.
         */
        public SparseArray<CountDownListener> listeners;
        public long startTime;
        /**
         * Stops start from posting a second chain of handler messages for the same timer.
         */
        private boolean scheduled = false;

        public CountDownTimer2(Message message, long millisInFuture, long countDownInterval) {
            timerId = (int) message.messageId();
            interval = countDownInterval;
            totalTime = millisInFuture;
            this.message = message;
            remaining = millisInFuture;
        }

        public void start() {
            if (!scheduled) {
                scheduled = true;
                android.os.Message msg = android.os.Message.obtain(handler, timerId, 1, 0, this);
                msg.sendToTarget();
            }
        }

        /**
         * Deletes the local message. On success it clears the media cache and removes the timer
         * and its stored row; on failure abortBurn re-saves the record so it can be retried.
         */
        public void burn() {
            if (message != null && message.conversation() != null) {

                MessageService messageService = IMEngine.getIMService(MessageService.class);
                messageService.removeLocalMessages(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        clearMessageCache(message);

                        removeTimer(message);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        abortBurn(message);
                        Trace trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_BURN_CONVERSATION);
                        trace.info("burn msg fail, msgId:" + message.messageId() + ", reason:" + reason);
                        trace.endTrace();
                    }

                    @Override
                    public void onProgress(Void data, int progress) {

                    }
                }, message.conversation().conversationId(), message.messageId());
            }
        }

        /**
         * 按界面注册监听者，listener 为 null 时移除该界面的监听。
         */
        public void addListener(int activityKey, CountDownListener listener) {
            // Created lazily, so a timer that never gets a listener keeps this field null.
            if (listeners == null) {
                listeners = new SparseArray<CountDownListener>();
            }
            if (listener != null) {
                listeners.put(activityKey, listener);
            } else {
                listeners.remove(activityKey);
            }
        }

        public void tick(long time) {
            if (listeners != null && listeners.size() > 0) {
                CountDownListener l;
                int size = listeners.size();
                // The size is read once, and the extra check against the live size stops the loop
                // from reading past the end if a listener removes entries during onTick.
                for (int i = 0; i < size; i++) {
                    if (i < listeners.size()) {
                        l = listeners.valueAt(i);
                        if (l != null) {
                            l.onTick(message.messageId(), time / 1000);
                        }
                    }
                }
            }
        }

        public CountDownListener getListener(int activityKey) {
            // Returns null when no listener was ever added or when none is registered for that
            // key.
            return listeners == null ? null : listeners.get(activityKey);
        }
    }
}
