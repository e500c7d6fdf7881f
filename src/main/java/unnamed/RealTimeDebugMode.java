package unnamed;

import com.alibaba.analytics.event.ThreadMode;

class RealTimeDebugMode implements LifecycleCallback2 {

    private BinderTask listener = new BinderTask() {
        @Override
        public EventResult handleEvent(Event event) {
            Logger5.info("RealTimeDebugUploadMode","handleEvent");
            UploadEventManager.getInstance().post(UploadEventManager.getInstance().getDefaultEvent());
            return null;
        }

        @Override
        public ThreadMode getThreadMode() {
            return ThreadMode.CurrentThread;
        }
    };

    public String getName() {
        return "real_time_debug";
    }

    public RealTimeDebugMode() {
    }

    @Override
    public void onStart() {
        EventRegistry.getInstance().register(302, listener);
    }

    @Override
    public void onStop() {
        EventRegistry.getInstance().unregister(302, listener);
    }
}
