// Stand-in for the Doraemon framework's ArtifactFetcher (not published): what Doraemon.getArtifact asks
// for the artifact registered under a name.
package com.alibaba.doraemon;

import android.content.Context;

public interface ArtifactFetcher {
    Object getArtifact();

    void init(Context context);
}
