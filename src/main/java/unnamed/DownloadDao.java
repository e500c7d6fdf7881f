package unnamed;

import java.util.List;

/** The stored progress of the download threads, by download tag. */
public interface DownloadDao {
    void insert(ThreadInfo threadInfo);

    void deleteByTag(String tag);

    void updateFinished(String tag, int id, long finished);

    boolean exists(String tag, int id);

    List<ThreadInfo> queryByTag(String tag);
}
