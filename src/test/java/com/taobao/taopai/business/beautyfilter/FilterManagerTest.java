package com.taobao.taopai.business.beautyfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.material.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    private static MaterialServer.Material publish(String tid, String name, int type, int channel) {
        MaterialServer.Material m = new MaterialServer.Material();
        m.tid = tid;
        m.name = name;
        m.materialType = type;
        m.logoUrl = "file:///logos/" + tid + ".png";
        m.downloadUrl = "file:///materials/" + tid + ".zip";
        m.channels.add(channel);
        MaterialServer.get().publish(m);
        return m;
    }

    /** The filter panel lists, after "none", the filters the platform publishes to the page's channel, with their packages. */
    @Test
    public void filterPanelListsTheChannelsFilters() {
        publish("f1", "warm", 14, 134);
        publish("s1", "cat ears", 9, 134);
        publish("f2", "cold", 14, 7);
        Context context = RuntimeEnvironment.getApplication();
        FilterManager filters = new FilterManager(context, new DataService(context),
                BusinessModule.getDownloadableContentCache(context), 134);
        List<Integer> updates = new ArrayList<>();
        filters.setMaterialCallback(new FilterManager.MaterialCallback() {
            @Override
            public void onFilterUpdate(ArrayList<FilterRes1> list) {
                updates.add(list.size());
            }

            @Override
            public void onFaceUpdate() {
            }

            @Override
            public void onItemOnClick(FilterRes1 filterRes1, int position) {
            }

            @Override
            public void updateFilterItemStatus(String zipUrl) {
            }
        });

        ArrayList<FilterRes1> list = filters.initBeautyFilterRes(null);

        assertEquals(List.of(2), updates);
        assertEquals("", list.get(0).tid);
        assertNull(list.get(0).zipUrl);
        assertEquals("warm", list.get(1).name);
        assertEquals("file:///logos/f1.png", list.get(1).logo);
        assertEquals("file:///materials/f1.zip", list.get(1).zipUrl);
    }
}
