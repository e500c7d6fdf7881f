/*
 * Holds the context and SensitiveWordsModel for a sensitive-words check; each subclass implements
 * initDescription, which is expected to fill the protected description field.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

public abstract class SensitiveWordsCheckBase
{

    protected Context context;
    protected SensitiveWordsModel model;
    protected String description;
    private static final String TAG = SensitiveWordsCheckBase.class.getSimpleName();

    public SensitiveWordsCheckBase(Context context, SensitiveWordsModel model)
    {
        this.context = context;
        this.model = model;
    }

    public abstract void initDescription();
}
