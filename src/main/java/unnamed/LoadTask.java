/*
 * Runs emotion setup in order: copy the bundled emotion assets to external storage, load two
 * packages from the copies, set initialized, then call callback.
 */
package unnamed;

final class LoadTask implements Runnable {
        UrlStore.LoadCallback callback;

        @Override
        public void run() {
            UrlStore.copyEmotionsToSd("emotions"); // emotions from assets directory
            UrlStore.loadEmotionPackage("lxt");
            UrlStore.loadEmotionPackage("hongbao");
            UrlStore.initialized = true;
            callback.onLoaded();
        }
    }
