package unnamed

import android.content.Context
import android.widget.ImageView

import com.alibaba.alimeeting.uisdk.model.Participant

object AvatarLoader {
    @JvmStatic
    fun loadAvatar(imageView: ImageView, participant: Participant, context: Context) {
        // The registered callback gets the first chance to load the avatar; ImageUtils2 is the
        // fallback when it returns false or no callback is registered.
        val uiCallback = MeetingSdk.uiCallback
        ?.apply {
            if (!loadAvatar(
                    imageView,
                    participant.getAvatarUrl(),
                    participant.userId,
                    participant.displayName
                )
            ) {
                ImageUtils2.loadAvatar(participant.getAvatarUrl(), imageView, context)
            }
        }

        if (uiCallback == null) {
            ImageUtils2.loadAvatar(participant.getAvatarUrl(), imageView, context)
        }
    }
}
