/*
 * Activity that shows a grid of emoji and returns the tapped one to its caller. Dynamic emotions
 * are offered only when the launching intent sets INTENT_KEY_WORKING_STATUS_FLAG and
 * EmotionManager3 is enabled; their names then take the first cells, ahead of the static code
 * points. The adapter, the ViewHolder and the click listener each map a grid position with the
 * same range checks against dynamicEmojiNames and staticEmojiCodes, so they must be changed
 * together. A tap puts a type marker and the emoji into a result intent, sets RESULT_OK and
 * finishes.
 */
package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.EmotionInfo;
import unnamed.EmotionManager3;
import unnamed.UrlStore;
import unnamed.EmojiUtils;
import unnamed.ResourceIds14;
import unnamed.UrlUtils3;

public class SelectEmojiActivity extends DingtalkBaseActivity {


    /**
     * Boolean extra read in onCreate; when absent it defaults to false and only static emoji are
     * offered.
     */
    public static final String INTENT_KEY_WORKING_STATUS_FLAG = "intent_key_working_status_flag";

    private static final String TYPE_DYNAMIC_EMOJI = "emoji_type_dynamic";

    private static final String TYPE_STATIC_EMOJI = "emoji_type_static";

    /**
     * Code points of the static emoji, turned into strings with Character.toChars on selection and
     * into drawables through EmojiUtils in the grid.
     */
    private static final int[] staticEmojiCodes = new int[]{
    };


    /**
     * Emotion names for the dynamic cells, looked up in EmotionManager3 and UrlStore to draw them
     * and returned unchanged when tapped.
     */
    public static final String[] dynamicEmojiNames = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds14.LayoutIds.layout_select_emoji_activity);

        boolean workingStatusFlag = getIntent().getBooleanExtra(INTENT_KEY_WORKING_STATUS_FLAG, false);
        // The flag survives only if the emotion manager is enabled, so a disabled manager hides
        // dynamic emoji even when the caller asks for them.
        workingStatusFlag = workingStatusFlag && EmotionManager3.getInstance().isEnabled();

        GridView gridView = (GridView) findViewById(ResourceIds14.ViewIds.emoji_grid);
        // The adapter and the click listener capture the same final flag, so the grid's contents
        // and the tap mapping stay in step.
        setupAdapter(workingStatusFlag, gridView);
        setupItemClick(workingStatusFlag, gridView);
    }

    private void setupAdapter(final boolean workingStatusFlag, final GridView gridView) {
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // With the flag on, dynamic names come first and the count is both lengths added;
                // with it off only the static codes count.
                if (workingStatusFlag) {
                    return dynamicEmojiNames.length + staticEmojiCodes.length;
                }
                return staticEmojiCodes.length;
            }

            @Override
            public Object getItem(int position) {
                if (workingStatusFlag) {
                    // Returns the name or code at the position, or null when the position lies
                    // outside every range checked.
                    if (position >= 0 && position < dynamicEmojiNames.length) {
                        return dynamicEmojiNames[position];
                    } else if (position >= dynamicEmojiNames.length && position < staticEmojiCodes.length) {
                        return staticEmojiCodes[position - dynamicEmojiNames.length];
                    }
                } else {
                    if (position >= 0 && position < staticEmojiCodes.length) {
                        return staticEmojiCodes[position];
                    }
                }
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Rows are inflated once and then recycled; the holder kept in the view's tag lets
                // recycled views skip findViewById.
                if (convertView == null) {
                    convertView = View.inflate(SelectEmojiActivity.this, ResourceIds14.LayoutIds.layout_select_emoji_item, null);
                    holder = new ViewHolder();
                    holder.image = (ImageView) convertView.findViewById(ResourceIds14.ViewIds.img);
                    holder.line = convertView.findViewById(ResourceIds14.ViewIds.line);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // bind must redraw the whole cell, because a recycled view still shows the image
                // of its previous position.
                holder.bind(gridView, position, workingStatusFlag);

                return convertView;
            }
        };
        gridView.setAdapter(adapter);
    }

    private void setupItemClick(final boolean workingStatusFlag, final GridView gridView) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A dynamic tap returns the name itself and finishes at once, never reaching the
                // code-point handling below.
                if (workingStatusFlag && position >= 0 && position < dynamicEmojiNames.length) {
                    String emojiCode = dynamicEmojiNames[position];

                    Intent intent = new Intent();
                    intent.putExtra("", TYPE_DYNAMIC_EMOJI);
                    intent.putExtra("", emojiCode);

                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                // If no range matches, code stays 0 and the result holds the single character with
                // code point 0.
                int code = 0;
                String emojiCode = "";
                if (workingStatusFlag && position >= dynamicEmojiNames.length && position < staticEmojiCodes.length) {
                    // The static index is shifted back by the number of dynamic names, which take
                    // the first cells.
                    code = staticEmojiCodes[position - dynamicEmojiNames.length];

                } else if (position >= 0 && position < staticEmojiCodes.length) {
                    code = staticEmojiCodes[position];
                }
                // This one code gets an extra code point appended after it; any other code becomes
                // the string of that single code point, two chars for a supplementary one.
                if (code == 0x2708) {
                    emojiCode = new String(Character.toChars(0x2708)) + new String(Character.toChars(0xFE0F));
                } else {
                    emojiCode = new String(Character.toChars(code));
                }

                Intent intent = new Intent();
                intent.putExtra("", TYPE_STATIC_EMOJI);
                intent.putExtra("", emojiCode);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    static class ViewHolder {

        ImageView image;

        View line;

        private ViewHolder() {
        }

        /**
         * Dynamic names prefer the emotion manager's icon url, loaded through the IMAGE artifact,
         * and fall back to a bundled drawable from UrlStore; static codes use the EmojiUtils
         * drawable.
         */
        public void bind(GridView gridView, int position, boolean workingStatusFlag) {
            if (image != null) {
                boolean showToImg = false;
                if (workingStatusFlag) {
                    if (position >= 0 && position < SelectEmojiActivity.dynamicEmojiNames.length) {
                        String name = SelectEmojiActivity.dynamicEmojiNames[position];
                        EmotionInfo emotionInfo = EmotionManager3.getInstance().findEmotion(name);
                        if (emotionInfo != null && !TextUtils.isEmpty(emotionInfo.getIconUrl())) {
                            String url = emotionInfo.getIconUrl();
                            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            // Animated icon urls are passed a different mode argument than still
                            // ones.
                            imageMagician.setImageDrawable(image, url, null, UrlUtils3.isAnimatedImageUrl(url) ? 2 : 0, false, false, null);
                            showToImg = true;
                        } else {
                            UrlStore.Emotion emotion = UrlStore.getEmotionByText(name);
                            if (emotion != null && emotion.getResId() > 0) {
                                int resId = emotion.getResId();
                                image.setImageResource(resId);
                                showToImg = true;
                            }
                        }
                    } else if (position >= SelectEmojiActivity.dynamicEmojiNames.length && position < SelectEmojiActivity.staticEmojiCodes
                            .length) {
                        int code = SelectEmojiActivity.staticEmojiCodes[position - SelectEmojiActivity.dynamicEmojiNames.length];
                        showStaticEmoji(code);
                        showToImg = true;
                    }
                } else {
                    if (position >= 0 && position < SelectEmojiActivity.staticEmojiCodes.length) {
                        int code = SelectEmojiActivity.staticEmojiCodes[position];
                        showStaticEmoji(code);
                        showToImg = true;
                    }
                }
                // Clears a recycled cell when no branch picked an image for this position.
                if (!showToImg) {
                    image.setImageDrawable(null);
                }
            }

            if (line != null) {
                int col = gridView.getNumColumns();
                // Only the seventh row shows its line: with 7 columns that is positions 42 to 48.
                if (position >= col * 6 && position < col * 7) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            }
        }

        private void showStaticEmoji(int code) {
            int resId = EmojiUtils.getEmojiResId(code);
            // A code with no drawable leaves the ImageView as it was.
            if (resId > 0) {
                image.setImageResource(resId);
            }
        }
    }


}
