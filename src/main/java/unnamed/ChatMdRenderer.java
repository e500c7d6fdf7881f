/*
 * Gathers the Markdown rendering pieces for one chat detail list. The constructor creates a
 * 1000-entry Markdown cache, a parser bound to it, a preloader sharing it, a one-thread executor
 * at immediate priority, and a renderer attached to the ListView with link and image click
 * handlers. load pre-parses the messages behind the detail models and reports completion; the
 * getters expose the shared pieces through CompletionSource and MessageParseContext; release tears
 * the preloader, cache and executor down.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

import org.commonmark.parser.Parser;

public class ChatMdRenderer implements CompletionSource, MessageParseContext {
	private final Activity activity;
	private final List<ChatDetailModel> chatDetailModels;
	private final Message message;
	private final MarkdownPreloader renderQueue;
	private final GroupThreadExecutor renderExecutor;
	private final MarkdownCacheGroup textCache;
	private final Parser markdownParser;
	private final MarkdownRenderer2 mdView;

	private MarkdownPreloader.LoadResultCallback loadResultListener;

	// 可替代的监听器
	private CompletionSource.CompletionCallback secondaryListener;

	/**
	 * Reports false, and is handed as the filter of every MdParams built for a link tap.
	 */
	private AlwaysEnabledCheck defaultFilter = new  AlwaysEnabledCheck() {
		@Override
		public boolean isEnabled() {
			return false;
		}
	};

	public ChatMdRenderer(final Activity activity, final Message origMessage, ListView listView, List<ChatDetailModel> chatDetailModelList) {
		// The list view is only checked and passed to the renderer builder; activity and the model
		// list are kept.
		Preconditions.checkNotNull(listView, "listView = null");
		this.activity = Preconditions.checkNotNull(activity, "activity = null");
		this.chatDetailModels = Preconditions.checkNotNull(chatDetailModelList, "chatDetailModel = null");
		// May be null; link taps are then ignored.
		this.message = origMessage;

		// 用于缓存Markdown消息
		textCache = new MarkdownCacheGroup(1000);
		markdownParser = MarkdownParserFactory.createParser(textCache);

		// 用于预渲染的队列
		renderQueue = new MarkdownPreloader(200L, textCache);
		renderExecutor = new GroupThreadExecutor("md-instant-render-combine", 1, Priority.IMMEDIATE);

		// Markdown视图信息
		this.mdView = MarkdownRenderer2.newBuilder().build(this.activity, (ImageMagician) Doraemon.getArtifact("IMAGE"), listView,
				new RenderContext.LinkClickListener() {
					@Override
					public void onLinkClick(long messageId, String url) {
						// The tapped message id comes from the renderer, while the conversation is
						// that of this renderer's message.
						if (message != null) {
							MdParams mdParams = new MdParams.Builder(ChatMdRenderer.this.activity)
									.setConversation(message.conversation())
									.setMessageId(messageId)
									.setUrl(url)
									.setFilter(defaultFilter).build();

							UrlDispatcher.dispatchUrl(mdParams);
						}
					}
				}, new RenderContext.ImageClickListener() {
					@Override
					public void onImageClick(View view, Message message, List<String> imageList, String clickedImageUrl, Map<String, AuthMediaParam> authMediaParamMap) {
						UrlDispatcher.showImagePreview(ChatMdRenderer.this.activity, view, message, imageList, clickedImageUrl, authMediaParamMap);
					}
				}, null);

	}

	public void setLoadResultListener(MarkdownPreloader.LoadResultCallback onLoadResultListener) {
		this.loadResultListener = onLoadResultListener;
	}

	public void load() {
		MarkdownPreloader.LoadResultCallback onLoadResult = loadResultListener;
		if (activity != null && onLoadResult != null) {
			// Wraps the listener together with the activity before it reaches the preloader.
			onLoadResult = ArtifactLocator.newCallback(onLoadResult, MarkdownPreloader.LoadResultCallback.class, activity);
		}
		// secondaryListener is consulted only when no load listener was set; a load listener
		// always wins.
		if (onLoadResult == null && activity != null && secondaryListener != null) {
			onLoadResult = ArtifactLocator.newCallback(new MarkdownPreloader.LoadResultCallback() {
				@Override
				public void onComplete() {
					secondaryListener.onCompleted();
				}
			}, MarkdownPreloader.LoadResultCallback.class, activity);
		}
		// Runs even if no callback was chosen, in which case onLoadResult is null.
		renderQueue.preparse(ChatDetailModel.toMessageList(chatDetailModels), onLoadResult);
	}

	@Override
	public GroupThreadExecutor getThreadExecutor() {
		return renderExecutor;
	}

	@Override
	public MarkdownCacheGroup getCacher() {
		return textCache;
	}

	@Override
	public MarkdownRenderer2 getMessageCache() {
		return mdView;
	}

	@Override
	public Parser getParser() {
		return markdownParser;
	}

	@Override
	public Message getMessage() {
		return message;
	}

	public void release() {
		// Order: stop preloading, drop cached Markdown, then cancel pending render work.
		renderQueue.release();
		textCache.clearAll();
		renderExecutor.cancel();
	}
}
