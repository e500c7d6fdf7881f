package com.taobao.taopai.business.module.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.SeekBar;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Chooses the part of the music the recording plays: its start is set with the bar, the part
 * lasts to the music's end. Confirming hands the listener the music, its category, the part's
 * start and end and where it starts on the timeline (all in seconds).
 */
public class TPMusicDialogFragment extends DialogFragment {

    public static final String TP_MUSIC_PARAMS = "tp_music_params";
    public static final String TP_MUSIC_MUSIC_INFO = "tp_music_music_info";

    public interface TpMusicListener {
        void onMusicSelected(MusicInfo musicInfo, String category, float beginS, float endS, float scrollS);
    }

    private TpMusicListener listener;
    private float beginS;

    public void registerTpMusicFragment(TpMusicListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MusicInfo music = (MusicInfo) getArguments().getSerializable(TP_MUSIC_MUSIC_INFO);
        final float lengthS = music == null ? 0 : music.duration / 1000f;
        SeekBar bar = new SeekBar(getActivity());
        bar.setMax(Math.max(0, (int) lengthS));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                beginS = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(music == null ? null : music.name)
                .setView(bar)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null && music != null) {
                        listener.onMusicSelected(music, null, beginS, lengthS, 0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
