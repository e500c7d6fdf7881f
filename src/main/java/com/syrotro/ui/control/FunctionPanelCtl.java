/*
 * Drives a function picker made of a category page, a list of function names, a detail page and a
 * recent list. Names and descriptions come from a GetResource that is built lazily from a raw
 * resource. The category list is loaded on the first setAttributes of the type page, which must
 * run before a category is tapped. Choosing a function hides the panel, moves its name to the
 * front of a recent list kept in the app's "functions" file, and sends the name as action 245
 * shortly after. functionNames is shared state: whichever list page was filled last decides which
 * name a tapped position means.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrotro.GetResource;
import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FunctionPanelCtl extends Interactive
        implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnItemDetailClickListener {
    /**
     * Fallback recent list: it is written to the file when no file exists and is used when reading
     * or writing fails. It holds 11 names, so the first saved pick trims the file to 10.
     */
    private static final String[] DEFAULT_RECENT = {"SUM", "COUNT", "IF", "AVERAGE", "CHAR", "MAX", "MIN", "DATE", "DB", "TIME", "RANGE"};
    /**
     * Cached tab pages, created on first use and reused afterwards with a new indicator name.
     */
    private TabViewGetback mTabFunctionListSetting = null;
    private TabViewGetback mTabFunctionDetailSetting = null;
    private Context context;
    GetResource functionResource;
    String[] functionCategoryList;
    String[] functionNames;
    /**
     * function_type is the category tapped last; functionName is the name picked or opened for
     * detail last, and both the detail page and the delayed action read it.
     */
    String function_type;
    String functionName;

    public FunctionPanelCtl(IFrameAction frame, IAppActionInterface app, ViewAnimatorEx pages) {
        super(frame, app, pages);
        context = pages.getContext();
    }

    /**
     * Joins every category's "_Type" list, skipping categories that have none, and sorts the
     * result in String's natural order, so uppercase sorts before lowercase. A name listed in more
     * than one category appears more than once.
     */
    private String[] getAllFunctions() {
        ArrayList<String> function = new ArrayList<>();
        for (String type : functionCategoryList) {
            String[] array = getFunctions(type);
            if (array != null) {
                function.addAll(Arrays.asList(array));
            }
        }
        Collections.sort(function);
        String[] functionNamesArray = new String[function.size()];
        function.toArray(functionNamesArray);
        return functionNamesArray;
    }

    private String[] getFunctions(String type) {
        // A category named X is looked up under the key "X_Type".
        return functionResource.getStringOne(type + "_Type");
    }

    private String[] getRencentFunction() throws IOException {
        File functionFile = new File(context.getFilesDir(), "functions");
        // A missing file is first filled with DEFAULT_RECENT so the read below finds one; a failed
        // write or read throws IOException to the caller.
        if (!functionFile.exists())
            setRecentFunction(DEFAULT_RECENT);
        BufferedReader reader = null;
        try {
            ArrayList<String> recentFunction = new ArrayList<String>();
            reader = new BufferedReader(new FileReader(functionFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // Empty lines are dropped, so blank lines in the file create no entries.
                if (!TextUtils.isEmpty(line))
                    recentFunction.add(line);
            }
            String[] functionNamesArray = new String[recentFunction.size()];
            recentFunction.toArray(functionNamesArray);
            return functionNamesArray;
        } finally {
            // Closing in finally releases the reader even when readLine throws.
            if (reader != null)
                reader.close();

        }
    }

    private void getResource() {
        int textId = R.raw.a0000_function_ch;
        // Built only once. The raw resource's text is taken as a name and cut at its last '.', so
        // "abc.txt" becomes "abc", and a name without a dot would make substring throw.
        if (functionResource == null) {
            String name = context
                    .getResources()
                    .getText(textId).toString();


            functionResource = new GetResource(name.substring(0, name.lastIndexOf(".")));
        }
    }


    private void setRecentFunction(String[] newFunction) throws IOException {
        BufferedWriter writer = null;

        try {
            File functionFile = new File(context.getFilesDir(), "functions");
            functionFile.getParentFile().mkdirs();
            // FileWriter replaces the whole file. Entries are joined with '\n' and no trailing
            // newline is written, which matches the line-by-line read in getRencentFunction.
            writer = new BufferedWriter(new FileWriter(functionFile));
            for (int i = 0; i < newFunction.length; i++) {
                if (i > 0)
                    writer.append('\n');
                writer.write(newFunction[i]);
            }
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the tab pages' back widget is handled; it steps the animator back one page.
        if (view.getId() == R.id._phone_tabpage_getback_widget) {
            if (mAnimatorLayout != null)
                mAnimatorLayout.pageBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id._phone_dialog_ss_function_type) {
            // Position 0 of the category list stands for all functions and gets the merged, sorted
            // list; any other position gets only its own category's names.
            function_type = functionCategoryList[position];
            if (position == 0)//全部函数
                functionNames = getAllFunctions();
            else
                functionNames = functionResource.getStringOne(function_type + "_Type");
            String[] pageNames = new String[]{
                    function_type};
            // The first visit builds the page and wires its back widget to onClick; later visits
            // only relabel the page with the new category.
            if (mTabFunctionListSetting == null) {
                int[] pagesLayoutId = new int[]{
                        (R.layout._phone_dialog_ss_function_list)
                };
                String title = context.getResources().getString(R.string.a0000_function1);
                mTabFunctionListSetting = new TabViewGetback(view.getContext(), this, R.layout._phone_dialog_ss_function_type, title, pageNames, pagesLayoutId);
                mTabFunctionListSetting.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
            } else {
                mTabFunctionListSetting.setIndicatorsText(pageNames);
                mTabFunctionListSetting.setPageAttirbutes();
            }
            mAnimatorLayout.pageNext(mTabFunctionListSetting);
        } else if (parentId == R.id._phone_dialog_ss_function_list || parentId == R.id._phone_dialog_ss_function_rencent_list) {
            // A tap in either the full list or the recent list indexes into functionNames, which
            // the recent page replaces with the recent names when it is set up.
            panelHide();
            functionName = functionNames[position];
            String[] recent;
            try {
                recent = getRencentFunction();
            } catch (IOException ignored) {
                recent = DEFAULT_RECENT;
            }
            // The recent list is kept most-recent-first: an existing copy is removed, the name
            // goes to the front, and the list is cut to 10. With IF picked, [SUM, COUNT, IF]
            // becomes [IF, SUM, COUNT], and a new name added to a full list of 10 pushes out the
            // last entry.
            List<String> recentList = new ArrayList<>(Arrays.asList(recent));
            int index = recentList.indexOf(functionName);
            if (index >= 0)
                recentList.remove(index);
            recentList.add(0, functionName);
            if (recentList.size() > 10)
                recentList = recentList.subList(0, 10);
            String[] newRecent = new String[recentList.size()];
            recentList.toArray(newRecent);
            try {
                // A failed save is ignored, and the pick still goes ahead.
                setRecentFunction(newRecent);
            } catch (IOException ignored) {
            }
            // The action runs 300 ms later through the animator's message queue, and the lambda
            // reads the functionName field at that time, not now.
            mAnimatorLayout.postDelayed((Runnable) () -> performAction(245, functionName), 300L);
        }
    }

    @Override
    public void onItemDetailClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's name is kept in functionName because setAttributes of the detail layout reads
        // it from there.
        functionName = functionNames[position];
        String[] pageNames = new String[]{functionName};
        if (mTabFunctionDetailSetting == null) {
            int[] pagesLayoutId = new int[]{(R.layout._phone_dialog_ss_function_detail)};
            String title = parent.getContext().getString(R.string.a0000_return_layout);
            mTabFunctionDetailSetting = new TabViewGetback(parent.getContext(), this, R.layout._phone_dialog_ss_function_list, title, pageNames, pagesLayoutId);
            mTabFunctionDetailSetting.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
        } else {
            mTabFunctionDetailSetting.setIndicatorsText(pageNames);
            mTabFunctionDetailSetting.setPageAttirbutes();
        }
        mAnimatorLayout.pageNext(mTabFunctionDetailSetting);
    }

    @Override
    public void setAttributes(int layoutId, View view, View focusView) {
        if (layoutId == R.layout._phone_dialog_ss_function_type) {
            // Categories are read once under the key "FunctionType" and kept; getResource is
            // called first because functionResource may still be null at this point.
            if (functionCategoryList == null) {
                getResource();
                functionCategoryList = functionResource.getStringOne("FunctionType");
            }
            CustomListView functionListView = (CustomListView) view.findViewById(R.id._phone_dialog_ss_function_type);
            functionListView.setText(functionCategoryList);
            functionListView.setOnItemClickListener(this);
        } else if (layoutId == R.layout._phone_dialog_ss_function_list) {
            CustomListView functionListView = (CustomListView) view.findViewById(R.id._phone_dialog_ss_function_list);
            functionListView.setText(functionNames);
            functionListView.setOnItemClickListener(this);
            functionListView.setOnItemDetailClickListener(this);
        } else if (layoutId == R.layout._phone_dialog_ss_function_rencent_list) {
            // The recent list is reread from the file each time this page is set up, and it
            // replaces functionNames.
            try {
                functionNames = getRencentFunction();
            } catch (IOException ignored) {
                functionNames = DEFAULT_RECENT;
            }
            CustomListView functionListView = (CustomListView) view.findViewById(R.id._phone_dialog_ss_function_rencent_list);
            functionListView.setText(functionNames);
            functionListView.setOnItemClickListener(this);
            functionListView.setOnItemDetailClickListener(this);
        } else if (layoutId == R.layout._phone_dialog_ss_function_detail) {
            // Calling getResource again makes sure functionResource exists; the "_Comment" entry
            // must hold at least two strings, the title and then the description.
            getResource();
            String[] functionDetail
                    = functionResource.getStringOne(functionName + "_Comment");
            TextView titleText = (TextView) view.findViewById(R.id._phone_dialog_ss_function_detail_function_name);

            titleText.setText(functionDetail[0]);

            TextView descriptionText = (TextView) view.findViewById(R.id._phone_dialog_ss_function_detail_function_description);
            descriptionText.setText(functionDetail[1]);
        }
    }

    @Override
    public void setImageRes(int layoutId) {
    }

}
