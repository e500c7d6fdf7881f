package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.dinggov.bundle.base.BaseBizPageResultResponse;
import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.EnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The contact search: a StaffQuery built as the search screen builds it goes through ContactService
 * (as ContactActivator registers it) to the staff service, whose server answer is given by a
 * RequestSender standing in for the wire.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    @Test
    public void staffPageSearchSendsTheFiltersAndHandsBackThePage() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        ServiceLocator.registerService(ConfigProvider.class, new ConfigProvider() {
            @Override
            public EnvConfig getEnvConfig() {
                return type -> "https://gateway.test";
            }

            @Override
            public String getConfig(String key) {
                return null;
            }

            @Override
            public String getDefaultHomePage() {
                return null;
            }
        });
        final List<NetworkRequest> sent = new ArrayList<>();
        ServiceLocator.registerService(RequestSender.class, new RequestSender() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
                sent.add(request);
                BaseBizPageResultResponse<JSONObject> page = new BaseBizPageResultResponse<>();
                page.success = true;
                page.pageSize = 20;
                page.totalSize = 1;
                page.data = Collections.singletonList(JSONObject.parseObject("{\"account\":{\"nickName\":\"Han Meimei\",\"id\":77}}"));
                ((ApiCallback<BaseBizPageResultResponse<JSONObject>>) callback).onSuccess(page);
                return null;
            }
        });
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        ServiceLocator.registerService(ContactService.class, new ContactService());

        StaffQuery query = new StaffQuery.StaffQueryBuilder()
                .setNameKeywords("Han")
                .addRelateAreaCode("area-1")
                .addBusinessLineCode("line-2")
                .addRelateOrgCodes(Collections.singletonList("org-3"))
                .setNeedDetail(true)
                .build();
        final Object[] got = new Object[2];
        ServiceLocator.getService(ContactService.class).queryStaffPage(query, 2, 20, new EncryptCallback<PageResult<Staff>>() {
            @Override
            public void onSuccess(PageResult<Staff> result) {
                got[0] = result;
            }

            @Override
            public void onFailure(ErrorResult error) {
                got[1] = error;
            }
        });

        assertNull(got[1]);
        assertEquals(1, sent.size());
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, String> e : sent.get(0).getParams().entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        assertEquals("Han", params.get("nameKeywords"));
        assertEquals("2", params.get("pageNo"));
        assertEquals("area-1", params.get("cascadeDivisionCodes"));
        assertEquals("line-2", params.get("cascadeBusinessStripCodes"));
        assertEquals("org-3", params.get("cascadeOrganizationCodes"));
        assertEquals("true", params.get("needBaseProperties"));
        PageResult<Staff> page = (PageResult<Staff>) got[0];
        assertEquals(1, page.getList().size());
        assertEquals("Han Meimei", page.getList().get(0).getName());
        assertEquals(77L, page.getList().get(0).getAccountId());
    }

    @Test
    public void areaListOfAnAreaWithoutSubdivisionsComesBackEmpty() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        ServiceLocator.registerService(ConfigProvider.class, new ConfigProvider() {
            @Override
            public EnvConfig getEnvConfig() {
                return type -> "https://gateway.test";
            }

            @Override
            public String getConfig(String key) {
                return null;
            }

            @Override
            public String getDefaultHomePage() {
                return null;
            }
        });
        ServiceLocator.registerService(RequestSender.class, new RequestSender() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
                ((ApiCallback<JSONObject>) callback).onSuccess(JSONObject.parseObject("{\"success\":true,\"pageSize\":100,\"currentPage\":1,\"totalSize\":0}"));
                return null;
            }
        });
        final Object[] got = new Object[1];
        new StaffRemoteService().listAreas(7L, "area-1", new ApiCallback<List<Area>>() {
            @Override
            public void onSuccess(List<Area> areas) {
                got[0] = areas;
            }

            @Override
            public void onFailure(ErrorResult error) {
                got[0] = error;
            }
        });

        assertEquals(Collections.emptyList(), got[0]);
    }
}
