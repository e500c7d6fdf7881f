// Stand-in for the media engine's hook for outside renderers (com.taobao.tixel.api.stage): the
// exporter calls onCreate before and onDestroy after an export.
package com.taobao.tixel.api.stage;

import com.taobao.tixel.api.opengl.CommandQueue;

public class ExternalRenderer {

    public void onCreate(CommandQueue commandQueue) {
    }

    public void onDestroy() {
    }
}
