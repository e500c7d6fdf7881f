/*
 * Supplies the current user's nickname to the IM extension layer by delegating each call to the
 * user engine's implementation.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.wukong.im.ExtensionInfoProvider;

import org.jetbrains.annotations.Nullable;

/**
 * 说明：提供当前用户昵称
 */
public class CurrentNickProvider implements ExtensionInfoProvider {
    @Override
    @Nullable
    public String getCurrentNick() {
        return UserEngineInterface.getInterfaceImpl().getCurrentNick();
    }
}
