/*
 * Shows a recipient picker as a RecyclerView with an alphabet side bar. bindRecipients sorts the
 * recipients by pinyin, drops the logged-in user, records where each first letter starts and
 * prepends an empty header model before handing everything to the adapter. Touching a side-bar
 * letter scrolls to that letter's first row through a layout manager that uses
 * TopLinearSmoothScroller. Ids already chosen come from the "selectedRecipient" intent extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.im.ding.components.crateding.DingSelectRecipientComponentPresenter;
import com.alibaba.taurus.im.ding.components.crateding.adapter.DingSelectRecipientAdapter;
import com.alibaba.taurus.im.ding.components.crateding.model.DingMessageRecipientModel;
import com.alibaba.taurus.im.widget.SideBar;
import com.alibaba.taurus.im.widget.TopLinearSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DingSelectRecipientComponentView extends BaseComponentView<DingSelectReceiverVO, DingSelectRecipientComponentPresenter> {
    private View rootView;
    private SideBar sideBar;
    private RecyclerView recyclerView;
    private ArrayList<DingMessageRecipientModel> recipients;
    private DingSelectRecipientAdapter adapter;

    /**
     * Maps a lowercase first letter to its index in the list before the header row is inserted;
     * the adapter receives the same map.
     */
    private ArrayMap<String, Integer> letterIndex = new ArrayMap<>();

    private Context mContext;

    public DingSelectRecipientComponentView(Activity context, DingSelectRecipientAdapter.OnItemClickListener mItemClickListener) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.ding_select_receiver, null);
        mContext = context;
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recipients = new ArrayList<>();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                scrollToLetter(letter.toLowerCase());
            }

            @Override
            public void onTouchingLetterReleased() {
                //ignore
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // Scroller failures with IllegalArgumentException are printed and the scroll is
                // dropped.
                try {
                    TopLinearSmoothScroller topSmoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
                    topSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(topSmoothScroller);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DingSelectRecipientAdapter(recipients, letterIndex, loadSelectedAccountIds(context));
        adapter.setOnItemClickListener(mItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the Staff list under "selectedRecipient" and returns their account ids as strings; a
     * missing or empty extra gives an empty list.
     */
    private List<String> loadSelectedAccountIds(Activity activity) {
        //noinspection unchecked
        ArrayList<Staff> staffArrayList = (ArrayList<Staff>) activity.getIntent().getSerializableExtra("selectedRecipient");
        List<String> accountIds;
        if (!CollectionUtils4.isEmpty(staffArrayList)) {
            accountIds = new ArrayList<>(staffArrayList.size());
            for (Staff staff : staffArrayList) {
                accountIds.add(String.valueOf(staff.getAccountId()));
            }
        } else {
            accountIds = new ArrayList<>(0);
        }
        return accountIds;
    }
    @Override
    public void setPresenter(DingSelectRecipientComponentPresenter presenter) {
    }

    @Nullable
    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * Sorts the caller's list in place, so the VO is changed. Each recipient needs a non-empty
     * pinyin because its first char is read.
     */
    public void bindRecipients(DingSelectReceiverVO selectReceiverComponentVO) {
        ArrayList<DingMessageRecipientModel> list = selectReceiverComponentVO.recipients;

        Collections.sort(list, (recipientModel, t1) ->
                recipientModel.getPinyin().compareTo(t1.getPinyin()));

        long loginUserId = ServiceLocator.getService(IMService.class).getUserId();
        DingMessageRecipientModel loginUserRecipient = new DingMessageRecipientModel();
        int loginUserIndex = -1;
        // If the logged-in user appears more than once, only the last match is removed.
        for (int i = 0; i < list.size(); i++) {
            if (loginUserId == list.get(i).getUserId()) {
                loginUserIndex = i;
                loginUserRecipient = list.get(i);
            }
        }
        if(loginUserIndex >= 0) {
            list.remove(loginUserIndex);
        }

        // 索引
        for (int i = 0; i < list.size(); i++) {
            String firstLetter = ("" + list.get(i).getPinyin().charAt(0)).toLowerCase();
            if (!letterIndex.containsKey(firstLetter)) {
                letterIndex.put(firstLetter, i);
            }
        }

        // The empty model sits at position 0, so every adapter position is one more than its
        // indexed position.
        list.add(0, new DingMessageRecipientModel());
        adapter.updateData(list, letterIndex);
    }

    /**
     * "#" jumps straight to the top. Other letters smooth-scroll to their stored index plus one
     * for the header, so b→1 goes to row 2. A letter with no entry does nothing.
     */
    private void scrollToLetter(String letter) {
        if (letter.equals("#")) { // 滑动到顶部
            recyclerView.scrollToPosition(0);
        } else { // 滑动到指定字母
            if (letterIndex.containsKey(letter)) {
                int position = letterIndex.get(letter);
                recyclerView.smoothScrollToPosition(position + 1);
            }
        }
    }

}
