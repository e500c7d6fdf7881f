package com.taobao.taopai.business.util;

import android.content.Intent;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/** Reading the answers of the flow's other pages. */
public final class TPBusinessUtil {

    public static final String EXTRA_MUSIC_ID = "music_id";
    public static final String EXTRA_MUSIC_NAME = "music_name";
    public static final String EXTRA_MUSIC_URL = "music_url";
    public static final String EXTRA_MUSIC_PATH = "music_path";
    public static final String EXTRA_MUSIC_DURATION = "music_duration";

    private TPBusinessUtil() {
    }

    /** The music the music page answered with. */
    public static MusicInfo getSelectedMusic(Intent data) {
        MusicInfo music = new MusicInfo();
        music.musicId = data.getStringExtra(EXTRA_MUSIC_ID);
        music.name = data.getStringExtra(EXTRA_MUSIC_NAME);
        music.url = data.getStringExtra(EXTRA_MUSIC_URL);
        music.filePath = data.getStringExtra(EXTRA_MUSIC_PATH);
        music.duration = data.getLongExtra(EXTRA_MUSIC_DURATION, 0);
        return music;
    }
}
