/*
 * Singleton front over IDLOneboxService for onebox data: newest items, business and work item
 * pages, read marks, actions and removal. Each method builds a MappedListenerCallback around the
 * caller's listener, looks up the service through ServiceLocator3 and sends the request. transform
 * converts the returned models into the object types the caller sees. Several methods first reject
 * an id of zero with an immediate onException on the calling thread, while removeWorkItems posts
 * its rejection to the main handler. List results keep the service's order, and a null list stays
 * null rather than becoming empty.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ActionObject;
import com.alibaba.android.dingtalkim.models.ActionResultObject;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.OneBoxObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.models.idl.ActionModel;
import com.alibaba.android.dingtalkim.models.idl.ActionResultModel;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModelList;
import com.alibaba.android.dingtalkim.models.idl.OneboxModel;
import com.alibaba.android.dingtalkim.models.idl.WorkItemModel;
import com.alibaba.android.dingtalkim.models.idl.service.IDLOneboxService;

import java.util.ArrayList;
import java.util.List;

public class OneboxApi {
    /**
     * Shared instance, set once by getInstance and never reset.
     */
    private static OneboxApi instance;

    /**
     * Lazily created on the first call; the synchronized method keeps two threads from creating
     * two instances.
     */
    public static synchronized OneboxApi getInstance() {
        if (instance == null) {
            instance = new OneboxApi();
        }

        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private OneboxApi() {
    }

    public void listNewest(long orgId, int bizId, DataListener2<OneBoxObject> dataListener2){

        // Only an orgId of zero is rejected, before any service lookup; negative values go
        // through. The listener must be non-null here, because it is called directly.
        if(0 == orgId){
            dataListener2.onException("", "openid is empty");
            return;
        }
        MappedListenerCallback<OneboxModel, OneBoxObject> requestHandler = new MappedListenerCallback<OneboxModel, OneBoxObject>(dataListener2) {

            @Override
            public OneBoxObject transform(OneboxModel oneboxModel) {
                // Each call returns what fromModelIDL gives when called on a fresh OneBoxObject.
                return new OneBoxObject().fromModelIDL(oneboxModel);
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        oneboxService.listNewest(orgId, bizId, requestHandler);
    }


    /**
     * 标记已阅
     */
     public void readBusinessItem(long orgId, long bizId, long itemId, DataListener2<Void> dataListener2) {
        if (0 == orgId) {
            dataListener2.onException("", "openid is empty");
            return;
        }
         MappedListenerCallback<Void, Void> requestHandler = new MappedListenerCallback<Void, Void>(dataListener2) {

             @Override
             public Void transform(Void oneboxModel) {
                 // The call has no payload, so transform always yields null and the listener sees
                 // only success or failure.
                 return null;
             }
         };

         IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
         // bizId and itemId go to the service unchecked; only orgId is validated above.
         oneboxService.readBusinessItem(orgId, bizId, itemId, requestHandler);
     }


    /**
     * 拉取
     */
    public void getBusinessItems(long orgId, long bizId, long lastSequenceId, int numToFetch, DataListener2<List<BusinessItemObject>> dataListener2) {
        if (0 == orgId) {
            dataListener2.onException("", "openid is empty");
            return;
        }
        MappedListenerCallback<List<BusinessItemModel>, List<BusinessItemObject>> requestHandler = new MappedListenerCallback<List<BusinessItemModel>, List<BusinessItemObject>>(dataListener2) {

            @Override
            public List<BusinessItemObject> transform(List<BusinessItemModel> oneboxmodels) {
                // A null model list maps to null and an empty one to an empty list; for example,
                // three models give three objects in the same order.
                List<BusinessItemObject> oneboxObjects = null;
                if (null != oneboxmodels) {
                    oneboxObjects = new ArrayList<>();
                    for (BusinessItemModel item: oneboxmodels) {
                        BusinessItemObject boxObject = new BusinessItemObject().fromIdlModel(item);
                        oneboxObjects.add(boxObject);
                    }
                }
                return oneboxObjects;
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        // lastSequenceId and numToFetch are forwarded without checks.
        oneboxService.getBusinessItems(orgId, bizId, lastSequenceId, numToFetch, requestHandler);
    }

    /**
     * 批量查询onebox数据
     */
    public void getWorkItemsBatch(long orgId, List<Long> bizId, long lastSequenceId, int pageSize, DataListener2<List<WorkItemObject>> dataListener2) {
        if (0 == orgId) {
            dataListener2.onException("", "openid is empty");
            return;
        }
        MappedListenerCallback<List<WorkItemModel>, List<WorkItemObject>> requestHandler = new MappedListenerCallback<List<WorkItemModel>, List<WorkItemObject>>(dataListener2) {

            @Override
            public List<WorkItemObject> transform(List<WorkItemModel> oneboxmodels) {
                // Same list conversion as getBusinessItems, producing WorkItemObject instances.
                List<WorkItemObject> oneboxObjects = null;
                if (null != oneboxmodels) {
                    oneboxObjects = new ArrayList<>();
                    for (WorkItemModel oneboxModel: oneboxmodels) {
                        WorkItemObject oneboxObject = new WorkItemObject().fromModelIDL(oneboxModel);
                        oneboxObjects.add(oneboxObject);
                    }
                }
                return oneboxObjects;
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        // bizId is a list here and is forwarded as given; a null or empty list is not checked.
        oneboxService.getWorkItemsBatch(orgId, bizId, lastSequenceId, pageSize, requestHandler);
    }


    public void getAllWorkItems(long orgId, long lastSequenceId, int pageSize, DataListener2<List<WorkItemObject>> dataListener2) {
        if (0 == orgId) {
            dataListener2.onException("", "openid is empty");
            return;
        }
        MappedListenerCallback<List<WorkItemModel>, List<WorkItemObject>> requestHandler = new MappedListenerCallback<List<WorkItemModel>, List<WorkItemObject>>(dataListener2) {

            @Override
            public List<WorkItemObject> transform(List<WorkItemModel> oneboxmodels) {
                // Identical to the mapper in getWorkItemsBatch; the two methods differ only in the
                // service call below.
                List<WorkItemObject> oneboxObjects = null;
                if (null != oneboxmodels) {
                    oneboxObjects = new ArrayList<>();
                    for (WorkItemModel oneboxModel: oneboxmodels) {
                        WorkItemObject oneboxObject = new WorkItemObject().fromModelIDL(oneboxModel);
                        oneboxObjects.add(oneboxObject);
                    }
                }
                return oneboxObjects;
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        // Unlike getWorkItemsBatch, no biz id is sent: getAllWorkItemsV2 takes only the org, the
        // sequence id and the page size.
        oneboxService.getAllWorkItemsV2(orgId, lastSequenceId, pageSize, requestHandler);
    }

    public void getOAConvOneboxV2(long convId, long topSequenceId, int numToFetch, DataListener2<OneBoxObject> listener) {
        // Here the conversation id is the one checked for zero, with the same immediate
        // onException.
        if (0 == convId) {
         listener.onException("", "orgId is empty");
         return;
        }
        MappedListenerCallback<OneboxModel, OneBoxObject> requestHandler = new MappedListenerCallback<OneboxModel, OneBoxObject>(listener) {

            @Override
            public OneBoxObject transform(OneboxModel oneboxModel) {
                return new OneBoxObject().fromModelIDL(oneboxModel);
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        oneboxService.getOAConvOneboxV2(convId, topSequenceId, numToFetch, requestHandler);
    }

    /**
     * 执行onebox action。
     *
     * @param model onebox的action model
     * @param dataListener2 data listener
     */
    public void doAction(ActionModel model, DataListener2<List<ActionObject>> dataListener2) {
        // No input check, so a null model goes straight to the service. The result list is
        // converted with the static ActionObject.fromModelIDL, and a null list stays null.
        MappedListenerCallback<List<ActionModel>, List<ActionObject>> requestHandler = new MappedListenerCallback<List<ActionModel>, List<ActionObject>>(dataListener2) {

            @Override
            public List<ActionObject> transform(List<ActionModel> oneboxModels) {
                List<ActionObject> objects = null;
                if (null != oneboxModels) {
                    objects = new ArrayList<>();
                    for (ActionModel oneboxModel:oneboxModels) {
                        ActionObject actionObject = ActionObject.fromModelIDL(oneboxModel);
                        objects.add(actionObject);
                    }
                }
                return objects;
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        oneboxService.doAction(model, requestHandler);
    }

    /**
     * 执行onebox action。
     *
     * @param model onebox的action model
     * @param dataListener2 data listener
     */
    public void doActionV2(ActionModel model, DataListener2<ActionResultObject> dataListener2) {
        // Returns a single result instead of a list: ActionResultObject.fromIdl converts the
        // service's ActionResultModel.
        MappedListenerCallback<ActionResultModel, ActionResultObject> requestHandler = new MappedListenerCallback<ActionResultModel, ActionResultObject>(dataListener2) {

            @Override
            public ActionResultObject transform(ActionResultModel resultModel) {
                return ActionResultObject.fromIdl(resultModel);
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        oneboxService.doActionV2(model, requestHandler);
    }

    public void getBusinessItemsByOpenIds(List<Long> openIds, long bizId, long lastSequenceId, int pageSize, DataListener2<BusinessItemPage> callback) {
        // No checks on openIds or the other ids. The whole model list is converted at once by
        // BusinessItemPage.fromModelList.
        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        MappedListenerCallback<BusinessItemModelList, BusinessItemPage> requestHandler = new MappedListenerCallback<BusinessItemModelList, BusinessItemPage>(callback) {

            @Override
            public BusinessItemPage transform(BusinessItemModelList itemModelList) {
                return BusinessItemPage.fromModelList(itemModelList);
            }
        };
        oneboxService.getBusinessItemsByOpenIds(openIds, bizId, lastSequenceId, pageSize, requestHandler);
    }

    public void removeWorkItems(final Long bizId, List<Long> openIds, final DataListener2<Void> callback) {
        // bizId goes through NumberParser.unbox and is rejected when the result is zero or less;
        // for example, 0 or -5 never reach the service.
        if (NumberParser.unbox(bizId) <= 0 ) {
            // The rejection is posted to the main handler, so the callback runs later on that
            // handler's thread, not before this method returns. callback is final so the Runnable
            // can use it.
            MainHandler2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onException("removeWorkItems", "orgId illegal!!!");
                }
            });
            return;
        }

        MappedListenerCallback<Void, Void> requestHandler = new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                // No payload, so the listener only learns success or failure.
                return null;
            }
        };

        IDLOneboxService oneboxService = ServiceLocator3.getService(IDLOneboxService.class);
        // openIds is forwarded unchecked; only bizId is validated above.
        oneboxService.removeWorkItems(bizId, openIds, requestHandler);

    }
}
