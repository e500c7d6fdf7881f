/*
 * Editor activity that inherits all of its behaviour from CommonWebViewActivity without overriding
 * anything.
 */
package unnamed;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;

public class EditorBaseActivity extends CommonWebViewActivity {
}
