package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;

/** The edit timeline: the project's length and the player's position, in seconds. */
public class Timeline {

    private Project project;
    private CompositingPlayer player;

    public void setProject(Project project) {
        this.project = project;
    }

    void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    public int getDurationMillis() {
        return project == null ? 0 : (int) ProjectCompat.getDurationMillis(project);
    }

    public float getDuration() {
        return getDurationMillis() / 1000f;
    }

    public float getCurrentTime() {
        return player == null ? 0 : player.getCurrentTimeMillis() / 1000f;
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void setLoop(boolean loop) {
        if (player != null) {
            player.setLoop(loop);
        }
    }
}
