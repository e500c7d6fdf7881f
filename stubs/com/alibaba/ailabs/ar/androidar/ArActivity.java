// Stand-in for the AR SDK's visitor (city VR) camera screen, which this project cannot have: a plain
// screen with nothing on it, so that the navigator's /page/visitor link has a screen to open.
package com.alibaba.ailabs.ar.androidar;

import android.app.Activity;

public class ArActivity extends Activity {
}
