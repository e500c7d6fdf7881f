/*
 * Supplies sticker package data by delegating each request to the EmotionPackageService looked up
 * through ServiceLocator3 at call time and converting its models into the objects handed to the
 * listener. Each method first builds a callback wrapper around the listener, then either passes it
 * to the service or, when the arguments or the service are unusable, reports an "err_parameter"
 * error through that same wrapper. One lazily created instance is shared through getInstance.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageDetailModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageList;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;
import com.alibaba.android.dingtalkim.models.idl.service.EmotionPackageService;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link EmotionPackageProvider}的实现类，为单例模式。
 *
 */
public class EmotionPackageRepository implements EmotionPackageProvider {
    /**
     * Assigned only inside getInstance, on its first call.
     */
    private static EmotionPackageRepository instance;

    /**
     * The whole method is synchronized, so concurrent first calls cannot create two instances;
     * callers see only the provider interface.
     */
    public synchronized static EmotionPackageProvider getInstance() {
        if (null == instance) {
            instance = new EmotionPackageRepository();
        }
        return instance;
    }

    @Override
    public void getEmotionPackageList(long version, final DataListener2<EmotionPackageList2> listener) {
        MappedListenerCallback<EmotionPackageList, EmotionPackageList2> mappedListenerCallback = new MappedListenerCallback<EmotionPackageList, EmotionPackageList2>(listener) {

            @Override
            public EmotionPackageList2 transform(EmotionPackageList emotionPackageList) {
                return EmotionPackageList2.fromModel(emotionPackageList);
            }
        };
        EmotionPackageService emotionPackageService = ServiceLocator3.getService(
                EmotionPackageService.class);
        if (emotionPackageService != null) {
            emotionPackageService.getEmotionPackageList(version, mappedListenerCallback);
        } else {
            // The error is reported through the wrapper rather than directly on the listener.
            mappedListenerCallback.reportError(
                    "err_parameter",
                    "service is null");
        }
    }

    @Override
    public void getEmotionPackageDetail(long packageId, final DataListener2<EmotionPackageDetail> listener) {
        MappedListenerCallback<EmotionPackageDetailModel, EmotionPackageDetail> mappedListenerCallback = new MappedListenerCallback<EmotionPackageDetailModel, EmotionPackageDetail>(listener) {

            @Override
            public EmotionPackageDetail transform(EmotionPackageDetailModel emotionPackageDetailModel) {
                return EmotionPackageDetail.fromModel(emotionPackageDetailModel);
            }
        };
        EmotionPackageService emotionPackageService = ServiceLocator3.getService(
                EmotionPackageService.class);
        // A negative id and a missing service share one error message about the id; an id of 0 is
        // accepted and sent.
        if (packageId < 0 || emotionPackageService == null) {
            mappedListenerCallback.reportError(
                    "err_parameter",
                    "packageId is invalid");
            return;
        }
        emotionPackageService.getEmotionPackageDetail(packageId, mappedListenerCallback);
    }

    @Override
    public void purchaseEmotionPackage(long packageId, DataListener2<Void> listener) {
        // A purchase returns no data, so a plain ListenerCallback with no transform step is
        // enough.
        ListenerCallback<Void> mappedListenerCallback = new ListenerCallback<Void>(listener) {
        };
        EmotionPackageService emotionPackageService = ServiceLocator3.getService(
                EmotionPackageService.class);
        if (packageId < 0 || emotionPackageService == null) {
            mappedListenerCallback.reportError(
                    "err_parameter",
                    "packageId is invalid");
            return;
        }
        emotionPackageService.purchaseEmotionPackage(packageId, mappedListenerCallback);
    }

    @Override
    public void getPurchasedEmotionPackages(DataListener2<List<EmotionPackageObject>> listener) {
        MappedListenerCallback<List<EmotionPackageModel>, List<EmotionPackageObject>> mappedListenerCallback = new MappedListenerCallback<List<EmotionPackageModel>, List<EmotionPackageObject>>(listener) {
            @Override
            public List<EmotionPackageObject> transform(List<EmotionPackageModel> emotionPackageModels) {
                // The result is never null: null or empty input yields an empty list, and models
                // that fromIdl cannot convert are skipped, so five models with one unconvertible
                // give four objects.
                List<EmotionPackageObject> packageList = new ArrayList<EmotionPackageObject>();
                if (emotionPackageModels != null && emotionPackageModels.size() > 0) {
                    for (EmotionPackageModel emotionPackageModel : emotionPackageModels) {
                        EmotionPackageObject packageObject = EmotionPackageObject.fromIdl(emotionPackageModel);
                        if (packageObject != null) {
                            packageList.add(packageObject);
                        }
                    }
                }
                return packageList;
            }
        };
        EmotionPackageService emotionPackageService = ServiceLocator3.getService(
                EmotionPackageService.class);
        if (emotionPackageService == null) {
            mappedListenerCallback.reportError(
                    "err_parameter",
                    "service is null");
            return;
        }
        // The purchased packages come from the service's purchase-history call.
        emotionPackageService.getEmotionPackagePurchaseHistory(mappedListenerCallback);
    }
}
