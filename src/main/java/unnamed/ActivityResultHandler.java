/*
 * Contract for receiving forwarded activity results and runtime permission outcomes.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultHandler {
   void onActivityResult(int reqCode, int resultCode, Intent data);
   void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults);
}
