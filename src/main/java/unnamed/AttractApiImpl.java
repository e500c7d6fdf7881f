/*
 * Implements the attract operations by looking up ImAttractIService through ServiceLocator3 on
 * each call and forwarding the arguments with a callback that wraps the caller's DataListener2.
 * The conversation call wraps the listener in a plain ListenerCallback, so the service's String is
 * delivered without conversion. The other three use MappedListenerCallback subclasses whose
 * transform turns the service's IDL model into the object type the listener expects. No state is
 * kept between calls.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.GuideChatEmotionObject;
import com.alibaba.android.dingtalkim.models.AttractModelObject;
import com.alibaba.android.dingtalkim.models.idl.DeptGroupActivityCardModel;
import com.alibaba.android.dingtalkim.models.idl.GroupActivityCardDo;
import com.alibaba.android.dingtalkim.models.idl.GuideChatEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.service.ImAttractIService;

public class AttractApiImpl implements AttractApi {

    @Override
    public void attractInConversation2(AttractModelObject attractModelObject, DataListener2<String> listener) {
        // The trailing braces create an anonymous ListenerCallback subclass that overrides
        // nothing, so no conversion step is added.
        ListenerCallback<String> handler = new ListenerCallback<String>(listener) {};
        ImAttractIService imAttractIService = ServiceLocator3.getService(ImAttractIService.class);
        // AttractModelObject.toIdl converts the model object to its IDL form before it is handed
        // to the service.
        imAttractIService.attractInConversation(AttractModelObject.toIdl(attractModelObject), handler);
    }

    @Override
    public void attractInNewFriendScene2(String cid, DataListener2<GuideChatEmotionObject> listener) {
        // The new-friend and new-member scenes build the same conversion through
        // GuideChatEmotionConverter.convertModel. They differ only in the service method they
        // call.
        MappedListenerCallback<GuideChatEmotionModel, GuideChatEmotionObject> handler =
                new MappedListenerCallback<GuideChatEmotionModel, GuideChatEmotionObject>(listener) {
                    @Override
                    public GuideChatEmotionObject transform(GuideChatEmotionModel model) {
                        return GuideChatEmotionConverter.convertModel(model);
                    }
                };

        ImAttractIService imAttractI = ServiceLocator3.getService(ImAttractIService.class);
        imAttractI.attractInNewFriendScene(cid, handler);

    }

    @Override
    public void attractInNewMemberScene2(String cid, DataListener2<GuideChatEmotionObject> listener) {
        MappedListenerCallback<GuideChatEmotionModel, GuideChatEmotionObject> handler =
                new MappedListenerCallback<GuideChatEmotionModel, GuideChatEmotionObject>(listener) {
                    @Override
                    public GuideChatEmotionObject transform(GuideChatEmotionModel model) {
                        return GuideChatEmotionConverter.convertModel(model);
                    }
                };

        ImAttractIService imAttractI = ServiceLocator3.getService(ImAttractIService.class);
        imAttractI.attractInNewMemberScene(cid, handler);

    }

    @Override
    public void getDeptGroupActivityCard2(String cid, String activityCode, DataListener2<GroupActivityCardDo> listener) {
        MappedListenerCallback<DeptGroupActivityCardModel, GroupActivityCardDo> handler = new MappedListenerCallback<DeptGroupActivityCardModel, GroupActivityCardDo>(listener) {
            @Override
            public GroupActivityCardDo transform(DeptGroupActivityCardModel deptGroupActivityCardModel) {
                // GroupActivityCardDo.fromIdl turns the department card model into the card object
                // that the listener receives.
                return GroupActivityCardDo.fromIdl(deptGroupActivityCardModel);
            }
        };
        ImAttractIService imAttractI = ServiceLocator3.getService(ImAttractIService.class);
        imAttractI.getDeptGroupActivityCard(cid, activityCode, handler);
    }
}
