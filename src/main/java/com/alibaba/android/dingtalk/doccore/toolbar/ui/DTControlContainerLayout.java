/*
 * Bottom editor control area that switches between the soft keyboard and property panels sized to
 * the keyboard's height. It inflates one keyboard view holding the toolbar strip, a keyboard
 * toggle, an optional send button and the main and popup panel containers, and adds it as the
 * bottom child of the base layout. Property panels and titled sub panels are shown in popup
 * windows anchored at the bottom over the main panel container, whose height is kept at the last
 * keyboard height so the editor above stays raised. Keyboard events from the base class drive the
 * state: a reported height checks the keyboard item, shows the toolbar and opens the panel area,
 * and a hidden keyboard can close every panel. keyboardItemChecked records whether the keyboard or
 * a panel is the current choice.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolbar.DTHorizontalToolBarScrollView;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

import java.security.InvalidParameterException;
import java.util.List;

import unnamed.AppResources9;
import unnamed.FocusHelper;
import unnamed.KvDispatchListener;
import unnamed.ToolDescriptorSource;
import unnamed.ToolbarController;
import unnamed.UndoSendToolDescriptor;
import unnamed.ValueCallback2;

public class DTControlContainerLayout extends BaseSoftKeyboardSizeWatchLayout {
    private View keyboardView;

    private FrameLayout popupContent;

    private IconFontTextView keyboardIcon;

    private DDPopupWindow popupWindow;
    private DDPopupWindow subPopupWindow;
    private ToolbarController toolbarController;

    private boolean keyboardItemChecked;

    protected LayoutInflater layoutInflater;
    protected RelativeLayout toolbarContainer;
    protected DTHorizontalToolBarScrollView toolBarScrollView;
    protected PanelContainerLayout mainPanelContainer;
    protected PanelContainerLayout popupPanelContainer;
    private ValueCallback2 toolbarItemSelectListener;
    private UndoSendToolDescriptor sendDescriptor;
    private View sendButton;

    /**
     * In this mode hideAllPanels also hides the toolbar strip, and a reported keyboard height
     * shows it again.
     */
    private ToolBarDisplayMode displayMode = ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW;

    private PanelContainerLayout.KeyBoardListener keyBoardListener;

    private View focusView;

    private SubPanelContainerLayout subPanelContainer;

    public DTControlContainerLayout(Context context) {
        this(context, null);
    }

    /**
     * A RuntimeException during setup hides the whole layout instead of failing view creation.
     */
    public DTControlContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init(context);
        } catch (RuntimeException e) {
            e.printStackTrace();
            this.setVisibility(View.GONE);
        }
    }

    protected void init(Context context) {
        if (context != null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and then added through addView, which makes it the first
            // child and pins it to the bottom.
            keyboardView = layoutInflater.inflate(AppResources9.layout.doc_view_keyboard, null, false);
            if (keyboardView == null) {
                this.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(keyboardView, lp);

                toolBarScrollView = (DTHorizontalToolBarScrollView) keyboardView.findViewById(AppResources9.id.toolbar_view_layout);
                toolbarContainer = (RelativeLayout) keyboardView.findViewById(AppResources9.id.toolbar_view_container_layout);

                keyboardIcon = (IconFontTextView) keyboardView.findViewById(AppResources9.id.floating_bar_item_keyboard_icon);

                sendButton = keyboardView.findViewById(AppResources9.id.floating_bar_item_send_button);

                if (null != sendButton) {
                    // The send button does not dispatch a tool; it calls onReset on the item
                    // select listener, which is only stored when the scroll view exists.
                    sendButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (toolbarItemSelectListener != null) {
                                toolbarItemSelectListener.onReset();
                            }
                        }
                    });
                }

                RelativeLayout keyboardItemLayout = (RelativeLayout) keyboardView.findViewById(AppResources9.id.toolbar_view_keyboard_layout);
                keyboardItemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleKeyboard();
                    }
                });

                mainPanelContainer = (PanelContainerLayout) keyboardView.findViewById(AppResources9.id.main_panel_container_ll);
                popupPanelContainer = (PanelContainerLayout) keyboardView.findViewById(AppResources9.id.popup_panel_container_ll);

                // If the controller rejects this layout, the field stays null and every method
                // that needs the controller silently does nothing.
                try {
                    toolbarController = new ToolbarController(this);
                } catch (InvalidParameterException e) {
                }
            }
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private boolean isSubPopupShowing() {
        return subPopupWindow != null && subPopupWindow.isShowing();
    }

    public boolean isPopupPanelVisible() {
        return popupPanelContainer != null && popupPanelContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isKeyboardItemChecked() {
        return keyboardItemChecked;
    }

    /**
     * The send button appears, unselected, only when the list holds an UndoSendToolDescriptor; the
     * scroll view still receives the full list.
     */
    public void setToolDescriptorItems(List<AbstractToolDescriptor> items) {
        if (toolBarScrollView != null) {
            sendDescriptor = findSendDescriptor(items);

            if (null != sendDescriptor) {
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setSelected(false);
            } else {
                sendButton.setVisibility(View.GONE);
            }

            toolBarScrollView.setItems(items);
        }
    }

    /**
     * Returns the first matching descriptor, or null when none matches.
     */
    private UndoSendToolDescriptor findSendDescriptor(List<AbstractToolDescriptor> items) {
        for (AbstractToolDescriptor descriptor : items) {
            if (descriptor instanceof UndoSendToolDescriptor) {
                return (UndoSendToolDescriptor) descriptor;
            }
        }

        return null;
    }

    /**
     * The same listener serves item clicks in the scroll view and the send button's reset.
     */
    public void setOnTooBarItemSelectListener(ValueCallback2 onTooBarItemClickListener) {
        if (toolBarScrollView != null) {
            toolbarItemSelectListener = onTooBarItemClickListener;
            toolBarScrollView.setOnToolBarItemClickListener(onTooBarItemClickListener);
        }
    }

    public void setOnDispatchListener(KvDispatchListener dispatchListener) {
        if (toolbarController != null) {
            toolbarController.setDispatchListener(dispatchListener);
        }
    }

    public ToolbarController getToolbarController() {
        return toolbarController;
    }

    /**
     * Uses the popup panel container inside the keyboard view instead of a popup window, and
     * unchecks the keyboard item so the panel counts as the current choice.
     */
    public void setCurrentPopupPropertyPanel(View panelView) {
        if (null != popupPanelContainer) {
            setKeyboardItemCheck(false);
            popupPanelContainer.setCurrentPropertyPanel(panelView);
        }
    }

    /**
     * Closes the in-view popup panel, opens the main container at the keyboard height so the
     * content keeps its space, then shows panelView in a bottom popup window covering that area.
     */
    public void setCurrentPropertyPanel(View panelView) {
        if (null != mainPanelContainer) {
            if (isPopupPanelVisible()) {
                popupPanelContainer.setVisibility(View.GONE);
            }
            setKeyboardItemCheck(false);
            mainPanelContainer.showPanel();
            setPropertyPanelHeight(mainPanelContainer.getFuncHeight());

            // The popup and its content frame are built once and reused; the height is set only
            // here, from the main container's height at that moment.
            if (popupWindow == null) {
                popupContent = new FrameLayout(getContext());
                try {
                    popupContent.setBackgroundColor(ContextCompat.getColor(getContext(), AppResources9.color.doc_tool_panel_bg));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                popupWindow = new DDPopupWindow();
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(mainPanelContainer.getFuncHeight());
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(false);
                popupWindow.setInputMethodMode(2);
                popupWindow.setSoftInputMode(48);

                popupWindow.setContentView(popupContent);
                popupWindow.update();
            }

            // The previous panel is always removed; a null panelView leaves an empty popup on
            // screen.
            popupContent.removeAllViews();
            if (null != panelView) {
                popupContent.addView(panelView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            popupContent.requestLayout();

            // Calling this again while the popup is open only swaps the content.
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(this.mainPanelContainer, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Shows a titled panel with a back row in a second popup; does nothing when the main container
     * or panel view is missing.
     */
    public void showSubPanel(View panelView, String title) {
        if (mainPanelContainer == null || panelView == null) {
            return;
        }

        setKeyboardItemCheck(false);
        mainPanelContainer.showPanel();
        setPropertyPanelHeight(mainPanelContainer.getFuncHeight());

        if (subPopupWindow == null) {
            // The back row only dismisses the sub popup, leaving the main property popup as it
            // was.
            subPanelContainer = (SubPanelContainerLayout) LayoutInflater.from(getContext()).inflate(AppResources9.layout.sub_panel_container, null);
            subPanelContainer.setBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subPopupWindow != null && subPopupWindow.isShowing()) {
                        subPopupWindow.dismiss();
                    }
                }
            });

            // Covers the panel area plus the toolbar strip, e.g. 820 + 120 = 940, so the toolbar
            // is hidden behind the sub panel; the height is fixed when the popup is first created.
            int height = mainPanelContainer.getFuncHeight() + toolBarScrollView.getHeight();
            subPopupWindow = new DDPopupWindow();
            subPopupWindow.setContentView(subPanelContainer);
            subPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            subPopupWindow.setHeight(height);
            subPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            subPopupWindow.setTouchable(true);
            subPopupWindow.setFocusable(false);
            subPopupWindow.setInputMethodMode(2);
            subPopupWindow.setSoftInputMode(48);
            subPopupWindow.update();
        }

        subPanelContainer.setTitle(title);
        subPanelContainer.setContentView(panelView);

        if (!subPopupWindow.isShowing()) {
            subPopupWindow.showAtLocation(mainPanelContainer, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Marks the keyboard item as checked first. With the keyboard open, an open property popup is
     * dismissed after telling the listener the panel height, and with no popup the soft input is
     * toggled closed. With the keyboard closed, any popup is dismissed the same way and then
     * "focus" = true is sent through the controller.
     */
    public void toggleKeyboard() {
        setKeyboardItemCheck(true);
        if (isKeyboardShown()) {
            if (isPopupShowing()) {
                if (null != keyBoardListener && null != mainPanelContainer) {
                    keyBoardListener.onKeyboardShown(mainPanelContainer.getFuncHeight());
                }
                popupWindow.dismiss();
            } else {
                //keyboard's state is shown at this moment, set hide state
                if (focusView == null) {
                    FocusHelper.toggleSoftInput(getContext());
                } else {
                    FocusHelper.toggleSoftInput(focusView);
                }
            }
        } else {
            if (isPopupShowing()) {
                //keyboard's state at this moment is hidden
                if (null != keyBoardListener && null != mainPanelContainer) {
                    //switch from propertypanel to keyboard, notify main editor set its layout bottom height
                    keyBoardListener.onKeyboardShown(mainPanelContainer.getFuncHeight());
                }
                popupWindow.dismiss();
            }

            if (toolbarController != null) {
                toolbarController.onValueChanged("focus", true);
            }
        }
    }

    /**
     * Checked shows the expand-keyboard glyph and refreshes the toolbar items with true; unchecked
     * shows the collapse glyph and leaves the items alone. The colour is the same in both states.
     */
    public void setKeyboardItemCheck(boolean check) {
        if (check) {
            keyboardItemChecked = true;
            if (keyboardIcon != null) {
                keyboardIcon.setText(AppResources9.StringIds.icon_wd_expandkeyboa);
                keyboardIcon.setTextColor(ContextCompat.getColor(getContext(), AppResources9.color.doc_tool_item_icon_default_color));
            }

            if (toolBarScrollView != null) {
                toolBarScrollView.refreshItemViews(true);
            }
        } else {
            keyboardItemChecked = false;
            if (keyboardIcon != null) {
                keyboardIcon.setText(AppResources9.StringIds.icon_wd_packupkeyboa);
                keyboardIcon.setTextColor(ContextCompat.getColor(getContext(), AppResources9.color.doc_tool_item_icon_default_color));
            }
        }
    }

    /**
     * Calls the base class's height handler directly, not this class's override, so the height is
     * saved and applied without re-showing the toolbar; calling the override would recurse, since
     * it calls back into this method.
     */
    protected void setPropertyPanelHeight(int height) {
        if (mainPanelContainer != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainPanelContainer.getLayoutParams();
            params.height = height;
            mainPanelContainer.setLayoutParams(params);
        }

        super.onKeyboardHeightChanged(height);
    }

    public void refreshSendButton() {
        if (toolBarScrollView != null) {
            if (null != sendDescriptor) {
                // Enabled unless the descriptor reports display type -1; the button is left
                // untouched when no send descriptor was found.
                sendButton.setEnabled((sendDescriptor.getDisplayType() != -1));
            }

            toolBarScrollView.refreshItemViews(false);
        }
    }

    /**
     * Dismisses both popup windows, empties and hides the main container (which sends
     * onKeyboardHidden to its listener) and hides the popup panel; the toolbar strip is hidden
     * only in the keyboard-show display mode.
     */
    public void hideAllPanels() {
        setKeyboardItemCheck(false);
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
        if (isSubPopupShowing()) {
            subPopupWindow.dismiss();
        }

        if (null != mainPanelContainer) {
            mainPanelContainer.hidePanel();
        }

        if (isPopupPanelVisible()) {
            popupPanelContainer.setVisibility(View.GONE);
        }

        if (ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW == getToolBarDisplayModel() && null != toolbarContainer && toolbarContainer.getVisibility() == View.VISIBLE) {
            toolbarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null mode is ignored and the previous mode is kept.
     */
    public void setToolBarDisplayModel(ToolBarDisplayMode displayType) {
        if (null != displayType) {
            displayMode = displayType;
        }
    }

    public void setToolSource(ToolDescriptorSource toolSource) {
        if (toolbarController != null && toolSource != null) {
            toolbarController.setSource(toolSource);
        }
    }

    public void setToolBarEnable(boolean enable) {
        // Hides the whole keyboard view, toolbar and panels alike, without changing any panel or
        // popup state.
        if (null != keyboardView) {
            if (enable) {
                keyboardView.setVisibility(View.VISIBLE);
            } else {
                keyboardView.setVisibility(View.GONE);
            }
        }
    }

    public ToolBarDisplayMode getToolBarDisplayModel() {
        return displayMode;
    }

    /**
     * Only records the height as the main container's panel height; the layout height is changed
     * separately through setVisible or setPropertyPanelHeight.
     */
    @Override
    public void applyPanelHeight(int height) {
        if (null != mainPanelContainer) {
            mainPanelContainer.setFuncHeight(height);
        }
    }

    /**
     * Stored here as well so toggleKeyboard can report the panel height before dismissing the
     * popup.
     */
    public void setKeyBoardListener(PanelContainerLayout.KeyBoardListener listener) {
        if (null != mainPanelContainer) {
            mainPanelContainer.setOnKeyBoardListener(listener);
        }

        keyBoardListener = listener;
    }

    /**
     * After the base class saves the height, the toolbar strip returns in keyboard-show mode, the
     * keyboard item is checked, and the main container opens at the stored height so the panel
     * area matches the keyboard.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        if (ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW == getToolBarDisplayModel() && null != toolbarContainer && 8 == toolbarContainer.getVisibility()) {
            toolbarContainer.setVisibility(View.VISIBLE);
        }
        setKeyboardItemCheck(true);
        if (mainPanelContainer != null) {
            mainPanelContainer.setVisible(true);
            setPropertyPanelHeight(mainPanelContainer.getFuncHeight());
        }
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        // Two separate triggers: the keyboard was the current choice, or any panel or popup is
        // still visible; either one closes everything.
        if (keyboardItemChecked) {
            hideAllPanels();
        }
        if (isPopupShowing() || isPopupPanelVisible() || isSubPopupShowing()) {
            hideAllPanels();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumer = false;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                isConsumer = handleBackKey();
                break;
            default:
                break;
        }

        // Only the back key can be consumed here; every other key and an unconsumed back key go to
        // the default dispatch.
        return isConsumer ? true : super.dispatchKeyEvent(event);
    }

    private boolean handleBackKey() {
        boolean consumer = false;

        // With the keyboard open, back is consumed without hiding anything here; with panels or
        // popups open, they are all closed; otherwise back passes through.
        if (isKeyboardShown()) {
            consumer = true;
        } else if (isPopupPanelVisible()
                || isPopupShowing()
                || isSubPopupShowing()) {

            consumer = true;
            hideAllPanels();
        }

        return consumer;
    }

    /**
     * Showing only reveals the toolbar strip; hiding also closes an open soft keyboard and every
     * panel.
     */
    public void toggleToolbar(boolean toolbarToggle, boolean inputMethodNeed) {
        if (null != toolbarContainer) {
            if (toolbarToggle) {
                if (View.GONE == toolbarContainer.getVisibility()) {
                    toolbarContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (toolbarContainer.getVisibility() == View.VISIBLE) {
                    toolbarContainer.setVisibility(View.GONE);
                }
                if (isKeyboardShown()) {
                    if (focusView == null) {
                        FocusHelper.toggleSoftInput(getContext());
                    } else {
                        FocusHelper.toggleSoftInput(focusView);
                    }
                }

                hideAllPanels();
            }
        }
    }

    /**
     * Null is ignored, so a focus view, once set, cannot be cleared through this method.
     */
    public void setFocusView(View focusWebView) {
        if (null != focusWebView) {
            focusView = focusWebView;
        }
    }

    /**
     * Uses the same toggle as toggleKeyboard without checking whether the keyboard is already
     * open.
     */
    public void showKeyboard() {
        if (focusView == null) {
            FocusHelper.toggleSoftInput(getContext());
        } else {
            FocusHelper.toggleSoftInput(focusView);
        }
    }
}
