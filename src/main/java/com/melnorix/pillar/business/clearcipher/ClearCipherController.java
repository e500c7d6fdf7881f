package com.melnorix.pillar.business.clearcipher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.melnorix.pillar.Pillar;

import unnamed.DestroyRequest;
import unnamed.ResultCallback3;
import unnamed.StatusListener;

public final class ClearCipherController implements StatusListener {
    private final String dingSecretAction = "com.dingsecretmsg.clearCipher";
    private final String obviVexAction = "com.obvivex.dguard.clearCipher";
    private Context context;
    private final ClearCipherReceiver2 receiver;

    public ClearCipherController(Context context) {
        this.context = context;
        this.receiver = new ClearCipherReceiver2((byte) 0);
    }

    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.obviVexAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, filter);
        }
    }

    public final void unregisterReceiver() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public final void onStateChanged(boolean processResult) {
        Intent intent = new Intent("com.dingsecretmsg.clearCipher");
        intent.putExtra("processResult", processResult);
        Log.d("pillar", "send broadcast " + intent + "( " + processResult + ")");
        this.context.sendBroadcast(intent);
    }

    public final class ClearCipherReceiver2 extends BroadcastReceiver {
        public final ClearCipherController controller = ClearCipherController.this;

        private ClearCipherReceiver2() {
        }

        ClearCipherReceiver2(byte b) {
            this();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d("pillar", "receive broadcast" + intent);
            new DestroyRequest(Pillar.getImpl()).requestKeyUpdate().enqueue(new ResultCallback3(this));
        }
    }
}
