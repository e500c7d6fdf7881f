/*
 * Shows the user's saved drafts in a RecyclerView and opens the publish page for a draft the user
 * picks. A DraftManager created in onCreate feeds the list through onListLoad and the chosen draft
 * through onLoad, and it is closed in onDestroy. Both the toolbar back button and the system back
 * key leave through goNext.
 */
package com.taobao.taopai.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.draft.DraftDisplayInfo;
import com.taobao.taopai.business.draft.DraftListAdapter;
import com.taobao.taopai.business.draft.DraftManager;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;

public class DraftListActivity extends BaseActivity implements DraftManager.OnListLoadListener,DraftManager.OnLoadListener {
    private RecyclerView gridView;
    private View viewBack;
    private DraftManager draftClient;
    private DraftListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the manager already exists if the base class runs
        // init from there.
        draftClient = new DraftManager(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        mTaopaiParams.returnPage=ReturnType.DRAFT;
        setContentView(R.layout.tp_draft_list);
        gridView =  findViewById(R.id.gv_draft_list);
        viewBack =  findViewById(R.id.img_picker_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        adapter = new DraftListAdapter(this,draftClient,this);
        gridView.setAdapter(adapter);

        // Results come back through onListLoad, which replaces the adapter's data.
        draftClient.loadList(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        draftClient.close();
    }

    @Override
    public void onBackPressed() {
        dismissProgress();
        goNext();
    }

    @Override
    public void onLoad(DraftManager dataSource, DraftDisplayInfo draft, Bundle taopaiParams) {
        // putSerializable runs after putAll, so the enter parameters replace any entry the draft's
        // bundle had under the same key.
        Bundle bundle=new Bundle();
        bundle.putAll(taopaiParams);
        bundle.putSerializable("taopai_enter_param",mTaopaiParams);
        TPAdapterInstance.mNavAdapter.navigation(this).forResult(110).putExtra(bundle).start("http://h5.shop.example/taopai/publish.html");
    }

    @Override
    public void onListLoad(DraftManager dataSource, ArrayList<DraftDisplayInfo> list) {
        adapter.setData(list);
    }
}
