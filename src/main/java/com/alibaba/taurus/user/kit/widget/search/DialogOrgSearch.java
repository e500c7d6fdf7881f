/*
 * Implements a bottom-sheet dialog that walks a region hierarchy one level at a time, keeping a
 * breadcrumb row of chosen nodes on top and the children of the current node in a list below. The
 * OrgResult instance holds both lists and is the only state shared by the two click handlers and
 * the async load callback. A top click reloads a level, a content click extends the path and
 * requests that node's children, and an empty child list ends the walk and dismisses. After
 * dismissal, getTopNodeCodes and getSelectedPath read the final path, skipping prompt ("addition")
 * nodes.
 */
package com.alibaba.taurus.user.kit.widget.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ContactSearchAdapter;
import unnamed.ErrorResult;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.ResultDetail;
import unnamed.ServiceLocator;
import unnamed.ToastUtils4;

//搜索弹窗：组织地域选择
public class DialogOrgSearch extends Dialog implements View.OnClickListener {
    //Adapter：顶部路径与内容列表
    private ContactSearchAdapter topAdapter;
    /**
     * In the content list, row 0 is a "暂不选择" skip row at levels 1 to 4, so adapter positions there
     * are one higher than indexes into orgResult's contentNodes.
     */
    private ContactSearchAdapter contentAdapter;
    private Context context;
    /**
     * topNodes is the breadcrumb path, where index i holds the node of level i, plus at most one
     * trailing prompt node; contentNodes holds the options currently listed below it.
     */
    private OrgResult orgResult;

    /**
     * @param context 上下文
     */
    public DialogOrgSearch(Context context) {
        super(context, R.style.DGDialogTheme);
        this.context = context;
        orgResult = new OrgResult();
    }

    /**
     * @return 获取顶部节点编码
     */
    //获取顶部节点编码
    public ArrayList<String> getTopNodeCodes() {
        // Collects codes in path order and leaves out prompt nodes; for example, [A, B, prompt]
        // yields [A.code, B.code], and an unset or empty path yields an empty list.
        ArrayList<String> codeList = new ArrayList<String>();
        if (orgResult != null && orgResult.getTopNodes() != null && orgResult.getTopNodes().size() > 0) {
            for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                //如果非增加节点
                if (!orgResult.getTopNodes().get(i).isAddition) {
                    codeList.add(orgResult.getTopNodes().get(i).code);
                }
            }
        }
        return codeList;
    }

    /**
     * @param view 初始化ViewItem
     */
    private void initViews(View view) {
        RecyclerView mRvParent = (RecyclerView) view.findViewById(R.id.rv_top);
        LinearLayoutManager parentManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRvParent.setLayoutManager(parentManager);
        topAdapter = new ContactSearchAdapter(context, true);
        mRvParent.setAdapter(topAdapter);

        RecyclerView mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        LinearLayoutManager contentManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRvContent.setLayoutManager(contentManager);
        contentAdapter = new ContactSearchAdapter(context, false);
        mRvContent.setAdapter(contentAdapter);

        ImageView mImgClose = (ImageView) view.findViewById(R.id.icon_close);
        mImgClose.setOnClickListener(this);
    }

    //Dialog对话框实例化View
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must be set and initViews run before the adapters are used below, because both
        // adapter fields stay null until then.
        View view = View.inflate(context, R.layout.dialong_org_search, null);
        setContentView(view);
        initViews(view);
        //获取请选择下级单位文案
        ContactNode startNode = new ContactNode("请选择下级单位", "", -1, true);
        //选择
        startNode.setSelected(true);
        //组织节点集合
        List<ContactNode> orgNodes = new ArrayList<ContactNode>();
        // The start prompt has code "" and level -1, so the first load requests the root areas and
        // gives them level 0.
        orgNodes.add(startNode);
        //设置顶部组织
        orgResult.setTopNodes(orgNodes);
        //上面panel数据
        topAdapter.setContacts(orgResult.getTopNodes());
        //获取区域信息
        loadOrgNodes(startNode.code, startNode.level, true);
        //上面panel数据点击回调
        topAdapter.setOnContactClickListener(new ContactSearchAdapter.OnContactClickListener() {
            /**
             * @param position
             * 顶部点击处理
             */
            @Override
            public void onContactClick(int position) {
                //设置选中状态
                for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                    //开始的位置是0
                    if (position == i) {
                        // Exactly the clicked breadcrumb is marked selected; loadOrgNodes later
                        // reads this flag to find which child name to highlight.
                        orgResult.getTopNodes().get(i).setSelected(true);
                    } else {
                        orgResult.getTopNodes().get(i).setSelected(false);
                    }
                }
                //设置顶部Panel数据
                topAdapter.setContacts(orgResult.getTopNodes());
                // Clicking a breadcrumb reloads the list that holds it, meaning its parent's
                // children, so its siblings show again with it highlighted; for example, clicking
                // index 2 reloads the children of the node at index 1, and index 0 reloads the
                // root.
                if (position <= 0) {
                    loadOrgNodes("", -1, true);
                } else {
                    //获取前一个顶部节点
                    ContactNode orgNode = orgResult.getTopNodes().get(position - 1);
                    //重新加载数据
                    loadOrgNodes(orgNode.code, orgNode.level, true);
                }
            }
        });
        //内容点击代码
        contentAdapter.setOnContactClickListener(new ContactSearchAdapter.OnContactClickListener() {
            // The skip row has the same level L as the rows under it, so cutting the path to its
            // first L entries keeps only the ancestors; a prompt is then appended and the dialog
            // closes with the path ending at the parent.
            @Override
            public void onContactClick(int position) {
                //特殊分支：点击“暂不选择”后关闭；
                if (contentAdapter.getContacts().size() > 0 && contentAdapter.getContacts().get(0).isAddition && position == 0) {
                    //第一行数据信息
                    ContactNode orgNode = contentAdapter.getContacts().get(0);
                    //截取顶部节点
                    orgResult.setTopNodes(orgResult.getTopNodes().subList(0, orgNode.level));
                    //判断是否需要添加提示节点；
                    addAdditionNodeIfNeeded(orgNode.level - 1, orgNode.code, true);
                    //TopAdapter
                    topAdapter.setContacts(orgResult.getTopNodes());
                    //contentAdapter去除选中状态
                    for (int i = 0; i < contentAdapter.getContacts().size(); i++) {
                        // Every row loses its highlight before the refresh, so the list shows no
                        // choice at this level.
                        contentAdapter.getContacts().get(i).setSelected(false);
                    }
                    //刷新
                    contentAdapter.setContacts(contentAdapter.getContacts());
                    // The walk ends here; the caller reads the shortened path afterwards.
                    dismiss();
                } else {
                    //第一个是没选择，第二个才是真实的；
                    int realPos = 0;
                    // Turns the adapter position into an index into contentNodes by removing the
                    // skip row's offset.
                    if (contentAdapter.getContacts().get(0).isAddition) {
                        //实际位置
                        realPos = position - 1;
                    } else {
                        //真实位置
                        realPos = position;
                    }
                    // A result of -1 means the skip row itself, so this branch steps back one
                    // level and rebuilds the start prompt when nothing remains of the path.
                    if (realPos == -1) {
                        //回退
                        ContactNode additionNode = contentAdapter.getContacts().get(0);
                        orgResult.setTopNodes(orgResult.getTopNodes().subList(0, additionNode.level - 1));
                        if (orgResult.getTopNodes().size() == 0) {
                            //请选择下级单位文案
                            ContactNode startNode = new ContactNode("请选择下级单位", "", -1, true);
                            //标记选中
                            startNode.setSelected(true);
                            //顶部节点列表
                            List<ContactNode> orgNodes = new ArrayList<ContactNode>();
                            //添加请选择
                            orgNodes.add(startNode);
                            //设置topNodes
                            orgResult.setTopNodes(orgNodes);
                            //设置Panel的数据
                            topAdapter.setContacts(orgResult.getTopNodes());
                            //加载新节点
                            loadOrgNodes(startNode.code, startNode.level, true);
                        } else {
                            //重点 List重新加载数据
                            ContactNode requestNode = orgResult.getTopNodes().get(orgResult.getTopNodes().size() - 1);
                            // May append a prompt node after the last remaining path entry before
                            // the list is reloaded.
                            updateTitleNode(requestNode.level, requestNode.code, null);
                            topAdapter.setContacts(orgResult.getTopNodes());
                            // isTopClick is false here, so no child of the reloaded list is
                            // pre-highlighted.
                            loadOrgNodes(requestNode.code, requestNode.level, false);
                        }
                    } else {
                        //点击节点
                        ContactNode orgNode = orgResult.getContentNodes().get(realPos);
                        // Entries 0..L-1 are the ancestors of a level-L node; for example, with
                        // [Province, City, prompt], clicking a level-1 row gives [Province], and
                        // the new node then makes [Province, NewCity].
                        orgResult.setTopNodes(orgResult.getTopNodes().subList(0, orgNode.level));
                        //newNode是新选中的节点
                        ContactNode newNode = new ContactNode(orgNode.name, orgNode.code, orgNode.level);
                        //添加到顶部数据中
                        orgResult.getTopNodes().add(newNode);
                        //按照长度，更新TitleNode
                        updateTitleNode(orgNode.level, orgNode.name, newNode);
                        //设置topNodes的数据
                        topAdapter.setContacts(orgResult.getTopNodes());
                        // Only the clicked option stays highlighted in the current list while its
                        // children load.
                        for (int i = 0; i < orgResult.getContentNodes().size(); i++) {
                            if (realPos == i) {
                                //中间panel部分设置选中效果
                                orgResult.getContentNodes().get(i).setSelected(true);
                            } else {
                                orgResult.getContentNodes().get(i).setSelected(false);
                            }
                        }
                        //设置content数据
                        showContentNodes(orgResult.getContentNodes(), orgNode.level);
                        // Requests the children of the clicked node; if there are none, the
                        // callback dismisses with this node as the last entry of the path.
                        loadOrgNodes(orgNode.code, orgNode.level, false);
                    }
                }
            }
        });
    }

    /**
     * 按顶部节点数量添加“请选择下级单位”节点，否则将newNode设为选中；
     *
     * @param level 当前级别
     * @param code 提示节点使用的编码
     * @param newNode 新选中的节点，可为null
     */
    private void updateTitleNode(int level, String code, ContactNode newNode) {
        //文案
        String formatText = "";
        // The text depends on path length: sizes 1 to 4 give the "请选择下级单位" prompt, and any other
        // size leaves it empty, so no prompt is added.
        switch (orgResult.getTopNodes().size()) {
            case 1:
                formatText = String.format("请选择%s", "城市");
                formatText = "请选择下级单位";
                break;
            case 2:
                formatText = String.format("请选择%s", "县");
                formatText = "请选择下级单位";
                break;
            case 3:
                formatText = String.format("请选择%s", "街道");
                formatText = "请选择下级单位";
                break;
            case 4:
                formatText = String.format("请选择%s", "社区");
                formatText = "请选择下级单位";
                break;
        }
        // A prompt is appended only when the path holds at most four nodes, level is the index of
        // its last node, and no prompt exists yet; for example, path [X] with level 0 gives [X,
        // prompt(level 1)]. Otherwise the new node is marked selected.
        if (!TextUtils.isEmpty(formatText)) {
            //选择是从0开始的；                //只是到四级，到四级未到四级区间                 //点击的是当前级别的顶                      //判断是否存在
            if (orgResult.getTopNodes().size() <= 4 && level == orgResult.getTopNodes().size() - 1 && !orgResult.isContainAdditionNode()) {
                //添加提示节点
                ContactNode addition = new ContactNode(formatText, code, orgResult.getTopNodes().size(), true);
                addition.setSelected(true);
                orgResult.getTopNodes().add(addition);
            }
            //否则选中新节点
            else if (newNode != null) {
                newNode.setSelected(true);
            }
        }
        //没有提示文案时选中新节点
        else if (newNode != null) {
            newNode.setSelected(true);
        }
        //顶部为空时补上起始节点
        if (orgResult.getTopNodes().size() == 0) {
            // An empty path is never left showing; it falls back to the same start prompt used in
            // onCreate.
            ContactNode addition = new ContactNode("请选择下级单位", "", -1, true);
            addition.setSelected(true);
            //添加到顶部Node
            orgResult.getTopNodes().add(addition);
        }
    }

    //按需添加顶部提示节点；
    private void addAdditionNodeIfNeeded(int level, String code, boolean needAdd) {
        //文案
        String formatText = "";
        // Uses the same size-to-text rule as updateTitleNode, but the condition below has no
        // duplicate-prompt check and depends on needAdd instead.
        switch (orgResult.getTopNodes().size()) {
            case 1:
                formatText = String.format("请选择%s", "城市");
                formatText = "请选择下级单位";
                break;
            case 2:
                formatText = String.format("请选择%s", "县");
                formatText = "请选择下级单位";
                break;
            case 3:
                formatText = String.format("请选择%s", "街道");
                formatText = "请选择下级单位";
                break;
            case 4:
                formatText = String.format("请选择%s", "社区");
                formatText = "请选择下级单位";
                break;
        }
        // After the skip-row cut to L entries, the call passes L-1, so for L from 1 to 4 the test
        // holds and the prompt is added at level L.
        if (!TextUtils.isEmpty(formatText) && orgResult.getTopNodes().size() <= 4 && level == orgResult.getTopNodes().size() - 1 && needAdd) {
            ContactNode addition = new ContactNode(formatText, code, orgResult.getTopNodes().size(), true);
            addition.setSelected(true);
            orgResult.getTopNodes().add(addition);
        }
        // Restores the start prompt when the cut left the path empty.
        if (orgResult.getTopNodes().size() == 0) {
            ContactNode addition = new ContactNode("请选择下级单位", "", -1, true);
            addition.setSelected(true);
            orgResult.getTopNodes().add(addition);
        }
    }

    /**
     * Shows nodes in the lower list, adding a skip row first for levels 1 to 4.
     */
    public void showContentNodes(List<ContactNode> nodes, int level) {
        String formatText = "";
        // Works on a copy, so inserting the skip row leaves orgResult's contentNodes unchanged and
        // the realPos offset in the click handler stays correct.
        List<ContactNode> areaList = new ArrayList<ContactNode>();
        areaList.clear();
        //添加到子数组中
        areaList.addAll(nodes);
        // Level 0 (the root areas) and levels above 4 get no skip row, so their positions map
        // directly onto contentNodes.
        switch (level) {
            case 1:
                formatText = String.format("暂不选择%1$s (只看%2$s)", "城市", "省级");
                formatText = "暂不选择";
                break;
            case 2:
                formatText = String.format("暂不选择%1$s (只看%2$s)", "县", "市级");
                formatText = "暂不选择";
                break;
            case 3:
                formatText = String.format("暂不选择%1$s (只看%2$s)", "街道", "县级");
                formatText = "暂不选择";
                break;
            case 4:
                formatText = String.format("暂不选择%1$s (只看%2$s)", "社区", "街道级");
                formatText = "暂不选择";
                break;
        }
        if (!TextUtils.isEmpty(formatText)) {
            // The skip row carries the level of the rows it sits above; the content click handler
            // uses that level as the path length to keep.
            ContactNode additionNode = new ContactNode(formatText, "", level, true);
            //插入到第一行
            areaList.add(0, additionNode);
        }
        // The adapter is null until onCreate has run initViews, so calls made before that do not
        // update any view.
        if (contentAdapter != null) {
            //更新对应底部区域的数据
            contentAdapter.setContacts(areaList);
        }
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show() so they apply to the window that is now
        // showing.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Puts the window at the bottom edge of the screen and spans the full width.
        wl.y = DeviceInfo.getInstance().getScreenHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 70% of the screen height; for example, 1920 px gives 1344 px.
        wl.height = (int) (DeviceInfo.getInstance().getScreenHeight() * 0.7f);
        // Pushes the changed parameters to the window so the new size and position take effect.
        onWindowAttributesChanged(wl);
        //设置可以触摸外部取消
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        //关闭代码
        if (v.getId() == R.id.icon_close) {
            dismiss();
        }
    }

    //加载orgNode数据
    private void loadOrgNodes(String code, final int level, final boolean isTopClick) {

        //获取账号服务
        ResultDetail accountMzService = ServiceLocator.getService(ResultDetail.class);
        //获取talentId
        String talentId = accountMzService.getDescription();
        //获取通讯录服务
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        // Nothing is requested when the id string is empty; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(talentId)) {
            //获取区域信息
            contactService.listAreas(Long.parseLong(talentId), code, new ApiCallback<List<Area>>() {
                @Override
                public void onFailure(ErrorResult error) {
                    // Failures only show a toast with the error message; the path and lists stay
                    // as they were.
                    showError((ErrorResult) error);
                }

                public void showError(ErrorResult baseErrorMessage) {
                    if (baseErrorMessage != null) {
                        ToastUtils4.showToast(context, baseErrorMessage.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(List<Area> areas) {
                    //size大于零的情况
                    String selectName = "";
                    // A non-empty result means the node has children; an empty one means it is a
                    // leaf and ends the walk.
                    if (areas.size() > 0) {
                        //顶部点击时取选中名称
                        if (isTopClick) {
                            // On a breadcrumb reload, the name of the selected breadcrumb is used
                            // to highlight the matching child; if several are selected, the last
                            // one wins.
                            for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                                if (orgResult.getTopNodes().get(i).isSelected) {
                                    //获取选中的Name
                                    selectName = orgResult.getTopNodes().get(i).name;
                                }
                            }
                        }
                        //组织节点
                        List<ContactNode> orgNodes = new ArrayList<ContactNode>();
                        // Children get the parent's level plus one; for example, the start
                        // prompt's level -1 gives root areas level 0.
                        for (int i = 0; i < areas.size(); i++) {
                            //跟随点击的Level事件
                            ContactNode newCode = new ContactNode(areas.get(i).name, areas.get(i).code, level + 1);
                            if (!TextUtils.isEmpty(selectName) && TextUtils.equals(selectName, newCode.name)) {
                                newCode.setSelected(true);
                            }
                            orgNodes.add(newCode);
                        }
                        // Stores the children before showing them, because the click handler
                        // indexes contentNodes with realPos.
                        orgResult.setContentNodes(orgNodes);
                        showContentNodes(orgResult.getContentNodes(), level + 1);
                    } else {
                        // Prompt nodes are removed so the path ends with a real node.
                        for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                            if (orgResult.getTopNodes().get(i).isAddition) {
                                orgResult.getTopNodes().remove(orgResult.getTopNodes().get(i));
                            }
                        }
                        //最后一个节点设为选中
                        for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                            // Only the last path entry is marked selected, which highlights the
                            // leaf.
                            if (i == orgResult.getTopNodes().size() - 1) {
                                orgResult.getTopNodes().get(i).isSelected = true;
                            } else {
                                orgResult.getTopNodes().get(i).isSelected = false;
                            }
                        }
                        //刷新顶部数据
                        topAdapter.setContacts(orgResult.getTopNodes());
                        // The list is shown again at the current level, since no children replace
                        // it.
                        showContentNodes(orgResult.getContentNodes(), level);
                        //关闭选择器
                        dismiss();
                    }
                }
            });
        }
    }

    //返回组织选中名称部分
    public String getSelectedPath() {
        // Joins the names of real path nodes in order with "-", so [Province, City, prompt] gives
        // "Province-City".
        StringBuilder sb = new StringBuilder();
        if (orgResult.getTopNodes() != null && orgResult.getTopNodes().size() > 0) {
            for (int i = 0; i < orgResult.getTopNodes().size(); i++) {
                //非增加节点
                if (!orgResult.getTopNodes().get(i).isAddition) {
                    sb.append(orgResult.getTopNodes().get(i).name + "-");
                }
            }
            String result = sb.toString();
            // Cuts off the trailing "-"; if the result is only "-" (one empty name), index 0 fails
            // the test and "" is returned.
            if (result.lastIndexOf("-") > 0) {
                return result.substring(0, result.lastIndexOf("-"));
            }
        }
        return "";
    }
}
