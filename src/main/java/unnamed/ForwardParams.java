/*
 * Generic base for forward parameters: the activity, the target conversation, an input of any type
 * and a callback typed by the output. Subclasses choose whether the input is one message or a
 * list, and what the callback receives. isValid and the constructor's null filtering together
 * ensure that valid collection input is non-empty and holds no null entries. Optional string
 * extras can be attached and read back by key.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ForwardParams<Input, Output> {
    public Activity activity;
    public Conversation conversation;
    /**
     * Either a single Message or a List of Message in the subclasses.
     */
    public Input input;
    public Callback<Output> callback;
    /**
     * Created only on the first putExtra, so getExtra must handle a null map.
     */
    private ConcurrentHashMap<String, String> extras;


    public ForwardParams(Activity activity, Conversation conversation, Input input) {
        this.activity = activity;
        this.conversation = conversation;
        // Nulls are removed from the caller's collection itself, not from a copy, before it is
        // stored.
        if (input instanceof Collection) {
            ((Collection) input).removeAll(Collections.singleton(null));
        }
        this.input = input;
    }

    public void setCallback(Callback<Output> callback) {
        this.callback = callback;
    }

    public boolean isValid() {
        // Example: a list that held only nulls is empty after the constructor, so it fails here.
        return activity != null &&
                conversation != null &&
                input != null &&
                (!(input instanceof Collection) || !((Collection) input).isEmpty());
    }

    public void putExtra(String key, String value){
        if (extras == null){
            extras = new ConcurrentHashMap<String, String>();
        }
        // An empty key or value is ignored rather than stored; the map is created even then.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            extras.put(key, value);
        }
    }

    public String getExtra(String key){
        String result = null;
        // Returns null for a key that was never stored, and also when no extras exist.
        if (extras != null) {
            result = extras.get(key);
        }
        return result;
    }

    public String toString() {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append("activity=").append(this.activity);
        sb.append(", conversation=").append(this.conversation);
        sb.append(", messages=").append(this.input);
        sb.append(", callback=").append(this.callback);
        return sb.toString();
    }

    /**
     * Each subclass decides which ForwardType values count as an encrypted file.
     */
    public abstract boolean hasEncryptFile();
}
