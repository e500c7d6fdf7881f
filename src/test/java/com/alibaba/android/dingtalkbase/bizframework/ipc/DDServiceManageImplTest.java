package com.alibaba.android.dingtalkbase.bizframework.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RemoteServiceManager;

/**
 * The cross-process service registry: a service added by name through the client side's
 * transactions is found again by that name, and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class DDServiceManageImplTest {

    @Test
    public void findsAServiceByTheNameItWasAddedUnder() throws Exception {
        IBinder managerBinder = Robolectric.buildService(DDServiceManageImpl.class).create().get().onBind(new Intent());
        IDDServiceManager manager = new RemoteServiceManager(managerBinder);
        Binder service = new Binder();

        manager.addService("biz", service, false);

        assertSame(service, manager.checkService("biz"));
        assertNull(manager.checkService("other"));
        assertArrayEquals(new String[]{"biz"}, manager.listServices());
    }

    /** The binder of a process that has ended: its death is told to those linked to it. */
    private static class EndingBinder extends Binder {
        final List<DeathRecipient> linked = new ArrayList<>();

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            linked.add(recipient);
        }
    }

    @Test
    public void aServiceAddedAgainStaysWhenItsEarlierProcessEnds() throws Exception {
        IBinder managerBinder = Robolectric.buildService(DDServiceManageImpl.class).create().get().onBind(new Intent());
        IDDServiceManager manager = new RemoteServiceManager(managerBinder);
        EndingBinder earlier = new EndingBinder();
        Binder later = new Binder();

        manager.addService("biz", earlier, false);
        manager.addService("biz", later, false);
        for (IBinder.DeathRecipient recipient : earlier.linked) {
            recipient.binderDied();
        }

        assertSame(later, manager.checkService("biz"));
    }
}
