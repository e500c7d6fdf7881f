package com.alibaba.android.dingtalkbase.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/** The rating dialog hands the user's stars and comment to its submit listener. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void submitHandsTheRatingAndCommentToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingDialog dialog = new RatingDialog(activity);
        final Object[] submitted = new Object[2];
        dialog.setRatingSubmitListener(new RatingDialog.RatingSubmitListener() {
            @Override
            public void onRatingSubmit(float rateValue, String evaluateValue, boolean isAnonymous,
                                       Callback<Boolean> callback) {
                submitted[0] = rateValue;
                submitted[1] = evaluateValue;
                callback.onSuccess(true);
            }
        });
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4f);
        ((EditText) dialog.findViewById(R.id.et_evaluate)).setText("clear sound");
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_submit).performClick();

        assertEquals(4f, submitted[0]);
        assertEquals("clear sound", submitted[1]);
        assertFalse(dialog.isShowing());
    }
}
