/*
 * Declares an abstract fragment type with no members of its own, extending DingtalkBaseFragment,
 * for subclasses to build on.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

public abstract class AbsHomeContactFragment extends DingtalkBaseFragment {
}
