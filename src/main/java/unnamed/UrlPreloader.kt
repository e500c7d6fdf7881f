/*
 * Runs one URL preload at a time: each load cancels any preloader still held, gets a new one from
 * the factory bound to the listener, and starts it on the URLs.
 */
package unnamed

class UrlPreloader(private val mCompressorFactory: PreloaderFactory) {

    private var preloader: PreloaderFactory.Preloader? = null

    fun load(urls: List<String>, view: PreloaderFactory.PreloadListener?): UrlPreloader {
        // Cancelling first stops an earlier preloader from running alongside the new one.
        release()
        this.preloader = mCompressorFactory.create(view)
        preloader!!.load(urls)
        return this
    }

    private fun release() {
        if (preloader != null) {
            preloader!!.cancel()
            preloader = null
        }
    }

    fun cancel() {
        release()
    }

    interface PreloaderFactory {
        fun create(listener: PreloadListener?): Preloader

        interface Preloader {
            fun load(urlList: List<String>)
            fun cancel()
        }

        interface PreloadListener {
            fun onSuccess(fileList: List<CompressItem>)
            fun onStart()
            fun onError()
            fun onFinish()
        }
    }
}
