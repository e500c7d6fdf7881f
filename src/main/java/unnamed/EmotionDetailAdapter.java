package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.List;

/**
 * The emotions of a package as a grid of their thumbnails (the package detail screen).
 */
public class EmotionDetailAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Emotion> emotions;
    private final ImageMagician imageMagician;

    public EmotionDetailAdapter(Activity activity, List<Emotion> emotions) {
        this.activity = activity;
        this.emotions = emotions;
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public int getCount() {
        return emotions == null ? 0 : emotions.size();
    }

    @Override
    public Emotion getItem(int position) {
        return emotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.emotion_grid_item, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        Emotion emotion = getItem(position);
        if (emotion != null && imageMagician != null) {
            imageMagician.setImageDrawable(image, emotion.getThumbnail(), parent instanceof AbsListView ? (AbsListView) parent : null);
        }
        return view;
    }
}
