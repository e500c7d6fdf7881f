/*
 * Loads and caches the current user's profile extension object. getUserProfile first decodes an
 * encrypted binary copy stored per user id. If that fails, it falls back to JSON content from the
 * contact interface and writes a successful result back in binary form. After each load attempt it
 * passes the profile to the converter listener and saves the organisation ids, and a null result
 * is logged on a background thread. The other getters only read the profile already held and never
 * trigger a load.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.obuf.android.OBuf;
import com.alibaba.obuf.android.scheme.Scheme;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class UserProfileManager {

    private static volatile UserProfileManager instance;
    UserProfileExtensionObject userProfile;
    /**
     * -2 marks the id as not yet read; getCurrentUserId replaces it on the first call.
     */
    private long userId = -2;
    private Map<Long, String> orgNames = new HashMap<>();
    private ProfileConverterListener converterListener;
    /**
     * Static Gson shared by all callers. It is set up in getInstance and rebuilt by getGson if
     * still null, handles only fields marked with Expose, and uses a custom Date adapter.
     */
    private static Gson gson;

    /**
     * Fetched once here. Without a contact interface the listener stays null and profile loads
     * skip the conversion step.
     */
    private UserProfileManager() {
        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        if (contactInterface != null) {
            converterListener = contactInterface.getUserProfileLocalizationConverter();
        }
    }

    public ProfileConverterListener getConverterListener() {
        return converterListener;
    }

    public static UserProfileManager getInstance() {
        if (instance == null) {
            synchronized (UserProfileManager.class) {
                if (instance == null) {
                    instance = new UserProfileManager();
                    gson = new GsonBuilder().registerTypeAdapter(
                                    Date.class, new DateJsonAdapter())
                            .serializeNulls().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();
                }
            }
        }
        return instance;
    }

    /**
     * A non-null profile short-circuits every later call. A failed load leaves the field null, so
     * the next call retries both sources. infoStr records why the JSON fallback failed, for the
     * log at the end.
     */
    public final UserProfileExtensionObject getUserProfile() {
        String infoStr = null;
        if (userProfile == null) {
            synchronized (UserProfileManager.class) {
                if (userProfile == null) {
                    try {
                        // Keyed by the user id string and my_user_model. An empty or missing
                        // result skips decoding so the JSON path runs.
                        byte[] modelData = EncryptedFileStore.readBytes(String.valueOf(getCurrentUserId()), "my_user_model");
                        if (modelData != null && modelData.length > 0) {
                            userProfile = (UserProfileExtensionObject) OBuf.toObject(modelData, UserProfileExtensionObject.class, false, new Scheme.Builder() {
                            });
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    // Fall back to the JSON content and cache it in binary form
                    if (userProfile == null) {
                        try {
                            String jsonData = ContactInterface.getInterfaceImpl().getJsonContentByKey(
                                    "my_user_model" + getCurrentUserId());
                            if (!TextUtils.isEmpty(jsonData)) {
                                JsonReader reader = new JsonReader(new StringReader(jsonData));
                                // Lenient reading lets slightly malformed JSON still parse instead
                                // of throwing.
                                reader.setLenient(true);
                                final UserProfileExtensionObject fromJson = JsonUtils.fromJson(getGson(),
                                        reader, UserProfileExtensionObject.class);
                                if (fromJson != null) {
                                    userProfile = fromJson;
                                    try {
                                        // A failed binary write is only printed; the profile
                                        // parsed from JSON is still used.
                                        byte[] value = OBuf.toByteArray(userProfile, new Scheme.Builder() {
                                        });
                                        EncryptedFileStore.writeBytes(String.valueOf(getCurrentUserId()), "my_user_model", value);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    infoStr = "get user extention json convert to object null";
                                }
                            } else {
                                infoStr = "get user extention json data null: " + getCurrentUserId();
                            }
                        } catch (Throwable throwable) {
                            infoStr = "get user extention exception:" + throwable.getMessage();
                            throwable.printStackTrace();
                        }
                    }
                    if (converterListener != null && userProfile != null) {
                        converterListener.onProfileConverted(userProfile);
                    }
                    // Runs even when loading failed, which then stores an empty org id list.
                    UserOrgCache.getInstance().saveOrgIds(userProfile);
                }
            }
        }

        if (userProfile == null) {
            logError(TextHelper.concat(new String[]{"return get user extention null, ", infoStr}));
        }

        return userProfile;
    }

    public long getCurrentUserId() {
        // Read once from preferences and reported to the login status helper; later calls return
        // the cached value.
        if (userId == -2) {
            userId = PreferenceUtils2.getLong(DingtalkBase.getInstance().getApplication(), "pref_user_id");
            LoginStatusUtils.markLoggedIn(userId);
        }
        return userId;
    }

    public String getMobile() {
        // Uses only an already loaded profile, and returns an empty string rather than null when
        // none is loaded.
        return userProfile != null ? userProfile.mobile : "";
    }

    /**
     * get orgusername
     */
    public String getOrgUserName(final long orgId) {
        // Returns the orgUserName of the first non-null employee entry with a matching orgId.
        // Returns null when nothing matches or no profile is loaded.
        if (userProfile != null && userProfile.orgEmployees != null && userProfile.orgEmployees.size() > 0) {
            for (OrgEmployeeExtensionObject mExtensionObject : userProfile.orgEmployees) {
                if (mExtensionObject == null || mExtensionObject.orgId != orgId) {
                    continue;
                }
                return mExtensionObject.orgUserName;
            }
        }
        return null;
    }

    public static class TextHolder {
        public String value;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(
                            Date.class, new DateJsonAdapter())
                    .serializeNulls().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    /**
     * Empty messages are dropped. Others are logged on a thread obtained under the name
     * UserEngine, with the process name appended.
     */
    private void logError(final String info) {
        if (!TextUtils.isEmpty(info)) {
            ToastUtils5.getThread("UserEngine").start(new Runnable() {
                @Override
                public void run() {
                    TraceLogger2.logError("user_lg", "UserEngine", TextHelper.concat(new String[]{info, ", process: ", DingtalkBase.getInstance().getDDContext().getProcessName()}));
                }
            });
        }
    }
}
