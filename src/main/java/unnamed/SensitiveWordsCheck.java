/*
 * Concrete sensitive-words check that only supplies a fixed description; the context and model it
 * works with are held by SensitiveWordsCheckBase.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

public final class SensitiveWordsCheck extends SensitiveWordsCheckBase 
{
    public SensitiveWordsCheck(Context context, SensitiveWordsModel model)
    {
        super(context, model);
    }

    @Override
    public final void initDescription() {
        description = "当前逻辑的简单描述";
    }

}
