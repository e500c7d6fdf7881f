/*
 * Joins a face-to-face group with the code and id the bridge reports. On success it tells the view
 * to reset, and on failure it passes the error to the view.
 */
package unnamed;

import android.app.Activity;

public class FaceToFaceCreatePresenter implements ChatBridgeContracts.ChatBridgeListener {
    private Activity activity;
    private ChatBridgeContracts.ChatBridgeView view;

    public FaceToFaceCreatePresenter(Activity activity, ChatBridgeContracts.ChatBridgeView view) {
        this.activity = activity;
        this.view = view;
        // A null view fails construction at once, before setPresenter could be called on it.
        if (this.view == null) {
            throw new NullPointerException("FaceToFaceCreatePresenter param view is null");
        }
        this.view.setPresenter(this);
    }

    @Override
    public void onBridgeReset() {

    }

    /**
     * Starts a join rather than only showing an error: after the view is refreshed, code and msg
     * go to joinGroup as its two identifiers.
     */
    @Override
    public void showError(String code, String msg) {
        DataListener2<Void> dataListener2 = new DataListener2<Void>() {

            @Override
            public void onDataReceived(Void aVoid) {

                // Both callbacks act only while the view is active, and both re-register the
                // forward receiver before updating the view.
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    view.onBridgeReset();
                }
            }

            @Override
            public void onProgress(Object aVoid, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    view.onBridgeMessage(s, s1);
                }
            }
        };
        if (activity != null) {
            dataListener2 = ArtifactLocator.getEventButler().newCallback(dataListener2, DataListener2.class, activity);
        }
        view.refreshView();
        FaceToFaceGroupJoiner.getInstance().joinGroup(code, msg, dataListener2);
    }
}
