/*
 * Holds one AMRTCEglBase; each holder made with the public constructor creates its own.
 */
package unnamed

import com.obravex.mediasdk.render.AMRTCEglBase

class EglContextHolder {
    private var eglBase: AMRTCEglBase? = null

    constructor() : this(AMRTCEglBase())

    private constructor(eglBase: AMRTCEglBase?) {
        this.eglBase = eglBase
    }

    fun getEglBase(): AMRTCEglBase? {
        return eglBase
    }
}
