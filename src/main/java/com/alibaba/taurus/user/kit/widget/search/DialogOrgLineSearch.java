/*
 * Lets the user drill down through business lines in a dialog with two lists: the top list is the
 * chosen path and the content list holds the lines under the current level. Each list click ends
 * in loadBusinessLines, which fetches children by code and replaces the content list; when none
 * come back, it drops placeholder entries from the path and closes the dialog. Both lists live in
 * one OrgResult that the click handlers and the fetch callback change, and each change is followed
 * by handing the list to its adapter again. Callers read the outcome through getTopCodes and
 * getSelectedPath.
 */
package com.alibaba.taurus.user.kit.widget.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactService;
import unnamed.EncryptCallback;
import unnamed.ErrorResult;
import unnamed.OrgSearchAdapter;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.ResultDetail;
import unnamed.ToastUtils4;

/**
 * Org搜索选择Dialog，选择条线展示
 */
public class DialogOrgLineSearch extends Dialog implements View.OnClickListener {
    /**
     * Holds the path list (top) and the current level's children (content), and is shared by both
     * adapters and the fetch callback.
     */
    private OrgResult orgResult;
    private Context context;
    private OrgSearchAdapter topAdapter, contentAdapter;

    public DialogOrgLineSearch(Context context) {
        super(context, R.style.DGDialogTheme);
        this.context = context;
        // Created here rather than in onCreate so the public getters have an object to read before
        // the dialog is first shown.
        orgResult = new OrgResult();

    }

    /**
     * Collects the codes of the real path entries in order from the root, skipping placeholders,
     * and returns an empty list when nothing was picked.
     */
    public ArrayList<String> getTopCodes() {

        ArrayList<String> codeList = new ArrayList<>();
        if (null != orgResult && null != orgResult.getTopNodes() &&
                orgResult.getTopNodes().size() > 0) {
            for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                if (orgResult.getTopNodes().get(i).isAddition == false) {
                    codeList.add(orgResult.getTopNodes().get(i).code);
                }
            }
        }
        return codeList;
    }

    private void initViews(View view) {
        RecyclerView mRvParent = view.findViewById(R.id.rv_top);
        LinearLayoutManager parentManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRvParent.setLayoutManager(parentManager);
        topAdapter = new OrgSearchAdapter(context, true);
        mRvParent.setAdapter(topAdapter);

        RecyclerView mRvContent = view.findViewById(R.id.rv_content);
        LinearLayoutManager contentManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRvContent.setLayoutManager(contentManager);
        contentAdapter = new OrgSearchAdapter(context, false);
        mRvContent.setAdapter(contentAdapter);

        ImageView mImgClose = view.findViewById(R.id.icon_close);
        mImgClose.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, R.layout.dialong_org_search, null);
        setContentView(view);

        // initViews creates the adapters, so it must run before any setItems call below.
        initViews(view);

        // Seeds the path with a selected prompt placeholder, so the first fetch uses an empty code
        // and creates its results at level 0 (-1 + 1).
        ContactNode startNode = new ContactNode("请选择条线", "", -1, true);
        startNode.setSelected(true);
        List<ContactNode> orgNodes = new ArrayList<>();
        orgNodes.add(startNode);
        orgResult.setTopNodes(orgNodes);
        topAdapter.setItems(orgResult.getTopNodes());

        loadBusinessLines(startNode.code, startNode.level, true);

        topAdapter.setOnItemClickListener(new OrgSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                    if (position == i) {
                        orgResult.getTopNodes().get(i).setSelected(true);
                    } else {
                        orgResult.getTopNodes().get(i).setSelected(false);
                    }
                }
                topAdapter.setItems(orgResult.getTopNodes());

                // Clicking entry p reloads the children of entry p-1, which is the clicked entry's
                // parent because path index equals level; position 0 reloads the lines for the
                // empty code. For a path [A, B], clicking B fetches A's children at level 1, and
                // the callback preselects B by name.
                if (position <= 0) {
                    loadBusinessLines("", -1, true);
                } else {
                    ContactNode orgNode = orgResult.getTopNodes().get(position - 1);
                    loadBusinessLines(orgNode.code, orgNode.level, true);
                }


            }
        });

        contentAdapter.setOnItemClickListener(new OrgSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final ContactNode orgNode = orgResult.getContentNodes().get(position);

                // Content nodes at level L belong at path index L, so the path is cut to its first
                // L entries before the new one is appended; e.g. picking a level-1 line B with
                // path [A, placeholder] keeps [A] and yields [A, B].
                orgResult.setTopNodes(orgResult.getTopNodes().subList(0, orgNode.level));

                ContactNode newNode = new ContactNode(orgNode.name, orgNode.code, orgNode.level);
                orgResult.getTopNodes().add(newNode);

                // A first-level pick leaves only one path entry, and in that case a selected
                // prompt placeholder can follow it; otherwise the new entry itself is marked
                // selected.
                if (orgResult.getTopNodes().size() == 1 && orgNode.level == 0
                        && !orgResult.isContainNode("请选择条线")) {
                    ContactNode addition = new ContactNode("请选择条线", orgNode.code, 1, true);
                    addition.setSelected(true);
                    orgResult.getTopNodes().add(addition);
                } else {
                    newNode.setSelected(true);
                }

                topAdapter.setItems(orgResult.getTopNodes());

                for (int i = 0; i < orgResult.getContentNodes().size(); i++) {
                    if (position == i) {
                        orgResult.getContentNodes().get(i).setSelected(true);
                    } else {
                        orgResult.getContentNodes().get(i).setSelected(false);
                    }
                }
                contentAdapter.setItems(orgResult.getContentNodes());

                // isTopClick is false here, so none of the fetched children is preselected.
                loadBusinessLines(orgNode.code, orgNode.level, false);
            }
        });
    }

    /**
     * Fetches the child lines of code for the id read from ResultDetail's description, and does
     * nothing when that id is empty. Children are created at level + 1, so the level argument is
     * the parent's depth.
     */
    private void loadBusinessLines(String code, int level, boolean isTopClick) {
        ResultDetail accountMzService = ServiceLocator.getService(ResultDetail.class);
        String talentId = accountMzService.getDescription();
        ContactService contactService = ServiceLocator.getService(ContactService.class);
        if (!TextUtils.isEmpty(talentId)) {
            contactService.listBusinessLines(Long.parseLong(talentId), code, new EncryptCallback<List<BusinessLine>>() {
                @Override
                public void onSuccess(List<BusinessLine> areas) {
                    if (areas.size() > 0) {
                        String selectName = "";
                        // On a top click, the content entry whose name equals the selected path
                        // entry's name is marked selected, so the list shows where the current
                        // path already sits.
                        if (isTopClick) {
                            for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                                if (orgResult.getTopNodes().get(i).isSelected) {
                                    selectName = orgResult.getTopNodes().get(i).name;
                                }
                            }
                        }

                        List<ContactNode> orgNodes = new ArrayList<>();
                        for (int i = 0; i < areas.size(); i++) {
                            ContactNode newCode = new ContactNode(areas.get(i).name, areas.get(i).code, level + 1);
                            if (!TextUtils.isEmpty(selectName) && TextUtils.equals(selectName, newCode.name)) {
                                newCode.setSelected(true);
                            }
                            orgNodes.add(newCode);
                        }
                        orgResult.setContentNodes(orgNodes);

                        contentAdapter.setItems(orgResult.getContentNodes());
                    } else {
                        for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                            if (orgResult.getTopNodes().get(i).isAddition) {
                                orgResult.getTopNodes().remove(orgResult.getTopNodes().get(i));
                            }
                        }

                        for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                            if (i == orgResult.getTopNodes().size() - 1) {
                                orgResult.getTopNodes().get(i).isSelected = true;
                            } else {
                                orgResult.getTopNodes().get(i).isSelected = false;
                            }
                        }

                        topAdapter.setItems(orgResult.getTopNodes());
                        dismiss();
                    }
                }

                @Override
                public void onFailure(ErrorResult baseErrorMessage) {
                    showError(baseErrorMessage);
                }

                // A null error shows no toast.
                public void showError(ErrorResult baseErrorMessage) {
                    if (baseErrorMessage != null) {
                        ToastUtils4.showToast(context, baseErrorMessage.getErrorMsg());
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Both the y offset and the height derive from the screen height. For example, a height of
        // 1920 px gives y = 1920 and a height of 1344 px.
        wl.y = DeviceInfo.getInstance().getScreenHeight();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = (int) (DeviceInfo.getInstance().getScreenHeight() * 0.7f);
        // Pushes the edited params to the window, so the dialog spans the full width at 70% of the
        // screen height.
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so other views never reach here.
        if (v.getId() == R.id.icon_close) {
            dismiss();
        }
    }

    /**
     * Joins the names of the real path entries with '-' and cuts the last '-': [A, B, placeholder]
     * gives "A-B-" and returns "A-B". Returns an empty string when there are no real entries.
     */
    public String getSelectedPath() {

        StringBuilder sb = new StringBuilder();
        if (null != orgResult.getTopNodes() && orgResult.getTopNodes().size() > 0) {
            for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                if (orgResult.getTopNodes().get(i).isAddition == false) {
                    sb.append(orgResult.getTopNodes().get(i).name + "-");
                }
            }
            String result = sb.toString();
            // Because the test is > 0, a lone '-' from a single empty name also ends in the empty
            // string.
            if (result.lastIndexOf("-") > 0) {
                return result.substring(0, result.lastIndexOf("-"));
            }
        }
        return "";
    }
}
