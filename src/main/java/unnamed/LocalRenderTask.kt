/*
 * Task that rechecks local stream rendering with the configured local render mode.
 */
package unnamed

class LocalRenderTask(private val owner: SwitchDeviceAdapter) : () -> Unit {
    override fun invoke() {
        (owner.meeting.getSelf() as? unnamed.MeetingClient)?.getMediaStream()?.checkLocalStreamRender(owner.meeting.getConfig().getLocalRenderMode())
    }

}
