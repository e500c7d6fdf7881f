/*
 * Builds a non-cancelable bookmark dialog with two parts: an add row whose text field is prefilled
 * with the current page label, and a list of the names that BookmarkTools returns. The constructor
 * lays out the views, wires the locate and cancel buttons, then calls updateBookMarkListData to
 * fill the list and pick the selected row. The OptionListSelectView reports taps through
 * optionChanged, which keeps bookmarkName and seleteIndex in step; the locate button then reads
 * bookmarkName to jump to that bookmark. Adding a bookmark inserts it at viewRect through
 * BookmarkTools and closes the dialog. A name that matches an existing one, ignoring case, is only
 * inserted after the user confirms.
 */
package com.syrotro.ui.cmcc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.office.base.R;

import emo.main.MainApp;
import emo.wp.funcs.bookmark.BookmarkTools;

public class BookmarkDialog extends AlertDialog implements View.OnClickListener, OptionListener {

    private Context context;
    private MainApp mainApp;
    private Rect viewRect;

    private LinearLayout allLayout;
    private LinearLayout bookMarkListLayout;
    private OptionListSelectView bookMarkList;
    private IconButton addButton;
    private EditText newBookmarkName;

    /**
     * Name the locate button looks up; cleared to empty at each list refresh and when a reported
     * row falls outside the list.
     */
    private String bookmarkName = "";
    private String[] bookMarkNameList;
    /**
     * Row of the highlighted bookmark in bookMarkNameList; starts from the caller's value and is
     * adjusted by updateBookMarkListData and optionChanged.
     */
    private int seleteIndex = 0;

    public BookmarkDialog(Context context, Rect viewRect, int seleteIndex) {
        super(context, R.style._phone_alert_custom);
        this.context = context;
        mainApp = MainApp.getInstance();
        this.viewRect = viewRect;
        this.seleteIndex = seleteIndex;
        setTitle(MainApp.getResourceString(R.string.a0000_bookmark));
        // With this off, the inherited back handling does not close the dialog, so onBackPressed
        // closes it explicitly.
        setCancelable(false);

        LinearLayout subLayOut = new LinearLayout(getContext());
        subLayOut.setOrientation(LinearLayout.VERTICAL);
        {//新建书签
            LinearLayout addLayout = new LinearLayout(context);
            addLayout.setPadding(15, 10, 10, 30);
            addLayout.setFocusable(true);
            addLayout.setFocusableInTouchMode(true);
            TextView bookMarkNameTV = new TextView(context);
            bookMarkNameTV.setGravity(Gravity.LEFT);
            bookMarkNameTV.setTextSize(16);
            bookMarkNameTV.setText("新建书签：");
            newBookmarkName = new EditText(context);
            newBookmarkName.setSingleLine(true);
            newBookmarkName.setTextSize(16);
            newBookmarkName.setPadding(10, 0, 10, 0);

            newBookmarkName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The page index gets 1 added, so an index of 0 shows as "第 1 页".
            String pageIndex = "第 " + (BookmarkTools.getPageIndex(viewRect) + 1) + " 页";
            newBookmarkName.setText(pageIndex);

            addButton = new IconButton(context, R.drawable.a0000_add_bookmark1, -1);
            addButton.setBackgroundPicture(R.drawable.a0000_button_normal, R.drawable.a0000_button_press);
            addButton.setOnClickListener(this);

            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setPadding(0, 20, 0, 0);
            contentLayout.addView(bookMarkNameTV, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(newBookmarkName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            addLayout.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            // The add button has a fixed size of 64 x 46 pixels next to the weighted text area.
            addLayout.addView(addButton, 64, 46);

            // allLayout is created here, but subLayOut is only added to it below, after the list
            // area is attached.
            allLayout = new LinearLayout(getContext());
            allLayout.setOrientation(LinearLayout.VERTICAL);
            subLayOut.addView(addLayout, LinearLayout.LayoutParams.MATCH_PARENT, 100);

            TextView bookmarkTV = new TextView(context);
            bookmarkTV.setPadding(15, 0, 0, 10);
            bookmarkTV.setGravity(Gravity.LEFT);
            bookmarkTV.setTextSize(16);
            bookmarkTV.setText("书签列表：");
            subLayOut.addView(bookmarkTV, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        //书签列表
        LinearLayout listAreaLayout = new LinearLayout(getContext());
        listAreaLayout.setPadding(10, 10, 10, 10);
        // The list area has a fixed height of 260 pixels; longer lists scroll inside it.
        subLayOut.addView(listAreaLayout, LinearLayout.LayoutParams.MATCH_PARENT, 260);

        allLayout.addView(subLayOut, -1, LinearLayout.LayoutParams.WRAP_CONTENT);
        bookMarkListLayout = new LinearLayout(context);
        bookMarkListLayout.setPadding(5, 5, 5, 0);

        bookMarkListLayout.setBackgroundResource(R.drawable.a0000_list_bg);

        listAreaLayout.addView(bookMarkListLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Locate looks up the stored value for the selected name. A negative result leaves the
        // dialog open; otherwise the value plus one goes to goToPage, so a stored 4 opens page 5.
        setButton(BUTTON1, "定位", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainApp.getInstance().setScrollFlag(false);
                int scrollY = BookmarkTools.getBookMarkScrollY(bookmarkName);
                if (scrollY >= 0) {
                    MainApp.getInstance().goToPage(scrollY + 1);
                    dismiss();
                }

            }
        });
        // The handler is empty because AlertDialog closes itself after a button click.
        setButton(BUTTON2, MainApp.getResourceString(R.string.a0000_key_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        setView(allLayout);

        // This first fill runs before the dialog is shown, when getButton can still return null;
        // that is why the button access below is null-checked.
        updateBookMarkListData(null);

    }

    /**
     * Case-insensitive duplicate test: "Intro" matches a stored "intro". It returns false when
     * there is no list or no name.
     */
    private boolean checkName(String newName) {
        if (bookMarkNameList == null || newName == null)
            return false;
        for (int i = 0; i < bookMarkNameList.length; i++) {
            if (newName.equalsIgnoreCase(bookMarkNameList[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * 更新书签列表的布局对象和数据对象
     */
    private void updateBookMarkListData(String selectName) {
        // The name list is re-read from BookmarkTools on every call. A matching selectName moves
        // the selection to its row; otherwise the previous seleteIndex is kept.
        bookMarkListLayout.removeAllViews();
        bookmarkName = "";
        bookMarkNameList = BookmarkTools.getBookmarkName();

        if (bookMarkNameList != null) {
            if (selectName != null) {
                for (int i = 0; i < bookMarkNameList.length; i++) {
                    if (selectName.equalsIgnoreCase(bookMarkNameList[i])) {
                        seleteIndex = i;
                        break;
                    }
                }
            }
            // The list view is given the index before it is clamped.
            bookMarkList = new OptionListSelectView(this, this, bookMarkNameList, seleteIndex);
            // An index past the end falls back to the last row: with 3 names, index 5 becomes 2.
            seleteIndex = (seleteIndex >= bookMarkNameList.length) ? bookMarkNameList.length - 1 : seleteIndex;
            bookmarkName = bookMarkNameList[seleteIndex];
            bookMarkListLayout.addView(bookMarkList, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (getButton(BUTTON1) != null) {
                getButton(BUTTON1).setEnabled(true);
            }
            // Past the fourth row, the scroll waits for layout via post and uses 60 pixels per
            // row, so row 6 scrolls to y 360.
            if (seleteIndex > 3) {
                bookMarkList.post(new Runnable() {
                    @Override
                    public void run() {
                        bookMarkList.smoothScrollTo(0, seleteIndex * 60);
                    }
                });
            }
        } else {
            // With no bookmarks there is nothing to locate, so the locate button is disabled.
            if (getButton(BUTTON1) != null) {
                getButton(BUTTON1).setEnabled(false);
            }
        }

    }

    /**
     * The selection returns to the first row before removal and refresh, so the index never points
     * past the shortened list.
     */
    public void deleteBookmark(String bookmarkName) {
        seleteIndex = 0;
        BookmarkTools.deleteBookMark(bookmarkName);
        updateBookMarkListData(null);

    }

    @Override
    public void dismiss() {
        // The scroll flag is cleared and the list view is released before the window itself goes
        // away.
        mainApp.setScrollFlag(false);
        if (bookMarkList != null) {
            bookMarkList.dispose();
        }
        super.dismiss();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Needed because setCancelable(false) keeps the inherited back handling from closing the
        // dialog.
        dismiss();
    }

    public void onClick(View v) {
        if (v == addButton) {
            //添加一条书签
            final String name = newBookmarkName.getText().toString();
            // An empty field only shows a centered prompt toast; nothing is inserted.
            if (name != null && name.length() > 0) {
                // A duplicate name asks for confirmation first; the insert, the dismiss and the
                // "added" alert happen only on the positive button.
                if (checkName(name)) {
                    View msgView = LayoutInflater.from(context).inflate(R.layout.a0000_alert_dialog, null);
                    TextView messageTV = (TextView) msgView.findViewById(R.id.a0000_alert_dialog_message);
                    messageTV.setText("已存在该书签名,是否确定覆盖？");
                    new AlertDialog.Builder(context)
                            .setTitle(mainApp.getResources().getString(R.string.a0000_prompt))
                            .setView(msgView)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    BookmarkTools.insertBookMark(name, viewRect);
                                    dismiss();
                                    new AlertDialog.Builder(context)
                                            .setTitle("提示")
                                            .setMessage("书签已添加!")
                                            .setPositiveButton(MainApp.getInstance().getResources().getString(R.string.a0000_ok),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }).create().show();
                                }
                            }).create().show();
                } else {
                    // A new name is inserted at once; the field is cleared, then both a toast and
                    // an alert report success before the dialog closes.
                    BookmarkTools.insertBookMark(name, viewRect);
                    newBookmarkName.setText("");
                    {
                        Toast makeText = Toast.makeText(context, "书签已添加！", Toast.LENGTH_SHORT);
                        makeText.setGravity(Gravity.CENTER, 0, 0);
                        makeText.show();
                    }
                    dismiss();
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("书签已添加!")
                            .setPositiveButton(MainApp.getInstance().getResources().getString(R.string.a0000_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                }
                // This runs in both branches, including the duplicate branch before the user has
                // answered.
                getButton(BUTTON1).setEnabled(true);
            } else {
                Toast makeText = Toast.makeText(context, "请输入书签名", Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
            }
        }
    }

    /**
     * value is the tapped row as an Integer; position and extra are not read. A row outside the
     * list leaves bookmarkName empty and seleteIndex unchanged.
     */
    public void optionChanged(int position, Object value, Object extra) {
        int newPos = (Integer) value;
        bookmarkName = "";

        if (bookMarkNameList != null && newPos < bookMarkNameList.length) {
            bookmarkName = bookMarkNameList[newPos];
            seleteIndex = newPos;
        }
    }
}
