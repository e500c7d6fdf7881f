/*
 * Gives activities a fixed base layout with an optional action bar slot and a content container.
 * onCreate installs the base layout, then the stub gets the layout from getActionBarLayoutRes and
 * is inflated unless that is -1, and a Toolbar root becomes the support action bar. All
 * setContentView overloads fill the container instead of the window, so subclasses must call them
 * after super.onCreate.
 */
package com.alibaba.taurus.support.activity;

import android.alibaba.dinggov.support.R;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * Creates the activity layout from <code>R.layout.activity_base_action_bar</code>.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {

    /**
     * 这是一个 root view
     */
    private ViewGroup rootView;

    /**
     * 处理 content view，这是为了让我们自己能处理，而不是让系统去加
     */
    private ViewGroup contentContainer;

    private ViewStub actionBarStub;
    /**
     * Stays unset when no action bar layout is given.
     */
    private View actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base layout is set through super.setContentView because the overrides below need
        // contentContainer, which is still null here.
        super.onCreate(savedInstanceState);

        // set the activity layout first, initViews is based on the views of the inflated layout.
        super.setContentView(R.layout.activity_base_action_bar);

        // initialize views
        initViews();
    }

    private void initViews() {
        // set toolbar
        rootView = (ViewGroup) findViewById(R.id.root);
        // Every setContentView override writes into this container.
        contentContainer = (ViewGroup) findViewById(R.id.content);
        actionBarStub = (ViewStub) findViewById(R.id.action_bar_view_stub);
        applyActionBarLayout();

        if (actionBarStub.getLayoutResource() != -1) {
            actionBarView = actionBarStub.inflate();
            if (actionBarView instanceof Toolbar) {
                setSupportActionBar((Toolbar) actionBarView);
            }
        }
    }

    @Override
    public void setContentView(View view) {
        // Clearing first makes each call replace the earlier content rather than add to it.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        contentContainer.removeAllViews();
        // Inflates straight into the container, so the layout root gets the container's layout
        // params.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);

    }

    /**
     * apply the action bar layout
     */
    protected void applyActionBarLayout() {
        actionBarStub.setLayoutResource(getActionBarLayoutRes());
    }

    /**
     * @return the action bar layout resource, or -1 for none
     */
    @LayoutRes
    protected int getActionBarLayoutRes() {
        return -1;
    }
}
