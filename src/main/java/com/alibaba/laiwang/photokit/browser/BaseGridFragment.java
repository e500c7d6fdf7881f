/*
 * Abstract fragment showing a picture grid with an empty-state tip and a progress bar. Subclasses
 * parse arguments and supply the item count and adapter, and updateView switches between the grid
 * and the empty state, building a new adapter on every call with items. While loading with no
 * items, the progress bar appears only after a 300 ms delay. The grid forwards clicks to a
 * listener that must be set before the fragment is added, and a positive selectedPosition scrolls
 * the grid once before its first draw.
 */
package com.alibaba.laiwang.photokit.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.MainHandler2;
import unnamed.ResIds;
import unnamed.SelectableAdapter;
import unnamed.TraceLog;

public abstract class BaseGridFragment extends Fragment {
    protected int spacing;

    protected GridView gridView;
    protected View emptyTipView;
    protected View emptyTipTextView;
    protected ProgressBar progressBar;
    protected BasePictureListAdapter adapter;

    /**
     * When above zero, updateView scrolls the grid to it once, mapped through
     * SelectableAdapter.findPosition.
     */
    protected int selectedPosition;
    protected AdapterView.OnItemClickListener onItemClickListener;

    /**
     * While true with no items, the empty state hides its text and shows the progress bar after a
     * delay instead.
     */
    protected boolean loading = false;

    /**
     * Gives callers a way to pass a bundle directly; onCreate also parses getArguments, so both
     * paths end in parseArguments.
     */
    public void handleArguments(Bundle bundle) {
        if (bundle == null) {
            TraceLog.logError("BaseGridFragment", "Bad param bundle,it is null");
            return;
        }
        parseArguments(bundle);
    }

    protected abstract void parseArguments(Bundle arguments);

    public abstract ArrayList<SwipeObject> getSwipeObjects();

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        Bundle arguments = getArguments();
        // Without arguments, parsing is skipped and subclasses keep their field defaults.
        if (arguments != null) {
            parseArguments(arguments);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResIds.LayoutIds.fragment_layout_grid, container, false);

        emptyTipView = view.findViewById(ResIds.ViewIds.empty_tip);
        emptyTipTextView = view.findViewById(ResIds.ViewIds.empty_tip_txt);
        gridView = (GridView) view.findViewById(ResIds.ViewIds.gv_pic);
        // The wrapper reads the field at click time, so it forwards to whatever listener was set
        // before adding.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        progressBar = (ProgressBar)view.findViewById(ResIds.ViewIds.progress_bar);

        ImageMagician imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
        // Looks up the shared image artifact by name and turns on its fast-scroll handling for
        // this grid.
        imageMagician.setFastScrollEnabled(gridView, true);
        // The view fields are bound by now, and any earlier updateView call returned early because
        // gridView was still null.
        updateView();
        return view;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Once the fragment is added, a new listener is dropped and only an error is logged.
        if (isAdded()) {
            TraceLog.logError("BaseGridFragment", "Please set the OnItemClickListener before adding fragment to activity.");
        } else {
            this.onItemClickListener = onItemClickListener;
        }
    }

    protected abstract int getItemCount();

    protected abstract BasePictureListAdapter createAdapter();

    protected void updateView() {
        // Returns early before the views exist or once the activity is gone or finishing, so the
        // views are never touched in those states.
        if (emptyTipView == null || gridView == null || getActivity() == null || getActivity().isFinishing())
            return;

        if (getItemCount() > 0) {
            emptyTipView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // A fresh adapter is created on every call, replacing the one set before.
            adapter = createAdapter();

            if (selectedPosition > 0) {
                // The scroll waits until the next pre-draw, when the grid has its adapter and
                // layout.
                gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        scrollToSelection();
                        gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The listener removes itself so it runs once, and returning false cancels
                        // this draw pass so the next frame shows the scrolled position.
                        return false;
                    }
                });
            }

            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            emptyTipView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            if (!loading) {
                emptyTipTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                emptyTipTextView.setVisibility(View.GONE);
                showLoadingDelayed();
            }
        }
    }

    private void showLoadingDelayed() {
        if (progressBar != null) {
            MainHandler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecks loading and the activity when the delay ends, so a load that
                    // finished within 300 ms never shows the bar.
                    if (loading && AppUtils.isActivityAlive(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    private void scrollToSelection() {
        // With any other adapter type, no scrolling happens.
        if (gridView.getAdapter() instanceof SelectableAdapter) {
            int selection = ((SelectableAdapter) gridView.getAdapter()).findPosition(selectedPosition);
            gridView.setSelection(selection);
        }
    }

}
