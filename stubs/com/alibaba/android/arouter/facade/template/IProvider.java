// Stand-in for ARouter's IProvider (com.alibaba:arouter-api): a service reached by its @Route path,
// made once and initialised with the application context.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
