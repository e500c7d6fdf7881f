package com.taobao.taopai.business.music2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.util.ArrayList;
import java.util.List;

/** The music list of the music page: the channel's music by name; a tap chooses one. */
public class TPSelectMusicFragment extends Fragment {

    DownloadableContentCatalog catalog;
    private ArrayAdapter<String> adapter;
    private final List<PasterItemBean> shown = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TPSelectOtherMusicActivity activity = (TPSelectOtherMusicActivity) getActivity();
        activity.getComponent().inject(this);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> activity.onMusicChosen(shown.get(position)));
        final CategoryDirectory music = catalog.getMusicDirectory();
        music.setOnChangeListener(() -> show(music.getItems()));
        music.loadContent();
        show(music.getItems());
        return list;
    }

    @Override
    public void onDestroyView() {
        catalog.getMusicDirectory().cancel();
        super.onDestroyView();
    }

    private void show(List<PasterItemBean> items) {
        shown.clear();
        shown.addAll(items);
        adapter.clear();
        for (PasterItemBean item : items) {
            adapter.add(item.name);
        }
    }
}
