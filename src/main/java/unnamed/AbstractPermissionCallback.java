/*
 * Base callback that remembers one request's owner (an Activity, or a support Fragment and its
 * host), request code and permission array, and reacts to the non-granted outcomes.
 * PermissionRequester calls setRequest on it before it fires any callback, so the fields are
 * always set when a callback method runs. onShowRationale asks PermissionUtils3 to run a request
 * with an inner grant callback. On grant, that inner callback re-enters PermissionRequester
 * through the fragment or direct Activity path. On denial, it falls through to onDenied. onGranted
 * is not defined here, so each subclass supplies it.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;

public abstract class AbstractPermissionCallback implements PermissionCallback3 {

    /**
     * Host Activity; on the fragment path it is whatever the fragment returned from getActivity
     * when setRequest ran.
     */
    protected Activity activity;
    /**
     * Non-null only for fragment requests; every method below branches on it to choose the
     * fragment or Activity helpers.
     */
    protected Fragment fragment;
    protected int requestCode;
    protected String[] permissions;

    /**
     * Called by PermissionRequester's fragment entry point; the Activity is captured from the
     * fragment at this moment rather than read later.
     */
    public void setRequest(@NonNull Fragment fragment,
                           int requestCode,
                           @NonNull String[] permissions) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public void setRequest(@NonNull Activity activity,
                           int requestCode,
                           @NonNull String[] permissions) {
        // The fragment field is cleared, so the activity branches below are taken.
        this.fragment = null;
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onShowRationale() {
        // A fragment request routes the rationale step through the fragment helper; otherwise the
        // Activity helper is used.
        if(fragment != null){
            PermissionUtils3.requestPermissionsFromFragment(fragment, permissions, new PermissionGrantCallback(){
                @Override
                public void onPermissionGranted(){
                    // Fields are re-read when the grant arrives, so a setRequest made in between
                    // decides the path. Re-entering PermissionRequester calls setRequest on this
                    // same object again with the same values.
                    if(fragment != null){
                        PermissionRequester.requestPermissions(fragment, requestCode, permissions, AbstractPermissionCallback.this);
                    }else{
                        PermissionRequester.requestPermissionsDirect(activity, requestCode, permissions, AbstractPermissionCallback.this);
                    }
                }
                @Override
                public void onPermissionDenied(){
                    // Goes through the overridable onDenied, so a subclass override also handles a
                    // rationale step that ends in denial.
                    onDenied();
                }
            });
        }else {
            PermissionUtils3.requestPermissionsFromActivity(activity, permissions, new PermissionGrantCallback(){
                @Override
                public void onPermissionGranted(){
                    if(fragment != null){
                        PermissionRequester.requestPermissions(fragment, requestCode, permissions, AbstractPermissionCallback.this);
                    }else{
                        PermissionRequester.requestPermissionsDirect(activity, requestCode, permissions, AbstractPermissionCallback.this);
                    }
                }
                @Override
                public void onPermissionDenied(){
                    onDenied();
                }
            });
        }
    }

    @Override
    public void onDenied() {
        if (fragment != null) {
            // The denial is logged before the automatic re-request is handed off.
            Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.onDenied);
            PermissionUtils3.requestPermissionsFromFragmentAuto(fragment, permissions);
        } else {
            Statistics.logContextPermission(activity, permissions, Statistics.Type.onDenied);
            PermissionUtils3.requestPermissionsFromActivityAuto(activity, permissions);
        }
    }

    @Override
    public void onNeverAsk() {
        if (fragment != null) {
            // Here the order is reversed: the hand-off to PermissionUtils3 comes first and the log
            // second.
            PermissionUtils3.requestPermissionsLegacyFragment(fragment, permissions);
            Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.onNeverAsk);
        } else {
            PermissionUtils3.requestPermissionsDirect(activity, permissions);
            Statistics.logContextPermission(activity, permissions, Statistics.Type.onNeverAsk);
        }
    }
}
