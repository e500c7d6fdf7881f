package com.obvivex.emmsdk.ops;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.obvivex.emmsdk.service.PushExecuteService;

import unnamed.Logger8;
import unnamed.ProviderUris;

/**
 * Command results the server did not take (table REPLAY_INFO of the MDM provider): kept until
 * they are sent again, then removed.
 */
public class ReplayInfoStore {
    private final Context context;

    public ReplayInfoStore(Context context) {
        this.context = context;
    }

    /** Keeps a result that could not be sent (one row per flow number). */
    public void saveReplayInfo(PushExecuteService.PushItem item) {
        if (item == null || item.flowNum == null) {
            return;
        }
        deleteReplayInfo(item.flowNum);
        ContentValues values = new ContentValues();
        values.put("FLOW_NUM", item.flowNum);
        values.put("CMD", item.cmd);
        values.put("RESULT", item.result);
        context.getContentResolver().insert(ProviderUris.REPLAY_INFO_URI, values);
    }

    public void deleteReplayInfo(String flowNum) {
        context.getContentResolver().delete(ProviderUris.REPLAY_INFO_URI, "FLOW_NUM=?", new String[]{flowNum});
    }

    /** Queues every kept result for sending again; each is removed once the server takes it. */
    public void resendReplayInfos() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.REPLAY_INFO_URI,
                    new String[]{"FLOW_NUM", "CMD", "RESULT"}, null, null, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                Intent intent = new Intent(context, PushExecuteService.class);
                intent.putExtra("action", 2);
                intent.putExtra("flowNum", cursor.getString(0));
                intent.putExtra("cmd", cursor.getInt(1));
                intent.putExtra("result", cursor.getInt(2));
                intent.putExtra("replay_fail", true);
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger8.error("ReplayInfoStore", "resend failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
