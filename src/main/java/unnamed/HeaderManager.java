package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.session.header.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the headers above the conversation list: one holder per Header kind, whose view is a
 * header view of the list, kept in the order of the Header kinds. Listeners hear of each header
 * added or removed, and of a retry asked by a header.
 */
public class HeaderManager {

    /**
     * Told when a header is added or removed, and when the list under the headers should refresh.
     */
    public interface HeaderListener {
        void onHeaderAdded(Header header);

        void onHeaderRemoved(Header header);

        void onRefresh();
    }

    private Activity activity;
    private ListView listView;
    /** When false, no header is added (the lists that show none). */
    private boolean enabled = true;
    /** The holders shown, in the order of their Header kinds. */
    private final List<AbstractSessionHeader> holders = new ArrayList<>();
    private final List<HeaderListener> listeners = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Binds the headers to the list; the home list and the secondary lists get the same kinds.
     */
    public void init(Activity activity, ListView listView, boolean homeSession) {
        this.activity = activity;
        this.listView = listView;
    }

    public void addListener(HeaderListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HeaderListener listener) {
        listeners.remove(listener);
    }

    public AbstractSessionHeader findHolder(Header header) {
        for (AbstractSessionHeader holder : holders) {
            if (holder.createHeader() == header) {
                return holder;
            }
        }
        return null;
    }

    /**
     * The holder of the list's header view at index, or null for a header view of another kind.
     */
    public AbstractSessionHeader getHolderAt(int index) {
        if (listView == null || index < 0 || index >= holders.size()) {
            return null;
        }
        return holders.get(index);
    }

    /**
     * Shows the header (once) without data.
     */
    public void addHeader(Header header) {
        if (findHolder(header) == null) {
            show(header);
        }
    }

    /**
     * Shows the header if it is not shown yet, and binds the data to it.
     */
    public void updateHeader(Header header, Object data) {
        AbstractSessionHeader holder = findHolder(header);
        if (holder == null) {
            holder = show(header);
        }
        if (holder != null) {
            holder.bindData(data);
        }
    }

    public void removeHeader(Header header) {
        AbstractSessionHeader holder = findHolder(header);
        if (holder == null) {
            return;
        }
        holders.remove(holder);
        if (listView != null && holder.getView() != null) {
            listView.removeHeaderView(holder.getView());
        }
        for (HeaderListener listener : new ArrayList<>(listeners)) {
            listener.onHeaderRemoved(header);
        }
    }

    /**
     * Redraws the header from its data, if it is shown.
     */
    public void refreshHeader(Header header) {
        AbstractSessionHeader holder = findHolder(header);
        if (holder != null) {
            holder.refresh();
        }
    }

    /**
     * A header closed by the user (its close button) goes away like a removed one.
     */
    public void hideHeader(Header header) {
        removeHeader(header);
    }

    /**
     * A header asks to load the list again (the retry header).
     */
    public void retry() {
        for (HeaderListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }

    public void destroy() {
        while (!holders.isEmpty()) {
            removeHeader(holders.get(0).createHeader());
        }
        listeners.clear();
    }

    private AbstractSessionHeader show(Header header) {
        if (!enabled || activity == null || listView == null) {
            return null;
        }
        AbstractSessionHeader holder = create(header);
        if (holder == null) {
            return null;
        }
        View view = holder.attach(activity, listView, this);
        if (view == null) {
            return null;
        }
        int index = 0;
        while (index < holders.size() && holders.get(index).createHeader().ordinal() < header.ordinal()) {
            index++;
        }
        holders.add(index, holder);
        // ListView appends header views, so the ones after the new header are added again behind it.
        for (int i = index + 1; i < holders.size(); i++) {
            listView.removeHeaderView(holders.get(i).getView());
        }
        for (int i = index; i < holders.size(); i++) {
            listView.addHeaderView(holders.get(i).getView());
        }
        holder.onBound();
        for (HeaderListener listener : new ArrayList<>(listeners)) {
            listener.onHeaderAdded(header);
        }
        return holder;
    }

    private AbstractSessionHeader create(Header header) {
        switch (header) {
            case EMPTY:
                return new EmptyHeader();
            case SEARCH:
                return new SearchHeaderHolder();
            case NETWORK_ERROR:
                return new NetworkErrorHeader();
            case SESSION_RETRY:
                return new SessionRetryHeaderHolder();
            case TASK_LIST:
                return new PushTaskListHolder();
            case TASK:
                return new PushTaskHeaderHolder();
            case BANNER:
                return new BannerHeader();
            case EFFICIENT:
                return new EfficientHeader();
            case DEVICE_STATUS:
            case IPAD_STATUS:
                return new DeviceStatusHeader(header);
            case CMAIL:
                return new CmailHeader();
            case MICRO_APP:
                return new MicroAppHeader();
            case AT_ME:
                return new AtMeHeader();
            case GUIDE:
                return new GuideHeader();
            case TELE_CONF:
                return new TeleConfHeaderHolder();
            case LIVE:
                return new LiveHeader();
            case BACKGROUND_AUDIO:
                return new BackgroundAudioHeader();
            case RECORD:
                return new RecordHeader();
            case NOTIFICATION_SETTING:
                return new NotificationSettingHeaderHolder();
            case LINE:
                return new LineHeader();
            case CONTACT_MATCH_GUIDE:
                return new ContactMatchGuideHeader();
            case CAMPUS_HR:
                return new RecruitmentHolder();
            case CAMPUS_STUDENT:
                return new RecruitmentHeaderHolder();
            case SPACE_SYNC_DRIVE_GUIDE:
                return new SpaceSyncDriveGuideHolder();
            case MESSAGE_SHORTCUT_LIST:
                return new ShortcutEntryHolder();
            case CUSTOM_PLUGIN_HEADER:
                return new CustomPluginHeader();
            default:
                return null;
        }
    }
}
