/*
 * Holds a user id, meeting code and the ids of all users.
 */
package unnamed

class MeetingParams(private val userId: String?, val meetingCode: String?, val allUserIds: List<String>)
