/*
 * Wires one Android-backed platform into a request queue, a cipher-state processor, a request
 * factory and a push handler, and exposes the most recently constructed instance through a static
 * accessor. Builder.create constructs the instance, copies the black box callback and forwards the
 * cipher state notifier. getImpl throws until that happens, and again after release clears the
 * instance. The user is held here, with a demo user substituted when none was set.
 */
package com.melnorix.pillar;

import android.content.Context;
import android.util.Log;

import com.melnorix.pillar.interfaces.BlackBoxCallback;
import com.melnorix.pillar.interfaces.CipherStateNotifier;
import com.melnorix.pillar.interfaces.Platform;
import com.melnorix.pillar.interfaces.PushHandler;

import unnamed.AndroidPlatform;
import unnamed.CipherRequest;
import unnamed.FlowRequest;
import unnamed.FoundationRequest;
import unnamed.PillarCore;
import unnamed.PushMessageHandler;
import unnamed.RequestQueue;
import unnamed.ServiceFactory;

public class Pillar {

    /**
     * The constructor sets this and release clears it. It is volatile, so a thread calling getImpl
     * sees the latest write.
     */
    private static volatile Pillar instance;

    private Configuration configuration;
    private User user;
    private BlackBoxCallback blackBoxCallback;
    private final RequestQueue dispatcher;
    private final PillarCore cipherStateProcessor;
    private final Platform platform;
    private final PushMessageHandler pushNotifier;
    private final ServiceFactory requestFactory;

    static {
        instance = null;
    }

    public static class Builder {

        private Configuration configuration;
        private BlackBoxCallback blackBoxCallback;
        private CipherStateNotifier cipherStateNotifier;

        Builder() {
        }

        public Builder setConfiguration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setBlackBoxCallback(BlackBoxCallback back) {
            this.blackBoxCallback = back;
            return this;
        }

        public Builder setCipherStateNotifier(CipherStateNotifier cipherStateNotifier) {
            this.cipherStateNotifier = cipherStateNotifier;
            return this;
        }

        public Pillar create(Context context) {
            // The builder's configuration goes to the constructor unchanged, even when
            // setConfiguration was never called.
            Pillar pillar = new Pillar(context,configuration);
            pillar.blackBoxCallback = blackBoxCallback;
            pillar.setCipherStateNotifier(cipherStateNotifier);
            return pillar;
        }
    }

    private Pillar(Context context, Configuration configuration) {
        instance = this;
        this.configuration = configuration;
        // The platform is built first because the queue, the cipher-state processor and the push
        // handler all take it; the request factory takes this Pillar itself.
        this.platform = new AndroidPlatform(configuration, context);
        this.dispatcher = new RequestQueue(platform);
        this.cipherStateProcessor = new PillarCore(platform);
        this.requestFactory = new ServiceFactory(this);
        this.pushNotifier = new PushMessageHandler(platform);
    }

    public static Pillar getImpl() {
        if (instance == null) {
            throw new RuntimeException("You should create a Pillar first!");
        }
        return instance;
    }

    public boolean toggleEmergencyMode(boolean enable) {
        return PillarCore.enterEmergency(enable);
    }

    public boolean enableNewProtocol(boolean enable) {
        return PillarCore.enableNewProtocol(enable);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        // Without a prior setUser, the first call logs an error and caches a demo user. Later
        // calls return that same demo user until setUser or logout replaces or clears it.
        if (user == null) {
            Log.e("pillar","This is a demo user, you must call setUser before checkStatus");
            user = User.createDemoUser();
        }
        return this.user;
    }

    public PushHandler getPushNotifier() {
        return pushNotifier;
    }

    public void setBlackBoxCallback(BlackBoxCallback blackBoxCallback) {
        this.blackBoxCallback = blackBoxCallback;
    }

    /**
     * Forwards straight to the cipher-state processor; the notifier is not kept on this object.
     */
    public void setCipherStateNotifier(CipherStateNotifier cipherStateNotifier) {
        cipherStateProcessor.setNotifier(cipherStateNotifier);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void release() {
        // The platform is released before the instance is dropped. After that, getImpl throws
        // until a new Pillar is created.
        platform().release();
        instance = null;
    }

    public boolean logout() {
        // The local user is cleared before the core logout, and the core logout's result is
        // returned unchanged.
        this.user = null;
        return PillarCore.logout();
    }

    public RequestQueue dispatcher() {
        return dispatcher;
    }

    public Platform platform() {
        return platform;
    }

    public PillarCore cipherStateProcessor() {
        return cipherStateProcessor;
    }

    public BlackBoxCallback getBlackBoxCallback() {
        return blackBoxCallback;
    }

    public CipherRequest createCipherRequest() {
        return this.requestFactory.createFirstService();
    }

    public FlowRequest createFlowRequest() {
        return this.requestFactory.createSecondService();
    }

    public FoundationRequest createFoundationRequest() {
        return this.requestFactory.createThirdService();
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
