package unnamed

import android.content.Context
import android.widget.ImageView

import com.alibaba.alimeeting.uisdk.model.Participant

object AvatarLoader {
    @JvmStatic
    fun loadAvatar(imageView: ImageView, participant: Participant, context: Context) {
        // The registered callback gets the first chance to load the avatar; ImageUtils is the
        // fallback when it returns false or no callback is registered.
        val uiCallback = MeetingSdk.uiCallback
        ?.apply {
            if (!loadAvatar(
                    imageView,
                    participant.avatarUrl,
                    participant.userId,
                    participant.displayName
                )
            ) {
                ImageUtils.loadAvatar(participant.avatarUrl, imageView, context)
            }
        }

        if (uiCallback == null) {
            ImageUtils.loadAvatar(participant.avatarUrl, imageView, context)
        }
    }
}
