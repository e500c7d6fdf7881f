/*
 * Task that records the ICE connect stage, then connects the meeting's media connection.
 */
package unnamed

class IceConnectTask(val owner: unnamed.MeetingManager2) : () -> Unit {
    override fun invoke() {
        unnamed.MeetingTracker.recordStage("meeting.iceConnect")

        // If the media connection is null, the stage is still recorded but nothing connects.
        owner.mediaConnection?.connect()
    }
}
