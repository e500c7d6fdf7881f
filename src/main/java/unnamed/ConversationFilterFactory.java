package unnamed;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.filter.CampusHrFilter;
import com.alibaba.android.dingtalkim.session.filter.CampusStudentFilter;
import com.alibaba.android.dingtalkim.session.filter.SecondaryConversationFilter;
import com.alibaba.android.dingtalkim.session.filter.ShoppingFilter;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter container of a list that leaves out the secondary conversation lists named
 * (shopping, campus recruitment, the other secondary entrances): a conversation any of their
 * filters matches is dropped.
 */
public class ConversationFilterFactory {
    private static final ConversationFilterFactory INSTANCE = new ConversationFilterFactory();

    public static ConversationFilterFactory getInstance() {
        return INSTANCE;
    }

    public IMInterface.ConversationFilter createFilter(List<ConversationFilterType> types) {
        final List<IMInterface.ConversationFilter> filters = new ArrayList<>();
        if (types != null) {
            for (ConversationFilterType type : types) {
                IMInterface.ConversationFilter filter = create(type);
                if (filter != null) {
                    filters.add(filter);
                }
            }
        }
        return new IMInterface.ConversationFilter() {
            @Override
            public void filter(List<Conversation> list) {
                for (IMInterface.ConversationFilter filter : filters) {
                    filter.filter(list);
                }
            }

            @Override
            public void filterDisplay(List<DingtalkConversation> list) {
                for (IMInterface.ConversationFilter filter : filters) {
                    filter.filterDisplay(list);
                }
            }
        };
    }

    private static IMInterface.ConversationFilter create(ConversationFilterType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case Shopping:
                return new ShoppingFilter();
            case CampusHr:
                return new CampusHrFilter();
            case CampusStudent:
                return new CampusStudentFilter();
            case CommonSecondaryConversation:
                return new SecondaryConversationFilter();
            default:
                return null;
        }
    }
}
