/*
 * Renders one message's markdown into a given LinearLayout, reusing parsed nodes from a cacher
 * when it can. Each render call clears the layout, cancels the layout's previous render task and
 * stores a new, strictly increasing render version and a fresh task in the layout's tags. A cache
 * hit is turned into views at once. A miss is parsed on the task's queue thread and posted back to
 * the main thread. doRender drops any result whose version is no longer the layout's current one,
 * and falls back from the given node to a reparse and then to a plain TextView.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.mdrender.layout.TextStyle;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.Map;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public class MarkdownRenderer {

    private final String logTag = getClass().getSimpleName();

    /**
     * The layout's tags carry the render state, so a later render on the same layout finds and
     * cancels the earlier task; this key stores the RenderTask, and parentTagKey stores the
     * version.
     */
    private static final int iconTagId = ResourceIds.IdRes2.icon;
    private static final int parentTagKey = ResourceIds.IdRes2.ll_markdown_parent;

    /**
     * Static, so versions keep rising across all renderer instances; it is read and written in
     * render, which also removes views and so runs on the UI thread.
     */
    private static long lastRenderVersion;

    /**
     * 需要渲染的内容容器
     */
    private LinearLayout parentLayout;
    private GroupThreadExecutor threadExecutor;
    private MarkdownCacher cache;
    private Parser parser;
    private MarkdownRenderer2 layoutRender;
    private ReplyMarkdownUtils.HeightCallback renderCallback;

    /**
     * Holds one queue thread from the executor; start runs at most one runnable and never runs one
     * after cancel, and cancel acts only the first time.
     */
    class RenderTask {
        private com.alibaba.doraemon.threadpool.Thread thread;
        private boolean cancelled;
        private boolean started;

        public RenderTask() {
            // Taken when beginRender creates the task, before anything is started on it.
            this.thread = threadExecutor.getQueueThread();
        }

        public void cancel() {
            if (!cancelled) {
                thread.cancel(true);
                cancelled = true;
            }
        }

        public void start(Runnable runnable) {
            if (runnable != null && !cancelled && !started) {
                started = true;
                thread.start(runnable);
            }
        }
    }

    public MarkdownRenderer(LinearLayout llParentView, GroupThreadExecutor groupThreadExecutor,
                            MarkdownCacher cacher, MarkdownRenderer2 layoutRender, Parser parser) {
        this.parentLayout = llParentView;
        this.threadExecutor = groupThreadExecutor;
        this.cache = cacher;
        this.layoutRender = layoutRender;
        this.parser = parser;
    }

    public void setRenderCallback(ReplyMarkdownUtils.HeightCallback replyCallback) {
        this.renderCallback = replyCallback;
    }

    /**
     *  清除子View并撤销上次的渲染任务
     */
    private void clearViews() {
        // clear children views and cancel the previous render task
        parentLayout.removeAllViews();
        // Clearing the version before a new one is set makes isCurrentRender false for anything
        // still pending from the previous render.
        parentLayout.setTag(parentTagKey, null);
        RenderTask taskInfo = (RenderTask) parentLayout.getTag(iconTagId);
        if (taskInfo != null) {
            taskInfo.cancel();
            parentLayout.setTag(iconTagId, null);
        }
    }

    /**
     *  renderVersion标识这一次渲染，是一个递增的时间戳
     */
    private void beginRender(long renderVersion) {

        parentLayout.setTag(parentTagKey, Long.valueOf(renderVersion));
        RenderTask taskInfo = new RenderTask();
        parentLayout.setTag(iconTagId, taskInfo);
    }

    /**
     *  根据renderVersion判断是否是当前的渲染
     */
    private boolean isCurrentRender(long renderVersion) {
        // parentLayout 或者 tag 可能为null
        if (parentLayout != null
                && parentLayout.getTag(parentTagKey) != null
                && parentLayout.getTag(parentTagKey) instanceof Long)  {

            // Unboxes the stored Long; a missing or non-Long tag counts as not current.
            return renderVersion == (Long) parentLayout.getTag(parentTagKey);
        }
        return false;
    }

    private RenderTask getRenderTask() {
        if (parentLayout != null && parentLayout.getTag(iconTagId) != null) {
            return (RenderTask) parentLayout.getTag(iconTagId);
        }
        return null;
    }

    /**
     * Renders the markdown content of a message into the parent layout, from the cache
     * or after parsing it on the render task's thread.
     */
    public void render(final long messageId,
                       final com.alibaba.wukong.im.Message authMessage, final String content,
                       final boolean isLeft, Map<Long, String> atUidMap,
                       final Map<String, AuthMediaParam> authMediaParamMap, final RenderStyle renderStyle) {

        clearViews();

        // Keeps versions strictly increasing even for calls within the same millisecond: with
        // lastRenderVersion 1000 and a clock reading of 1000, the version becomes 1001.
        final long renderVersion = Math.max(System.currentTimeMillis(), lastRenderVersion + 1);
        lastRenderVersion = renderVersion;
        beginRender(renderVersion);

        Node markDownEntry = cache.getNode(messageId);
        // On a hit, doRender runs inside this call and passes the version check, because
        // beginRender has just stored that version.
        if (markDownEntry != null) {
            Logger.log(logTag, TextHelper.concat("md cache hit, id:", String.valueOf(messageId), ",text:", content));
            doRender(messageId, authMessage, renderVersion, markDownEntry, content, isLeft, atUidMap, authMediaParamMap, renderStyle);
        } else {
            Logger.log(logTag, TextHelper.concat("md cache not hit, id:", String.valueOf(messageId), ",text:", content));

            final Map<Long, String> finalAtUidMap = atUidMap;
            RenderTask taskInfo = getRenderTask();
            // This is the task beginRender just stored; if no task is found, the miss path renders
            // nothing.
            if (taskInfo != null) {
                taskInfo.start(new Runnable() {
                    @Override
                    public void run() {
                        parseAndRender(messageId, authMessage, renderVersion, content, isLeft, finalAtUidMap, authMediaParamMap, renderStyle);
                    }
                });
            }
        }
    }

    /**
     *  解析和渲染
     */
    private void parseAndRender(final long messageId, final com.alibaba.wukong.im.Message message, final long renderVersion,
                                final String messageContent, final boolean isLeft, final Map<Long, String> atUidMap,
                                final Map<String, AuthMediaParam> authMediaParamMap, final RenderStyle renderStyle) {
        // Runs on the task's queue thread and checks the cache again, since the node may have been
        // stored after render looked, for example by the background parser.
        Node markDownEntry = cache.getNode(messageId);
        if (markDownEntry == null) {
            // A failed parse is not cached; postRender still runs and doRender falls back for
            // the null node.
            markDownEntry = MdUtils.parseMarkdown(parser, logTag, messageId, MarkdownTextUtils.formatMarkdownText(messageContent, atUidMap));
            if (markDownEntry != null) {
                cache.putNode(messageId, markDownEntry);
            }
        } else {
            Logger.log(logTag, TextHelper.concat("get node from background parser, messageId:", String.valueOf(messageId), ",text:", messageContent));
        }
        postRender(messageId, message, renderVersion, markDownEntry, messageContent, isLeft, atUidMap, authMediaParamMap, renderStyle);
    }

    private void postRender(final long messageId, final com.alibaba.wukong.im.Message message, final long renderVersion,
                            final Node markDownEntry, final String messageContent, final boolean isLeft, final Map<Long, String> atUidMap,
                            final Map<String, AuthMediaParam> authMediaParamMap, final RenderStyle renderStyle) {
        // Switches to the main thread because doRender adds views; the version check there
        // discards the result if another render has started in the meantime.
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                doRender(messageId, message, renderVersion, markDownEntry, messageContent, isLeft, atUidMap, authMediaParamMap, renderStyle);
            }
        });
    }

    /**
     *  Node -> View, falls back to reparsing the text and finally to a plain TextView
     *
     * @param renderVersion 标识这次渲染的时间戳
     * @param content 原文
     */
    private void doRender(final long messsageId, final com.alibaba.wukong.im.Message authMessage, long renderVersion, Node markDownEntry, String content,
                          boolean isLeft, Map<Long, String> atUidMap, Map<String, AuthMediaParam> authMediaParamMap, RenderStyle renderStyle) {

        // Stale renders leave the layout as it is.
        if (!isCurrentRender(renderVersion)) return;

            long start = System.currentTimeMillis();
            View view = null;

            if (content == null) {
                content = "";
            }

            try {
                // Any Throwable from the layout renderer is logged and leaves view null, which
                // triggers the reparse below.
                if (markDownEntry != null) view = this.layoutRender.render(markDownEntry, messsageId, authMessage, authMediaParamMap, renderStyle,
                        isLeft, cache);
            } catch (Throwable e) {
                e.printStackTrace();

                TraceLogger2.logError("Markdown-Parse", null, TextHelper.concat("markdown instant-parse render error" +
                        ",content", String.valueOf(messsageId), ",error:", e.toString()));
            }

            if (view == null) {
                // Reparses with MarkdownParser rather than this.parser, from the content formatted
                // with the at map; this also runs when no node was passed in at all.
                markDownEntry = MarkdownParser.parseMarkdown(MarkdownTextUtils.formatMarkdownText(content, atUidMap));
                // If the reparse also fails, the plain TextView below is used.
                if (markDownEntry != null) cache.putNode(messsageId, markDownEntry);

                try {
                    if (markDownEntry != null) view = this.layoutRender.render(markDownEntry, messsageId, authMessage, authMediaParamMap, renderStyle,
                            isLeft, cache);
                } catch (Throwable e) {
                    e.printStackTrace();

                    TraceLogger2.logError("Markdown-Parse", null, TextHelper.concat("markdown instant-parse " +
                            "text default error,content", String.valueOf(messsageId), ",error:", e.toString()));
                }
            }


            if (view == null) {

                // if render error, render default(Text View)
                RenderStyle tmpRenderStyle = renderStyle;
                // The plain TextView needs a color provider, so a null style falls back to
                // RenderStyle.normalStyle.
                if (tmpRenderStyle == null) tmpRenderStyle = RenderStyle.normalStyle;

                TextView simpleView = MdViewFactory.createTextView(parentLayout.getContext(),
                        TextStyle.NORMAL, tmpRenderStyle.getTextColorProvider());
                // Shows the raw markdown text, which is an empty string when content was null.
                simpleView.setText(content);
                view = simpleView;
            }

            Logger.log(logTag, TextHelper.concat("render messageId:", String.valueOf(messsageId), ",content:", content, "\n consumes:",
                        String.valueOf(System.currentTimeMillis() - start)));

            // Whichever view was produced fills the layout's width and wraps its height.
            parentLayout.addView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (renderCallback != null) {
                final View finalView = view;
                // Posted to the view so its height is read after layout; the reported height is
                // the view height plus 17dp, capped at 150dp, so at density 2 a 200px view reports
                // 234px and a 400px view is capped at 300px.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        final int heightOffset = ToastUtils5.dp2px(finalView.getContext(), 17);
                        int mdHeight = finalView.getHeight() + heightOffset;

                        mdHeight = Math.min(mdHeight, ToastUtils5.dp2px(finalView.getContext(), 150));
                        // Reads the id from authMessage rather than messageId, so authMessage must
                        // be non-null whenever a callback is set.
                        renderCallback.onHeightMeasured(authMessage.messageId(), mdHeight);
                    }
                });
            }
    }

    /**
     * Returns the joined text of every non-empty TextView under the layout.
     */
    public String getPlainText() {
        return collectText(parentLayout);
    }

    /**
     * Walks the children in order, recursing into nested ViewGroups, and joins texts with no
     * separator; a null or childless group gives an empty string.
     */
    private String collectText(ViewGroup llMarkdownParent) {
        String content = "";
        if (llMarkdownParent != null && llMarkdownParent.getChildCount() > 0) {
            for (int i = 0; i < llMarkdownParent.getChildCount(); i ++) {
                View v = llMarkdownParent.getChildAt(i);
                if (v != null) {
                    if (v instanceof ViewGroup) {
                        content = TextHelper.concat(content, collectText((ViewGroup) v));
                    } else {
                        if (v instanceof TextView
                                && !TextUtils.isEmpty(((TextView) v).getText())) {
                            content = TextHelper.concat(content, ((TextView) v).getText().toString());
                        }
                    }
                }
            }
        } else {
            content = "";
        }
        return content;
    }
}
