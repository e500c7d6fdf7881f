/*
 * Opens the face-to-face group creation page from the given activity through the Navigator
 * artifact.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

public class FaceToFaceNavigator {


    /**
     * 面对面建群
     */
    public static void startFaceToFace(Activity context) {

        Navigator n = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        n.from(context).to(
                "https://qr.app.example/facetoface.html", new IntentRewriter() {
                    // Returns the intent unchanged, so navigation uses the intent exactly as it
                    // was built.
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        return intent;
                    }
                }
        );
    }
}
