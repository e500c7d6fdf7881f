/*
 * Walks a commonmark node tree as a visitor and turns it into Android views added to the context's
 * root layout. Inline content becomes spannable text: it goes to textBuffer, or, while a style
 * such as a link, heading, emphasis, list item or font color is open, into the top TextBlock of
 * styleStack. popStyle merges a finished block's content into the block below it, or into
 * textBuffer at the bottom. flushText turns textBuffer into one text view at the current quote
 * level. Block quotes, thematic breaks and block images flush first, so the views keep document
 * order. visit(Document) ends with flushStackAndRender, which collapses any styles still open and
 * emits the last text.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;
import com.alibaba.android.dingtalkim.mdrender.layout.TextStyle;
import com.alibaba.android.dingtalkim.mdrender.view.LevelFrameLayout;
import com.alibaba.android.dingtalkim.mdrender.view.LevelImageFrameLayout;
import com.alibaba.android.dingtalkim.mdrender.view.LevelLineFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Document;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.renderer.NodeRenderer;
import org.jetbrains.annotations.NotNull;

/**
 * 自定义LayoutNodeRenderer, 通过layout方式合并spannable
 */
public class CoreLayoutNodeRenderer extends AbstractVisitor implements NodeRenderer {

    /**
     * Required: the constructor throws if it is null. It supplies the root layout, styles,
     * listeners, message data and the image format cache.
     */
    private final RenderContext context;

    /**
     * Text that sits outside any open style. It is replaced by a fresh builder each time a flush
     * turns its content into a view.
     */
    private SpannableStringBuilder textBuffer;

    /**
     * ordered的起始序号
     */
    private Integer orderedStartNumber;
    /**
     * ordered的分隔符
     */
    private Character orderedDelimiter;
    /**
     * bullet列表的标志符
     */
    private Character bulletMarker;

    /**
     * 引用level
     */
    private int quoteLevel;
    /**
     * 样式栈
     */
    private Stack<TextBlock> styleStack;
    /**
     * 根容器
     */
    private ViewGroup container;
    /**
     * 图片点击列表
     */
    private List<String> imageUrls;

    /**
     * Starts with an empty buffer and stack, no quote nesting, no images counted, and the
     * first-block flag set. Each instance keeps this state for the whole render.
     */
    public CoreLayoutNodeRenderer(RenderContext context) {
        this.context = context;
        // The check runs before any other field is set, so a null context fails fast instead of
        // failing later at context.getRootLayout().
        if (this.context == null) {
            throw new RuntimeException("LayoutNodeRendererContext cannot be null when CoreLayoutNodeRenderer construct");
        }
        this.textBuffer = new SpannableStringBuilder();
        this.styleStack = new Stack<>();
        this.container = context.getRootLayout();
        this.imageUrls = new ArrayList<>();
        // The first view emitted reads and clears this flag. It decides whether that view gets a
        // top margin (text) or skips margins (block image).
        this.firstBlock = true;
        this.imageCount = 0;
    }

    /**
     * Returning false leaves long presses on block images unconsumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * 是否为第一个块
     */
    private boolean firstBlock;

    /**
     * 当前图片计数
     */
    private int imageCount;

    /**
     * Builds a new set on each call, listing the 20 node types that have a visit overload here.
     */
    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return new HashSet<>(Arrays.asList(
                Document.class,
                Heading.class,
                Paragraph.class,
                BlockQuote.class,
                BulletList.class,
                FencedCodeBlock.class,
                HtmlBlock.class,
                ThematicBreak.class,
                IndentedCodeBlock.class,
                Link.class,
                ListItem.class,
                OrderedList.class,
                Image.class,
                Emphasis.class,
                StrongEmphasis.class,
                Text.class,
                Code.class,
                HtmlInline.class,
                SoftLineBreak.class,
                HardLineBreak.class
        ));
    }

    @Override
    public void render(Node node) {
        // A null node is ignored instead of failing.
        if (node != null) {
            node.accept(this);
        }
    }

    @Override
    public void visit(Document document) {
        visitChildren(document);
        // 消费styleStack, 整合一部分的textStack
        flushStackAndRender();
    }

    /**
     * 消费styleStack, 整合一部分的textStack, 内部渲染底层TextView
     */
    private void flushStackAndRender() {
        // Pops from the top down. Each popped block's getContent() is merged into the block below
        // it, and the bottom block lands in textBuffer. Example: a Strong block with content "b"
        // on top of a Link block with buffer "a" gives the Link "ab", then textBuffer receives the
        // Link's content.
        if (!styleStack.isEmpty()) {
            while (!styleStack.isEmpty()) {
                TextBlock cur = styleStack.pop();
                SpannableStringBuilder curStyleBuff = cur.getContent();
                if (!styleStack.isEmpty()) {
                    TextBlock peekpre = styleStack.peek();
                    // A block below that has no buffer yet takes the child's content as its own,
                    // rather than appending to it.
                    if (peekpre.getBuffer() == null) {
                        // styleStack首次入栈对象
                        peekpre.setContent(curStyleBuff);
                    } else {
                        if (curStyleBuff != null) {
                            peekpre.setContent(peekpre.getBuffer().append(curStyleBuff));
                        }
                    }
                } else {
                    if (curStyleBuff != null) {
                        textBuffer.append(curStyleBuff);
                    }
                }
            }
        }

        // A snapshot taken before the trailing newline is deleted, so the delete offsets refer to
        // the length before trimming.
        final String content = textBuffer.toString();
        if (!content.isEmpty()) {
            LevelFrameLayout levelFrameLayout = MdViewFactory.createLevelFrameLayout(context.getTextTouchListener(), context.getRootLayout().getContext(), getStyleOrDefault().getTextStyle(), getStyleOrDefault().getTextColorProvider());
            levelFrameLayout.setLevel(quoteLevel);

            View textView = levelFrameLayout.getChildAt(0);
            // If child 0 is not a TextView, nothing is added, but textBuffer is still reset below,
            // so that text is dropped.
            if (textView != null && textView instanceof TextView) {
                TextView text = (TextView) textView;
                // 判断最后是不是换行, 去掉
                if (content.endsWith("\n")) {
                    // Removes only one trailing newline. Text ending in "\n\n" keeps one of them.
                    textBuffer.delete(content.length() - 1, content.length());
                }
                text.setText(LinkSpanUtils.refreshLinkSpans(textBuffer));
                if (context.getTextTouchListener() != null) {
                    // Forwards touches to the context listener together with the message id, which
                    // is read at the time of the touch.
                    text.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return context.getTextTouchListener().onTouch(v, event, context.getMessageId());
                        }
                    });
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                container.addView(levelFrameLayout, new ViewGroup.LayoutParams(-1, -2));
                applyQuoteMargin(quoteLevel, levelFrameLayout, getStyleOrDefault().getTextStyle());
                // 当textview内容发生变化的时候, 需要重新attach一次
                attachImageSpans(text);
            }
            // A fresh builder is used so that later text does not share the instance just passed
            // to setText.
            textBuffer = new SpannableStringBuilder();
        }

        styleStack.clear();
    }

    /**
     * Finds every AsyncImageSpan across the whole text and attaches it to this TextView. It
     * returns early for a null view, empty text, or text that is not Spanned.
     */
    private void attachImageSpans(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText()) || !(textView.getText() instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) textView.getText();
        AsyncImageSpan[] spans = spanned.getSpans(0, textView.getText().length(), AsyncImageSpan.class);
        if (spanned == null) {
            return;
        }
        for (AsyncImageSpan span : spans) {
            if (span != null) {
                span.attachTo(textView);
            }
        }
    }

    @Override
    public void visit(BlockQuote blockQuote) {
        // 引用块前flush之前文本, 引用块新起一个textView
        flushText();
        // Flushing before the increment keeps earlier text at the outer level. Flushing again
        // before the decrement gives the quote's own text the inner level. A quote inside a quote
        // renders at level 2. Open styles in styleStack are not flushed here.
        quoteLevel++;
        visitChildren(blockQuote);
        // 引用块结束时flush引用块文本
        flushText();
        quoteLevel--;
    }

    /**
     * 仅消费textBuffer, 内部渲染底层TextView中文本, 不影响styleStack结构
     */
    private void flushText() {
        // Same view building as the second half of flushStackAndRender, but styleStack is left
        // untouched. Text still held in open style blocks stays pending until those blocks are
        // popped.
        final String content = textBuffer.toString();
        if (!content.isEmpty()) {
            LevelFrameLayout levelFrameLayout = MdViewFactory.createLevelFrameLayout(context.getTextTouchListener(), context.getRootLayout().getContext(), getStyleOrDefault().getTextStyle(), getStyleOrDefault().getTextColorProvider());
            levelFrameLayout.setLevel(quoteLevel);

            View textView = levelFrameLayout.getChildAt(0);
            if (textView != null && textView instanceof TextView) {
                TextView text = (TextView) textView;
                if (content.endsWith("\n")) {
                    textBuffer.delete(content.length() - 1, content.length());
                }
                text.setText(LinkSpanUtils.refreshLinkSpans(textBuffer));
                if (context.getTextTouchListener() != null) {
                    text.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return context.getTextTouchListener().onTouch(v, event, context.getMessageId());
                        }
                    });
                }
                container.addView(levelFrameLayout, new ViewGroup.LayoutParams(-1, -2));
                applyQuoteMargin(quoteLevel, levelFrameLayout, getStyleOrDefault().getTextStyle());
                attachImageSpans(text);
            }
            textBuffer = new SpannableStringBuilder();
        }
    }

    /**
     * 处理左右margin, 第一个view增加marginTop
     */
    private void applyQuoteMargin(int quoteLevel, LevelFrameLayout levelFrameLayout, TextStyle textStyle) {
        // Returns without touching firstBlock when either argument is null. Otherwise the flag is
        // cleared on the first call even if the style has no margin, so only the first text view
        // can ever get the top margin.
        if (levelFrameLayout == null || textStyle == null) {
            return;
        }
        boolean isTopMarginNeed = false;
        if (firstBlock) {
            firstBlock = false;
            // 第一个view需要加marginTop
            isTopMarginNeed = true;
        }
        if (TextStyle.hasMargin(textStyle)) {
            ViewGroup.LayoutParams layoutParams = levelFrameLayout.getLayoutParams();
            // Margins are written only when the params the container assigned are
            // MarginLayoutParams. Otherwise the view keeps the container's defaults.
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                int marginLeftRight = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(AppResources11.DimenRes.chat_item_md_text_padding);
                margin.leftMargin = marginLeftRight;
                margin.rightMargin = marginLeftRight;
                if (isTopMarginNeed) {
                    margin.topMargin = MdViewFactory.textTopPadding;
                }
            }
        }
    }

    /**
     * Saves and restores the list state around the children, so a bullet list nested in an ordered
     * item lets the outer numbering resume. Clearing orderedStartNumber makes ListItem take the
     * bullet branch. orderedDelimiter is not reset here.
     */
    @Override
    public void visit(BulletList bulletList) {
        // store bullet list state
        Integer prevStartNumber = this.orderedStartNumber;
        Character prevBulletMarker = this.bulletMarker;
        this.bulletMarker = bulletList.getBulletMarker();
        this.orderedStartNumber = null;
        this.visitChildren(bulletList);
        // restore bullet list state
        this.bulletMarker = prevBulletMarker;
        this.orderedStartNumber = prevStartNumber;
    }


    @Override
    public void visit(Code code) {
        // Inline code adds no line breaks around its literal.
        appendLiteral(code.getLiteral(), false);
    }

    @Override
    public void visit(FencedCodeBlock fencedCodeBlock) {
        appendLiteral(fencedCodeBlock.getLiteral(), true);
    }

    @Override
    public void visit(Heading heading) {
        // 确保换行
        ensureLineBreak();
        // Applies only with the margin-header style and when base text already exists. It inserts
        // a one-space line with a line-height scale of 0.1 before the heading, which separates it
        // from the text above.
        if (getStyleOrDefault().getTextStyle() == TextStyle.WITH_MARGIN_HEADER && textBuffer != null && textBuffer.length() > 0) {
            SpannableStringBuilder mark = new SpannableStringBuilder(" ");
            ScaledLineHeightSpan lineSpacingSpan = new ScaledLineHeightSpan(0.1f);
            mark.setSpan(lineSpacingSpan, 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuffer.append(mark);
            appendNewlineIfNeeded(textBuffer);
        }
        // The pushed heading block collects the heading's text. The ensureLineBreak after the
        // children appends the newline inside this block, before it is popped into the block
        // below.
        styleStack.push(new HeadingSpanBuilder(heading, getStyleOrDefault().getTextColorProvider()));
        visitChildren(heading);
        // 确保换行
        ensureLineBreak();
        popStyle();
    }

    /**
     * 在文本后增加换行符
     */
    private void ensureLineBreak() {
        // Targets the top style block's buffer when a style is open. If that buffer is still null,
        // appendNewlineIfNeeded does nothing.
        if (!styleStack.isEmpty()) {
            appendNewlineIfNeeded(styleStack.peek().getBuffer());
        } else {
            appendNewlineIfNeeded(textBuffer);
        }
    }

    /**
     * Adds at most one newline, and none to a null or empty builder. So "ab" becomes "ab\n", while
     * "ab\n" and "" stay as they are.
     */
    private void appendNewlineIfNeeded(SpannableStringBuilder ssb) {
        if (ssb != null) {
            final String text = ssb.toString();
            if (!text.isEmpty() && text.charAt(text.length() - 1) != '\n') {
                ssb.append("\n");
            }
        }
    }

    /**
     * A soft line break becomes one space, added to the top style block or to the base text.
     */
    private void appendSpace() {
        SpannableStringBuilder ssb = null;
        if (!styleStack.isEmpty()) {
            ssb = styleStack.peek().getBuffer();
        } else {
            ssb = textBuffer;
        }
        if (ssb != null) {
            ssb.append(" ");
        }

    }

    @Override
    public void visit(ThematicBreak thematicBreak) {
        // 分割线前flush之前文本, 分割线新起一个view
        flushText();
        // Earlier text is flushed first so the line appears after it. If the factory returns null,
        // nothing is added and the margin flag is left as is.
        LevelLineFrameLayout lineView = MdViewFactory.createLineFrameLayout(context.getRootLayout().getContext());
        if (lineView != null) {
            lineView.setLevel(quoteLevel);
            container.addView(lineView, new ViewGroup.LayoutParams(-1, -2));
            applyLineMargin(lineView, getStyleOrDefault().getTextStyle());
        }
    }

    @Override
    public void visit(HtmlInline htmlInline) {
        if (!TextUtils.isEmpty(htmlInline.getLiteral())) {
            final String literal = htmlInline.getLiteral();
            // Reuses a shared matcher through reset. An opening tag is matched first, and only
            // literals that do not match it are tested as closing tags.
            Matcher matcher = FontColorSpanBuilder.fontColorMatcher.reset(literal);
            if (matcher.find()) {
                // start
                if (matcher.groupCount() > 7) {
                    String color = matcher.group(7);
                    if (!TextUtils.isEmpty(color)) {
                        if (!color.startsWith("#")) {
                            color = TextHelper.concat("#", color);
                        }
                        int parseColor = getStyleOrDefault().getTextColorProvider().getTextColor();
                        try {
                            parseColor = Color.parseColor(color);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger2.logError("im", null, TextHelper.concat("[CoreLayoutNodeRenderer]", " parseColor:", color, ", exception:", e.toString()));
                        }
                        styleStack.push(new FontColorSpanBuilder(htmlInline, parseColor, getStyleOrDefault().getTextColorProvider()));
                    }
                }
            } else {
                //end
                Matcher closeMatcher = FontColorSpanBuilder.fontCloseMatcher.reset(literal);
                if (closeMatcher.find()) {
                    if (!styleStack.empty()) {
                        TextBlock blockSpan = styleStack.peek();
                        // A closing tag pops only when a font color block is on top. A close with
                        // no matching open, or with another style above it, is ignored.
                        if (blockSpan instanceof FontColorSpanBuilder) {
                            popStyle();
                        }
                    }
                }
            }
        }
    }

    /**
     * HTML blocks are dropped and render nothing.
     */
    @Override
    public void visit(HtmlBlock htmlBlock) {
    }

    @Override
    public void visit(Image image) {
        // The count includes inline and block images, and images that never show because their
        // info is invalid. From the 21st image on, each image is replaced by a localized
        // over-limit text added as a block literal.
        if (imageCount >= 20) {
            appendLiteral(DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.dt_md_picuture_over_limit), true);
            return;
        }
        imageCount++;
        DtImageFormat imageFormat = null;
        // Formats are built and cached only when a cache exists. Without one, imageFormat stays
        // null and the image takes the block path. The title passed to the parser is the literal
        // of a first Text child, otherwise null.
        if (context.getMdParseCacher() != null) {
            imageFormat = context.getMdParseCacher().getImageFormat(image);
            if (imageFormat == null && image != null) {
                if (image.getFirstChild() instanceof Text) {
                    Text text = (Text) image.getFirstChild();
                    imageFormat = buildImageFormat(image, text.getLiteral());
                } else {
                    imageFormat = buildImageFormat(image, null);
                }
                context.getMdParseCacher().putImageFormat(image, imageFormat);
            }
        }

        if (imageFormat != null && imageFormat.isInlineImage()) {
            // inline image
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // With the feature switch on, the image is a single space carrying an AsyncImageSpan,
            // attached to the view when its text is flushed. Otherwise it is replaced by the
            // format's tips text or a generic picture label.
            boolean isSupportAnim = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_md_support_inline_img");
            if (isSupportAnim) {
                AsyncImageSpan imageSpan = new AsyncImageSpan(context.getRootLayout().getContext(), context.getImageMagician(), image.getDestination(), context.getMessage(), context.getAuthMediaParams(), context.getListView());
                ssb.append(" ");
                ssb.setSpan(imageSpan, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // inline-img 替换为 [图片] 或者 原始表情文本
                if (TextUtils.isEmpty(imageFormat.getTips())) {
                    ssb.append(DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.lst_msg_tip_pic));
                } else {
                    ssb.append(imageFormat.getTips());
                }
            }
            // Merged like Text: into the top style block, or into the base text when no style is
            // open.
            if (!styleStack.isEmpty()) {
                TextBlock peek = styleStack.peek();
                if (peek.getBuffer() == null) {
                    peek.setContent(ssb);
                } else {
                    peek.setContent(peek.getBuffer().append(ssb));
                }
            } else {
                textBuffer.append(ssb);
            }

        } else {
            // block img
            flushText();
            if (!TextUtils.isEmpty(image.getDestination())) {
                ImageInfoBuilder.ImageInfo imageInfo = ImageInfoBuilder.buildImageInfo(image.getDestination(), context.getMessage(), context.getAuthMediaParams(), getStyleOrDefault().getImageStyle());
                if (imageInfo != null && imageInfo.isValid()) {
                    LevelImageFrameLayout imageFrameLayout = MdViewFactory.createImageFrameLayout(context.getRootLayout().getContext());
                    if (imageFrameLayout != null) {
                        imageFrameLayout.setLevel(quoteLevel);
                        imageFrameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context.getImageClickListener() != null) {
                                    // Receives the shared imageUrls list itself, so a click
                                    // reports every block image added so far, including ones added
                                    // after this image.
                                    context.getImageClickListener().onImageClick(v, context.getMessage(), imageUrls, image.getDestination(), context.getAuthMediaParams());
                                }

                            }
                        });
                        imageFrameLayout.setOnLongClickListener(longClickListener);
                        imageFrameLayout.bindImage(imageInfo, this.context, this.context.isLeft());
                        // The destination is recorded only for images whose view is actually
                        // created.
                        imageUrls.add(image.getDestination());
                        container.addView(imageFrameLayout, new ViewGroup.LayoutParams(-1, -2));
                        applyBlockMargin(imageFrameLayout, getStyleOrDefault().getTextStyle());
                    }
                }
            }
        }
    }

    /**
     * 处理marign, 处理内边距
     */
    private void applyBlockMargin(LevelFrameLayout levelImageFrameLayout, TextStyle textStyle) {
        // Returns without touching firstBlock when either argument is null. The first block view
        // only clears the flag and gets no margins. Later ones get left, right and top margins
        // when the style has margins.
        if (levelImageFrameLayout == null || textStyle == null) {
            return;
        }
        if (firstBlock) {
            firstBlock = false;
        } else if (TextStyle.hasMargin(textStyle)) {
            // 只在非第一个view的时候需要, margin(强制, 卡片样式)
            ViewGroup.LayoutParams layoutParams = levelImageFrameLayout.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                int marginLeftRight = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(AppResources11.DimenRes.chat_item_md_text_padding);
                margin.leftMargin = marginLeftRight;
                margin.rightMargin = marginLeftRight;
                margin.topMargin = MdViewFactory.textTopPadding;
            }
        }
    }

    /**
     * 设置分割线的边距
     */
    private void applyLineMargin(LevelLineFrameLayout levelLineFrameLayout, TextStyle textStyle) {
        // Returns without touching firstBlock when either argument is null. Otherwise it clears
        // firstBlock but, unlike the other margin helpers, sets line margins for every line,
        // choosing one of two fixed sets by whether the style has margins.
        if (levelLineFrameLayout == null || textStyle == null) {
            return;
        }
        if (firstBlock) {
            firstBlock = false;
        }
        if (TextStyle.hasMargin(textStyle)) {
            levelLineFrameLayout.setLineMargins(10, 7, 10, 8);
        } else {
            levelLineFrameLayout.setLineMargins(0, 10, 0, 5);
        }
    }

    @Override
    public void visit(IndentedCodeBlock indentedCodeBlock) {
        appendLiteral(indentedCodeBlock.getLiteral(), true);
    }

    @Override
    public void visit(Link link) {
        // The link block is built with the message id and the click listener, so its children's
        // text is collected inside it until popStyle merges it down.
        styleStack.push(new LinkSpanBuilder(link, context.getMessageId(), context.getLinkClickListener(), getStyleOrDefault().getTextColorProvider()));
        visitChildren(link);
        popStyle();
    }

    /**
     * 外部消费之前的styleStack内容, 如果顶部有剩余ssb, 则进入下一个层级
     */
    private void popStyle() {
        // Does the same merge as one pass of flushStackAndRender's loop, and does nothing on an
        // empty stack. Example: popping an Emphasis block with content "x" onto a Link block whose
        // buffer is null makes "x" the Link's content.
        if (!styleStack.isEmpty()) {
            TextBlock cur = styleStack.pop();
            SpannableStringBuilder curStyleBuff = cur.getContent();
            if (!styleStack.isEmpty()) {
                TextBlock peekpre = styleStack.peek();
                if (peekpre.getBuffer() == null) {
                    // styleStack首次入栈对象
                    peekpre.setContent(curStyleBuff);
                } else {
                    if (curStyleBuff != null) {
                        peekpre.setContent(peekpre.getBuffer().append(curStyleBuff));
                    }
                }
            } else {
                if (curStyleBuff != null) {
                    // 最后一层, 整合到textBuffer中等待消费
                    textBuffer.append(curStyleBuff);
                }
            }
        }
    }

    @Override
    public void visit(ListItem listItem) {
        // An ordered item is built with the current number, and the number is bumped after its
        // children, so siblings count up: with a start of 3 the items get 3, 4, 5. A bullet item
        // is built with 0.
        if (orderedStartNumber != null) {
            styleStack.push(new ListItemSpanBuilder(listItem, orderedStartNumber, null, getStyleOrDefault().getTextColorProvider()));
            visitChildren(listItem);
            orderedStartNumber++;
        } else if (bulletMarker != null) {
            styleStack.push(new ListItemSpanBuilder(listItem, 0, null, getStyleOrDefault().getTextColorProvider()));
            visitChildren(listItem);
        }
        // The line break is added after the pop, so it lands in the enclosing block or in the base
        // text, not inside the item.
        popStyle();
        ensureLineBreak();
    }

    @Override
    public void visit(OrderedList orderedList) {
        // store orderedList state
        Integer prevStartNumber = orderedStartNumber;
        Character prevDelimiter = orderedDelimiter;
        orderedStartNumber = orderedList.getStartNumber();
        orderedDelimiter = orderedList.getDelimiter();
        visitChildren(orderedList);
        // restore orderedList state
        orderedStartNumber = prevStartNumber;
        orderedDelimiter = prevDelimiter;
    }

    @Override
    public void visit(Paragraph paragraph) {
        // 段落开始前确保换行
        appendNewlineIfNeeded(textBuffer);
        visitChildren(paragraph);
    }

    @Override
    public void visit(SoftLineBreak softLineBreak) {
        appendSpace();
    }

    @Override
    public void visit(HardLineBreak hardLineBreak) {
        // break -> newline
        ensureLineBreak();
    }

    @Override
    public void visit(Text text) {
        // Every literal passes through toSpannable, so emoticon text is converted. A null literal
        // adds nothing. If the top block has no buffer yet, a new builder becomes its content.
        if (!styleStack.isEmpty()) {
            TextBlock peek = styleStack.peek();
            if (peek.getBuffer() == null) {
                // styleStack首次入栈对象
                if (text.getLiteral() != null) {
                    peek.setContent(new SpannableStringBuilder().append(toSpannable(text.getLiteral())));
                }
            } else {
                if (text.getLiteral() != null) {
                    peek.setContent(peek.getBuffer().append(toSpannable(text.getLiteral())));
                }
            }
        } else {
            if (text.getLiteral() != null) {
                textBuffer.append(toSpannable(text.getLiteral()));
            }
        }
    }

    @Override
    protected void visitChildren(Node parent) {
        // The next sibling is read before rendering, so the walk still moves on if the current
        // node is unlinked while rendering. Children are dispatched through context.render, not by
        // calling accept directly.
        Node node = parent.getFirstChild();
        while (node != null) {
            Node next = node.getNext();
            this.context.render(node);
            node = next;
        }
    }

    @Override
    public void visit(StrongEmphasis strongEmphasis) {
        // The bold block gathers the children's text until popStyle merges it into the enclosing
        // block or the base text.
        styleStack.push(new StrongEmphasisBlock(strongEmphasis, getStyleOrDefault().getTextColorProvider()));
        visitChildren(strongEmphasis);
        popStyle();
    }

    @Override
    public void visit(Emphasis emphasis) {
        styleStack.push(new EmphasisSpanBuilder(emphasis, getStyleOrDefault().getTextColorProvider()));
        visitChildren(emphasis);
        popStyle();
    }

    private void appendLiteral(String literal, boolean newline) {

        // Null or empty literals are ignored. Inside a style, block code is always wrapped in one
        // newline before and one after, even if the block already ends with one. In base text a
        // newline is added only when missing, so "abc" followed by code "x" gives "abc\nx\n".
        if (!TextUtils.isEmpty(literal)) {
            if (!styleStack.isEmpty()) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                if (newline) {
                    // 增加代码块前后的换行符
                    ssb.append("\n");
                }
                ssb.append(toSpannable(literal));
                if (newline) {
                    ssb.append("\n");
                }
                TextBlock peek = styleStack.peek();
                if (peek.getBuffer() == null) {
                    // styleStack首次入栈对象
                    peek.setContent(ssb);
                } else {
                    peek.setContent(peek.getBuffer().append(ssb));
                }
            } else {
                if (newline) {
                    appendNewlineIfNeeded(textBuffer);
                }
                textBuffer.append(toSpannable(literal));
                if (newline) {
                    appendNewlineIfNeeded(textBuffer);
                }
            }
        }
    }

    private RenderStyle getStyleOrDefault() {
        // Falls back to the shared normal style when the context has none, so callers always get a
        // style.
        return context.getRenderStyle() == null ? RenderStyle.normalStyle : context.getRenderStyle();
    }

    private SpannableString toSpannable(String text) {
        // Empty input gives an empty SpannableString. If emoticon building returns null, the text
        // becomes empty, so that literal is dropped.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString buildEmotionText = EmotionTabHelper.buildEmotionText(context.getRootLayout().getContext(), text, 21.0f);
        return buildEmotionText != null ? buildEmotionText : new SpannableString("");
    }

    @NotNull
    private DtImageFormat buildImageFormat(Image image, String title) {
        // With no cache or no image, it returns the default format. Otherwise it parses the title,
        // which may be null.
        if (context.getMdParseCacher() == null || image == null) {
            return DtImageFormat.buildDefault(null);
        }
        return ImageFormatParser.parseImageFormat(title);
    }

}
