/*
 * Implements PatternLock by keeping the on/off switch as the boolean "key_lock_switch" in a store
 * from the StorageFactory service, and by passing pattern storage, verification and setting to
 * PatternLockManager. Both flows wrap the caller's PatternLockCallback in a PatternLockCallback2
 * adapter. onBack becomes onSuccess, onEventWithActivity becomes onStep, and onEvent becomes
 * onFailure. Each of these is skipped when the caller passed null. Verify results and messages go
 * through PatternCallbackHelper, with the adapter itself as target.
 */
package unnamed;

import android.app.Activity;

public class PatternLockImpl implements PatternLock {
    KeyValueStore lockStore;

    /**
     * StorageFactory must already be registered in ServiceLocator, since the factory is used
     * without a null check; the store is created with a null argument.
     */
    public PatternLockImpl() {
        StorageFactory storageFactory = ServiceLocator.getService(StorageFactory.class);
        lockStore = storageFactory.create(null);
    }

    @Override
    public void disable() {
        lockStore.putBoolean("key_lock_switch", false);
    }

    @Override
    public void enable() {
        lockStore.putBoolean("key_lock_switch", true);
    }

    @Override
    public boolean isEnabled() {
        // Defaults to false, so the lock counts as off until enable has been called.
        return lockStore.getBoolean("key_lock_switch", false);
    }

    @Override
    public boolean hasPattern() {
        return PatternLockManager.getInstance().hasPattern();
    }

    @Override
    public void verify(final PatternLockCallback patternLockCallback) {
        // When the switch is off, no flow starts and the callback is never invoked, so callers
        // must not wait on it.
        if(isEnabled()) {
            PatternLockManager.getInstance().startVerify(AppRuntime.getApplication(), new PatternLockCallback2() {
                @Override
                public void onBack() {
                    if(patternLockCallback != null) {
                        patternLockCallback.onSuccess();
                    }
                }

                @Override
                public void onEventWithActivity(int event, Activity from) {
                    if(patternLockCallback != null) {
                        patternLockCallback.onStep(event, from);
                    }
                }

                @Override
                public void onEvent(int event) {
                    if(patternLockCallback != null) {
                        patternLockCallback.onFailure(event);
                    }
                }

                @Override
                public void onVerifyResult(int accesstype, Activity activity, VerifyResult result) {
                    PatternCallbackHelper.dispatchVerifyResult(this, accesstype, activity, result);
                }

                @Override
                public void onMessage(int accesstype, String msg) {
                    PatternCallbackHelper.dispatchMessage(this, accesstype, msg);
                }
            });
        }
    }

    @Override
    public void verifyWithOldPattern(boolean checkOldPattern, final PatternLockCallback patternLockCallback) {
        // Unlike verify, this ignores the switch and always starts the set-pattern flow, passing
        // checkOldPattern through.
        PatternLockManager.getInstance().startSetPattern(AppRuntime.getApplication(), new PatternLockCallback2() {
            @Override
            public void onBack() {
                if(patternLockCallback != null) {
                    patternLockCallback.onSuccess();
                }
            }

            @Override
            public void onEventWithActivity(int event, Activity from) {
                if(patternLockCallback != null) {
                    patternLockCallback.onStep(event, from);
                }
            }

            @Override
            public void onEvent(int event) {
                if(patternLockCallback != null) {
                    patternLockCallback.onFailure(event);
                }
            }

            @Override
            public void onVerifyResult(int accesstype, Activity activity, VerifyResult result) {
                PatternCallbackHelper.dispatchVerifyResult(this, accesstype, activity, result);
            }

            @Override
            public void onMessage(int accesstype, String msg) {
                PatternCallbackHelper.dispatchMessage(this, accesstype, msg);
            }
        }, checkOldPattern);
    }
}
