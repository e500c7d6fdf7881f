package com.taobao.taopai.business.record;

import android.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * The recorded clips of a project as a list with one current clip (-1 when none). A change of
 * the current clip is told as property 13, a change of the list as property 0.
 */
public class VideoListModel extends BaseObservable {

    public static final int PROPERTY_CURRENT_INDEX = 13;

    private final TrackGroup videos;
    private int currentIndex = -1;

    public VideoListModel(Project project) {
        this.videos = ProjectCompat.getVideoTrackGroup(project);
    }

    public int getItemCount() {
        return videos.getChildNodes().getLength();
    }

    public VideoTrack getItem(int index) {
        Node node = videos.getChildNodes().item(index);
        return node instanceof VideoTrack ? (VideoTrack) node : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public VideoTrack getCurrentItem() {
        return currentIndex < 0 ? null : getItem(currentIndex);
    }

    public void setCurrentIndex(int index) {
        int next = index >= 0 && index < getItemCount() ? index : -1;
        if (next != currentIndex) {
            currentIndex = next;
            notifyPropertyChanged(PROPERTY_CURRENT_INDEX);
        }
    }

    public void selectLast() {
        setCurrentIndex(getItemCount() - 1);
    }

    /** Takes the current clip out of the project; the clip after it (else the last) becomes current. */
    public void removeSelected() {
        VideoTrack current = getCurrentItem();
        if (current == null) {
            return;
        }
        int index = currentIndex;
        videos.removeChild(current);
        notifyChange();
        currentIndex = -1;
        setCurrentIndex(Math.min(index, getItemCount() - 1));
    }
}
