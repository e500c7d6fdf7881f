/*
 * Builds the presentation editing screen as a RelativeLayout holding a slide editing area, a
 * thumbnail outline with an add-slide button, and a floating note button that opens a note dialog.
 * arrangedOrientation() picks the arrangement. In landscape the outline is a vertical column on
 * the left inside a ScrollView. Otherwise it is a horizontal strip along the bottom inside a
 * HorizontalScrollView, with the slide area above it. The note button is placed from
 * noteEvn.lineCount and the outline's current scroll offset, so both inner scroll view subclasses
 * call refreshNote(false) on every scroll to keep it beside its thumbnail. initViews builds the
 * views once; relayoutForOrientation and rebuildLayout move those same view objects between
 * containers; release nulls them, after which the layout and click methods can no longer run.
 */
package emo.pg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.main.YozoApplication;

/**
 * 演示文稿的编辑布局：大纲区、幻灯片区以及备注按钮。
 */
public final class PGSlideLayout 
    extends RelativeLayout implements View.OnClickListener {
    /**
     * Copied from SystemConfig.SLIDELAYOUT once, when the class loads; later changes to that
     * config field do not reach this copy.
     */
    public static boolean slideLayout=SystemConfig.SLIDELAYOUT;

    public static int defaultSize = 294;
    /**
     * Pixel sizes read once in the static block below. noteWidth and noteHeight swap roles between
     * orientations, so the note button is laid out rotated in landscape.
     */
    public final static int outlineWidth, slideButtonWidth, noteWidth, noteHeight;
    static {
        // Runs at class load, so YozoApplication.getContext() must already return a usable context
        // when this class is first touched.
        Resources res = YozoApplication.getContext().getResources();
        outlineWidth = res.getDimensionPixelSize(R.dimen.a0000_pg_outline_width);
        slideButtonWidth = res.getDimensionPixelSize(R.dimen.a0000_pg_slide_button_width);
        noteWidth = res.getDimensionPixelSize(R.dimen.pg_note_width);
        noteHeight = res.getDimensionPixelSize(R.dimen.pg_note_height);
    }

    private SlideView slideView;                                                                    //幻灯片编辑区   
    private OutlineView outlineView;                                                                //大纲区
    private ScrollView outlineScroll = null;	                                                        //大纲区滚轴控件    
    private RelativeLayout outlinePanel;                                                            //大纲控件容器
    private ImageButton addSlideButton;                                                             //添加幻灯片按钮
    private HorizontalScrollView outlineHScroll;                                                    //大纲区水平滚动控件

    /**
     * Note state for the current slide; this class reads isEmpty, str, lineCount and paragraph
     * from it and sets isEmpty on delete.
     */
    private NoteEvn noteEvn;
    private View noteButton;
    /**
     * Non-null only while a dialog created in onClick is live; every close path here dismisses it
     * and sets it back to null.
     */
    private Dialog noteDialog;
    /**
     * These five views are looked up inside each newly created dialog and are replaced each time
     * onClick builds a new one.
     */
    private View noteCloseHorButton;
    private View noteCloseVerButton;
    private EditText noteEditText;
    private ImageButton editNoteButton;
    private ImageButton deleteNoteButton;

    /**
     * Holds slideView; on orientation change its layout params are replaced rather than the
     * container being recreated.
     */
    private FrameLayout slideContainer;


    /**
     * Supplies the mediator, presentation and manager used throughout; set to null by release.
     */
    private PresentationView host;

    /**
     * initViews reads host.getMediator() and host.getPresentation() immediately, so the host must
     * be able to supply both at construction.
     */
    public PGSlideLayout(Context context, PresentationView host) {
        super(context);
        this.host = host;
        initViews();
    }

    /** The orientation the panels are arranged for: portrait whenever SystemConfig.CMCC is set. */
    private int arrangedOrientation() {
        return SystemConfig.CMCC ? Configuration.ORIENTATION_PORTRAIT
                : getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Places the note button beside the thumbnail at slot noteEvn.lineCount, centred on that slot
     * and shifted by the scroll offset. Landscape example, taking ITEM_HEIGHT as 100 and noteWidth
     * as 40 for the trace: lineCount 2 with scrollY 50 gives topMargin 2*100 + (100-40)/2 - 50 =
     * 180. Portrait does the same along x, using outlineWidth as the slot width and the horizontal
     * scroll.
     */
    private void layoutNoteButton(int orientation){
        LayoutParams lp = (LayoutParams) noteButton.getLayoutParams();
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            noteButton.setBackgroundResource(R.drawable.note1);
            lp.width = noteHeight;
            lp.height = noteWidth;
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.a0000_pg_outline_view_id);
            // The existing params object is reused, so an anchor of 0 is passed to drop the ABOVE
            // rule a portrait layout may have left; the portrait branch clears RIGHT_OF the same
            // way.
            lp.addRule(RelativeLayout.ABOVE, 0);
            lp.topMargin = noteEvn.lineCount*OutlineView.ITEM_HEIGHT + (OutlineView.ITEM_HEIGHT - noteWidth)/2 - outlineScroll.getScrollY();
            lp.leftMargin = 0;
        }else{
            noteButton.setBackgroundResource(R.drawable.note);
            lp.width = noteWidth;
            lp.height = noteHeight;
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_outline_view_id);
            lp.topMargin = 0;
            lp.leftMargin = noteEvn.lineCount*outlineWidth + (outlineWidth - noteWidth)/2 - outlineHScroll.getScrollX();
        }
        noteButton.setLayoutParams(lp);
    }

    private void initViews() {
        LayoutParams lp;

        slideView = new SlideView(getContext(), host.getMediator());                                              //初始化幻灯片编辑区
        slideView.setId(R.id.a0000_pg_slide_view_id);
        
        outlineScroll = new OutlineScrollView(getContext());                                        //容器大纲的滚动条控件
        outlineHScroll = new OutlineHScrollView(getContext());                                      //水平滚动条控件
        
        outlineHScroll.setBackgroundResource(R.drawable._phone_pg_outline_background);               //水平滚轴背景
        outlineScroll.setBackgroundResource(R.drawable._phone_pg_outline_background);                //滚动条背景
        outlineView = new OutlineView(getContext(), host.getPresentation());                      //大纲预览视图
        outlinePanel = new RelativeLayout(getContext());                                            //存放大纲预览视图容器

        // A click on the panel itself matches no branch in onClick, so it only ends editing,
        // clears the selection and closes the copy-paste popup.
        outlinePanel.setOnClickListener(this);
        // This id is the anchor for the RIGHT_OF and ABOVE rules of slideContainer and the note
        // button, and for the ABOVE rule in the portrait slide area.
        outlinePanel.setId(R.id.a0000_pg_outline_view_id);                                          //大纲预览视图id
        addSlideButton = new ImageButton(getContext());                                             //“插入幻灯片”按钮
        addSlideButton.setImageResource(R.drawable.a0000_add_slide);                                //添加幻灯片图标
        addSlideButton.setBackgroundResource(R.drawable._add_slide_button_background);              //添加幻灯片的背景
        addSlideButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The scroll views inside outlinePanel are anchored to this id with ABOVE (landscape) or
        // LEFT_OF (portrait).
        addSlideButton.setId(R.id.a0000_pg_add_slide_button_id);
        addSlideButton.setOnClickListener(this);
        
        if (arrangedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {                   //横屏：大纲在左侧纵向排列
            outlineScroll.addView(outlineView);
            outlineView.setOrientation(LinearLayout.VERTICAL);
            // The button has a fixed outlineWidth by slideButtonWidth size and sits at the bottom
            // of the panel; the vertical scroll view fills the space above it.
            lp = new LayoutParams(outlineWidth, slideButtonWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                                         //添加幻灯片按钮放在大纲区底部
            outlinePanel.addView(addSlideButton, lp);
            lp = new LayoutParams(outlineWidth, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_add_slide_button_id);                    //滚动区位于添加幻灯片按钮上方
            outlinePanel.addView(outlineScroll, lp);
            addView(outlinePanel, outlineWidth, LayoutParams.MATCH_PARENT);
            slideContainer = new FrameLayout(getContext());
            slideContainer.setId(R.id.a0000_view_id_pg_slide_container);
            lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            
            // Aligning to the parent's right edge while staying right of the panel stretches the
            // container over the remaining width despite WRAP_CONTENT.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.RIGHT_OF, outlinePanel.getId());

            addView(slideContainer, lp);
            slideContainer.addView(slideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            noteButton = new Button(getContext());
            noteButton.setBackgroundResource(R.drawable.note1);
            // Created with the rotated size noteHeight by noteWidth to match the landscape
            // drawable note1.
            lp = new LayoutParams(noteHeight, noteWidth);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.a0000_pg_outline_view_id);
            addView(noteButton, lp);
            noteButton.setOnClickListener(this);
            noteEvn = new NoteEvn(host.getPresentation());
            // The button is shown only when there is note text and the presentation has at least
            // one page; otherwise GONE, so it takes no space.
            if(!noteEvn.isEmpty && host.getPresentation().getPageCountValue()!=0){
                layoutNoteButton(Configuration.ORIENTATION_LANDSCAPE);
            }else{
                noteButton.setVisibility(GONE);
            }
        }else {
            // Portrait: the slide area fills everything above a bottom strip exactly one thumbnail
            // row (ITEM_HEIGHT) tall.
            slideContainer = new FrameLayout(getContext());                                         //竖屏：大纲在底部横向排列
            slideContainer.setId(R.id.a0000_view_id_pg_slide_container);
            slideContainer.addView(slideView, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);
            outlineHScroll.addView(outlineView);
            outlineView.setOrientation(LinearLayout.HORIZONTAL);
            lp = new LayoutParams(slideButtonWidth, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            outlinePanel.addView(addSlideButton, lp);

            lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.a0000_pg_add_slide_button_id);
            outlinePanel.addView(outlineHScroll, lp);

            // The strip height equals one thumbnail row, matching the horizontal outline
            // orientation.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, OutlineView.ITEM_HEIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(outlinePanel, lp);

            lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_outline_view_id);
            addView(slideContainer, lp);
            
            noteButton = new Button(getContext());
            noteButton.setBackgroundResource(R.drawable.note);
            // Unrotated size noteWidth by noteHeight, placed above the strip; layoutNoteButton
            // then sets leftMargin to line it up with its thumbnail.
            lp = new LayoutParams(noteWidth, noteHeight);
            lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_outline_view_id);
            addView(noteButton, lp);
            noteButton.setOnClickListener(this);
            noteEvn = new NoteEvn(host.getPresentation());
            if(!noteEvn.isEmpty && host.getPresentation().getPageCountValue()!=0){
                layoutNoteButton(Configuration.ORIENTATION_PORTRAIT);
            }else{
                noteButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Sizes the note window from measured widths and heights, so it needs a completed layout pass;
     * before one they read as 0. In landscape, with a 120 px outline panel, the window is 360 px
     * wide, full layout height, and starts outlineWidth from the left, leaving the outline
     * uncovered. In portrait it is full width, three strip heights tall, and raised ITEM_HEIGHT
     * from the bottom so the strip stays visible.
     */
    private void setupNoteDialog(int orientation){
        Window dialogWindow = noteDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            lp.width = outlinePanel.getWidth()*3;
            lp.height = getHeight();
            lp.x = outlineWidth;
            lp.y = 0;
            lp.gravity = Gravity.BOTTOM|Gravity.LEFT;

            // The dialog layout holds both a horizontal and a vertical title and separator; only
            // the pair for the current orientation is left visible.
            noteDialog.findViewById(R.id.note_title_hor).setVisibility(GONE);
            noteDialog.findViewById(R.id.note_sp_bottom).setVisibility(GONE);
            noteDialog.findViewById(R.id.note_title_ver).setVisibility(VISIBLE);
            noteDialog.findViewById(R.id.note_sp_left).setVisibility(VISIBLE);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) noteCloseVerButton.getLayoutParams();
            // Puts the close button level with where the note button sits, so the close control
            // appears in the button's place.
            lp1.topMargin = noteButton.getTop();
            noteCloseVerButton.setLayoutParams(lp1);
        }else{
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = outlinePanel.getHeight()*3;
            lp.x = 0;
            lp.y = OutlineView.ITEM_HEIGHT;
            lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

            noteDialog.findViewById(R.id.note_title_hor).setVisibility(VISIBLE);
            noteDialog.findViewById(R.id.note_sp_bottom).setVisibility(VISIBLE);
            noteDialog.findViewById(R.id.note_title_ver).setVisibility(GONE);
            noteDialog.findViewById(R.id.note_sp_left).setVisibility(GONE);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) noteCloseHorButton.getLayoutParams();
            lp1.leftMargin = noteButton.getLeft();
            noteCloseHorButton.setLayoutParams(lp1);
        }

        // The attributes object is modified in place and only takes effect once written back to
        // the window.
        dialogWindow.setAttributes(lp);
    }

    /**
     * Syncs the button and dialog with noteEvn.isEmpty. If the note is empty and no dialog is open,
     * the button is left as it is.
     */
    protected void updateNoteState(){
        if(noteEvn.isEmpty){
            if(noteDialog!=null){
                // Deleting or clearing the note while the dialog is open closes it and hides the
                // button.
                noteDialog.dismiss();
                noteDialog = null;
                noteButton.setVisibility(GONE);
            }
        }else{
            if(noteDialog!=null){
                // An open dialog is refreshed with the new text rather than reopened.
                noteEditText.setText(noteEvn.str);
            }else{
                // Only a hidden button is re-shown and repositioned here; a visible button keeps
                // its current position.
                if(noteButton.getVisibility() == GONE){
                    noteButton.setVisibility(VISIBLE);
                    layoutNoteButton(arrangedOrientation());
                }
            }
        }
    }

    /**
     * With reload true, re-reads the note and then shows or hides the button by the same rule
     * initViews uses. With false, only moves a visible button; both scroll views call it this way
     * on every scroll change.
     */
    public void refreshNote(boolean reload){
        int orientation = arrangedOrientation();
        if(reload){
            noteEvn.load();
            if(!noteEvn.isEmpty && host.getPresentation().getPageCountValue()!=0){
                if(noteButton.getVisibility() == GONE){
                    noteButton.setVisibility(VISIBLE);
                }
                // Repositioned even when already visible, because lineCount can change after
                // load().
                layoutNoteButton(orientation);
            }else{
                noteButton.setVisibility(GONE);
            }
        }else{
            if(noteButton.getVisibility() == VISIBLE){
                layoutNoteButton(orientation);
            }
        }
    }

    /**
     * Moves the existing outline, button and scroll views into the arrangement for the current
     * orientation instead of creating new ones, so the thumbnails and the slide view keep their
     * state.
     */
    public void relayoutForOrientation() {
        LayoutParams lp;
        if (arrangedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            lp = new LayoutParams(outlineWidth, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            outlinePanel.setLayoutParams(lp);

            // removeAllViews drops the add button and the old scroll view from the panel.
            // outlineView must then be detached from whichever scroll view holds it, because a
            // view with a parent cannot be added elsewhere.
            outlinePanel.removeAllViews();
            // outlineView is expected to be inside one of the two scroll views at this point.
            ViewGroup root = (ViewGroup) outlineView.getParent();
            root.removeView(outlineView);
            lp = new LayoutParams(outlineWidth, slideButtonWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            outlinePanel.addView(addSlideButton, lp);
            outlineView.setOrientation(LinearLayout.VERTICAL);
            outlineScroll.addView(outlineView);
            lp = new LayoutParams(outlineWidth, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_add_slide_button_id);
            outlinePanel.addView(outlineScroll, lp);
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.a0000_pg_outline_view_id);
            slideContainer.setLayoutParams(lp);
        } else {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, OutlineView.ITEM_HEIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            outlinePanel.setLayoutParams(lp);

            outlinePanel.removeAllViews();
            ViewGroup root = (ViewGroup) outlineView.getParent();
            root.removeView(outlineView);
            lp = new LayoutParams(slideButtonWidth, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            outlinePanel.addView(addSlideButton, lp);
            outlineView.setOrientation(LinearLayout.HORIZONTAL);
            outlineHScroll.addView(outlineView);
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.a0000_pg_add_slide_button_id);
            outlinePanel.addView(outlineHScroll, lp);
            // The slide area is pinned to the top and ends at the outline strip.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_outline_view_id);
            slideContainer.setLayoutParams(lp);
        }

        // The note button is refreshed in a posted runnable so it runs after the new layout pass,
        // when positions and scroll offsets reflect the new arrangement.
        outlineView.scrollToCurrent();
        post(new Runnable(){
            @Override
            public void run() {
                refreshNote(true);
            }
        });

        // An open dialog was sized for the old orientation, so it is closed instead of resized;
        // its dismiss listener re-shows the button if the note is non-empty.
        if(noteDialog!=null && noteDialog.isShowing()){
            noteDialog.dismiss();
            noteDialog = null;
        }
    }

    // 参数为true时移除大纲区，否则重新添加
    public void setOutlineVisible(boolean visible) {
        // Nothing happens unless SystemConfig.SHOWOUTLINE is set. The parent check stops the panel
        // from being added to this layout a second time.
        if (SystemConfig.SHOWOUTLINE) {
            if (visible)
                removeView(outlinePanel);
            else if (outlinePanel.getParent() != this)
                addView(outlinePanel);
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // The dialog is dismissed first, while noteButton and noteEvn, which its listeners use,
        // are still set.
        if (noteDialog != null) {
            noteDialog.dismiss();
            noteDialog = null;
        }
        if (slideView != null) {
            slideView.dispose();             // 释放幻灯片编辑区
            slideView = null;
        }
        if (outlineView != null) {
            outlineView.release();          // 释放大纲视图
            outlineView = null;
        }
        if (outlineScroll != null) {
            outlineScroll.removeAllViews();
            outlineScroll = null;
        }
        if (outlineHScroll != null) {
            outlineHScroll.removeAllViews();
            outlineHScroll = null;
        }
        // Once these fields are null, the getters return null, and onClick, refreshNote and the
        // layout methods can no longer run.
        host = null;
        this.removeAllViews();
    }
    
    /**
     * Rebuilds the children from scratch for the current orientation. Clearing both scroll views
     * detaches outlineView from whichever held it, so it can be re-added. Only the outline panel
     * and the slide container are added back to this layout.
     */
    public void rebuildLayout() {
        this.removeAllViews();
        outlinePanel.removeAllViews();
        outlineScroll.removeAllViews();
        outlineHScroll.removeAllViews();
            
        LayoutParams lp;
        if (arrangedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                
                outlineScroll.addView(outlineView);
                outlineView.setOrientation(LinearLayout.VERTICAL);
                lp = new LayoutParams(outlineWidth, slideButtonWidth);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                outlinePanel.addView(addSlideButton, lp);
                lp = new LayoutParams(outlineWidth, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ABOVE, addSlideButton.getId());
                outlinePanel.addView(outlineScroll, lp);
                this.addView(outlinePanel, outlineWidth, LayoutParams.MATCH_PARENT);
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.a0000_pg_outline_view_id);
                this.addView(slideContainer, lp);
                // slideContainer was not cleared above, so slideView is removed and re-added to
                // reset its full-size params.
                slideContainer.removeView(slideView);
                slideContainer.addView(slideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                
            
        }else {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ABOVE, R.id.a0000_pg_outline_view_id);
                this.addView(slideContainer, lp);
                outlineHScroll.addView(outlineView);
                outlineView.setOrientation(LinearLayout.HORIZONTAL);
                lp = new LayoutParams(slideButtonWidth, LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                outlinePanel.addView(addSlideButton, lp);
                lp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.LEFT_OF, addSlideButton.getId());
                outlinePanel.addView(outlineHScroll, lp);
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, OutlineView.ITEM_HEIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.addView(outlinePanel, lp);
            
        }
        this.invalidate();
    }

    public HorizontalScrollView getHScroll() {
        return outlineHScroll;
    }

    public NoteEvn getNoteEvn() {
        return noteEvn;
    }
    public OutlineView getOutlineView() {
        return outlineView;
    }
    
    /**
     * The portrait outline is a bottom strip and takes no horizontal space, so only landscape
     * reports a width.
     */
    public int getOutlineViewWidth() {
        return arrangedOrientation() == Configuration.ORIENTATION_LANDSCAPE ? outlineWidth : 0;
    }
    
    /**
     * Takes the outline panel out of this layout, strips the add-slide button and wraps the panel
     * in a new LinearLayout returned to the caller. From then on the panel's parent is that
     * wrapper, not this layout.
     */
    public LinearLayout getPGOutlineView() {
            outlinePanel.setVisibility(View.VISIBLE);
            LinearLayout pgTHumbLayout = new LinearLayout(getContext());
            this.removeView(outlinePanel);
            outlinePanel.removeView(addSlideButton);
            pgTHumbLayout.addView(outlinePanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        
        return pgTHumbLayout;
        
    }

    public ScrollView getScroll() {
        return outlineScroll;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    @Override
    public void onClick(View v) {
        // Every click first ends a text edit, clears the selection and closes the copy-paste popup,
        // whichever button was hit.
        slideView.stopEdit();
        host.getMediator().deSelectAll();
        CopyPasteDialog.closeCopyPasteInstance();
        if (v == addSlideButton) {
            host.getManager().addSlide(0,false);
       }else if(v == noteButton){
           // A previous dialog is closed first so that at most one note dialog exists and the
           // fields below refer to the new one.
           if(noteDialog!=null){
               noteDialog.dismiss();
               noteDialog = null;   
           }

           int orientation = arrangedOrientation();
           noteDialog = new Dialog(MainApp.getInstance().getContext(), R.style._no_title_transparent_dialog_nofullscreen);
           noteDialog.setContentView(R.layout.pg_note);
           // The button is hidden while the dialog shows. The dismiss listener shows it again only
           // when noteEvn still has text.
           noteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            
            @Override
            public void onShow(DialogInterface dialog) {
                noteButton.setVisibility(GONE);
            }
        });
           noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!noteEvn.isEmpty){
                    noteButton.setVisibility(VISIBLE);
                }
            }
        });

           // Both close buttons are wired; setupNoteDialog decides which one is visible.
           noteCloseHorButton = noteDialog.findViewById(R.id.close_note_hor);
           noteCloseHorButton.setOnClickListener(this);
           noteCloseVerButton = noteDialog.findViewById(R.id.close_note_ver);
           noteCloseVerButton.setOnClickListener(this);
           noteEditText = (EditText)noteDialog.findViewById(R.id.show_note);
           noteEditText.setText(noteEvn.str);

           editNoteButton = (ImageButton)noteDialog.findViewById(R.id.edit_note);
           editNoteButton.setOnClickListener(this);
           deleteNoteButton = (ImageButton)noteDialog.findViewById(R.id.delete_note);
           deleteNoteButton.setOnClickListener(this);

           // Window attributes are applied before show() so the dialog first appears at its final
           // size and position.
           setupNoteDialog(orientation);
           noteDialog.show();
       }else if(v == noteCloseHorButton || v == noteCloseVerButton){
           noteDialog.dismiss();
           noteDialog = null;

           // This shows the button without checking noteEvn.isEmpty.
           noteButton.setVisibility(VISIBLE);
       }else if(v == editNoteButton){
           host.getManager().editNote(noteEvn, false);
       }else if(v == deleteNoteButton){
           // isEmpty is set before dismiss() so the dismiss listener sees an empty note and leaves
           // the button hidden.
           noteEvn.paragraph.deleteNote(true);
           noteEvn.isEmpty =true;
           noteDialog.dismiss();
           noteDialog = null;
       }
    }

    /**
     * Horizontal outline scroller for the portrait strip. It keeps the note button aligned while
     * scrolling and hands touch moves to the outline while a thumbnail is dragged.
     */
    class OutlineHScrollView extends HorizontalScrollView {
        public OutlineHScrollView(Context context) {
            super(context);
        }
        
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Called on every scroll step so the note button follows its thumbnail.
            refreshNote(false);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean ret = true;
            switch (ev.getAction()) {
            // During a thumbnail drag, move and up events go to the outline's drag handlers and
            // are reported as consumed instead of scrolling the strip.
            case MotionEvent.ACTION_MOVE:
                if (outlineView.isDragging)
                    outlineView.onDragMove(ev);
                else
                    ret = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (outlineView.isDragging)
                    outlineView.onDragEnd(ev);
                else
                    ret = super.onTouchEvent(ev);
                break;
            default:
                ret = super.onTouchEvent(ev);
                break;
            }
            return ret;
        }
        
        @Override
        public void scrollBy(int x, int y) {
            // Scroll requests are ignored while a thumbnail is dragged, so the strip holds still
            // under the drag.
            if (!outlineView.isDragging())
                super.scrollBy(x, y);
        }
    }
    
     /**
      * Vertical outline scroller for the landscape column. It paints its own background under the
      * content and keeps the note button aligned while scrolling.
      */
     class OutlineScrollView extends ScrollView {

         /**
          * Loaded once per instance when the view is constructed and reused on every draw.
          */
         Drawable background = getResources().
         getDrawable(R.drawable.a0000_ppt_bg);
        public OutlineScrollView(Context context) {
	
            super(context);
        }
        
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // While a thumbnail drags, events are handled here at dispatch level, so neither the
            // scroll view nor its children see them, and they are reported as consumed.
            boolean result = true;
                if (outlineView.isDragging()) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) 
                        outlineView.onDragMove(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) 
                        outlineView.onDragEnd(event);
                }
                else {
                    result = super.dispatchTouchEvent(event);
                }
            return result;
        }
        
         @Override
         public void draw(Canvas canvas) {
			// Background height is the larger of the content height and the view height. Example:
			// a 500 px view with a 1200 px outline gets 1200; with a 300 px outline it gets 500.
			// The width includes the scrollbar size so the background also runs under the
			// scrollbar.
			int viewHeight = getHeight();
			// 背景高度取子视图总高度，且不小于自身高度
			int childSumHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				childSumHeight += getChildAt(i).getHeight();
			}
			if(childSumHeight < viewHeight){
				childSumHeight = viewHeight;
			}
			background.setBounds(0,0,getWidth()+ViewConfiguration.get(getContext()).getScaledScrollBarSize(),childSumHeight);
			// Drawn before super.draw so the thumbnails and scrollbar paint on top of it.
			background.draw(canvas);
			super.draw(canvas);
		}

		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
            // Called on every scroll step so the landscape note button tracks its thumbnail.
            refreshNote(false);
		}
    	
    }
}
