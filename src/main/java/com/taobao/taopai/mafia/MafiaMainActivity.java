/*
 * Test screen for seven capability checks: each button queries ConfigCenter for one feature and
 * prints a label followed by the result's toString into a result text view. onCreate must bind the
 * listeners and the text view before any click, since onClick writes to mTextView.
 */
package com.taobao.taopai.mafia;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.R;

public class MafiaMainActivity extends Activity implements View.OnClickListener {
    /**
     * Set once in onCreate and overwritten on every recognized click, so it shows only the latest
     * query.
     */
    private TextView mTextView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taopai_mafia_main_activity);
        findViewById(R.id.taopai_audio).setOnClickListener(this);
        findViewById(R.id.taopai_beauty).setOnClickListener(this);
        findViewById(R.id.taopai_filter).setOnClickListener(this);
        findViewById(R.id.taopai_sticker).setOnClickListener(this);
        findViewById(R.id.taopai_shape).setOnClickListener(this);
        findViewById(R.id.taopai_subtitles).setOnClickListener(this);
        findViewById(R.id.taopai_effect).setOnClickListener(this);

        mTextView = (TextView) findViewById(R.id.taopai_result);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by view id, and an id not in the chain leaves the text unchanged.
        // ConfigCenter.getInstance is called on each click with this activity as context, and its
        // result is used through toString, so it must be non-null.
        int i = view.getId();
        if (i == R.id.taopai_audio) {
            mTextView.setText("audio = " + ConfigCenter.getInstance(this).supportAudio().toString());

        } else if (i == R.id.taopai_beauty) {
            mTextView.setText("beauty = " + ConfigCenter.getInstance(this).supportFaceBeauty().toString());

        } else if (i == R.id.taopai_filter) {
            mTextView.setText("filter = " + ConfigCenter.getInstance(this).supportFilter().toString());

        } else if (i == R.id.taopai_sticker) {
            mTextView.setText("sticker = " + ConfigCenter.getInstance(this).supportSticker().toString());

        } else if (i == R.id.taopai_shape) {
            mTextView.setText("shape = " + ConfigCenter.getInstance(this).supportFaceShape().toString());

        } else if (i == R.id.taopai_subtitles) {
            mTextView.setText("subtitles = " + ConfigCenter.getInstance(this).supportSubtitles().toString());

        } else if (i == R.id.taopai_effect) {
            mTextView.setText("effect = " + ConfigCenter.getInstance(this).supportEffect().toString());

        }

    }
}
