/*
 * Callbacks for a rendered frame's size and rotation changing and for the first frame.
 */
package unnamed

interface RenderEventListener {
    fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int)
    fun onFirstFrameRendered()
}
