package com.obvivex.emmsdk.component.task;

import android.content.Context;

import unnamed.CommandSyncHelper;

/**
 * Fetches the commands waiting on the server and runs them (a wake-up push or a timer starts it).
 */
public class CommandPollTask extends Thread {
    private final Context context;

    public CommandPollTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CommandSyncHelper.syncCommands("", context);
    }
}
