/*
 * Makes the preview overlay view visible and draws a "chat" watermark on it through the guard
 * manager, while the host activity exists and is not finishing. canShowCover is false for a null
 * host, activity or view, so attachView does nothing until the factory has bound a host.
 */
package unnamed;

import android.view.View;

/**
 * 说明：图片预览界面的覆盖层
 */
public class PhotoPreviewCoverPlugin implements ToolbarPlugin {

    ToolbarPlugin.ToolbarContext host;

    private void setHost(ToolbarPlugin.ToolbarContext host) {
        this.host = host;
    }

    @Override
    public void attachView(final View view) {
        if (canShowCover(view)) {

            view.setVisibility(View.VISIBLE);

            // The watermark is drawn in a later main-thread pass, and the activity may be
            // finishing by then, so the check is repeated.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (canShowCover(view)) {
                        DingGuardManager.getInstance().drawWaterMark(host.getActivity(), view, "chat");
                    }
                }
            });
        }
    }

    private boolean canShowCover(View view) {
        if (host != null && host.getActivity() != null && view != null) {
            if (!host.getActivity().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static class PhotoPreviewCoverPluginFactory implements ToolbarPlugin.ToolbarBuilder {

        @Override
        public boolean matches(ToolbarPlugin.ToolbarContext host) {
            return true;
        }

        @Override
        public ToolbarPlugin create(ToolbarPlugin.ToolbarContext host) {
            PhotoPreviewCoverPlugin plugin = new PhotoPreviewCoverPlugin();
            plugin.setHost(host);
            return plugin;
        }
    }
}
