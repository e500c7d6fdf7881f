// Stand-in for the scripted video effects engine (com.taobao.ugcvision): one director a script, kept until released.
package com.taobao.ugcvision.director;

import java.util.HashMap;
import java.util.Map;

public final class DirectorPool {

    private static final Map<String, TimelineDirector> directors = new HashMap<>();

    private DirectorPool() {
    }

    public static synchronized Object getDirector(String script) {
        TimelineDirector director = directors.get(script);
        if (director == null) {
            director = new TimelineDirector();
            directors.put(script, director);
        }
        return director;
    }

    public static synchronized void releaseDirector(String script) {
        directors.remove(script);
    }
}
