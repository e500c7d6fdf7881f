/*
 * Router interceptor that redirects navigation for the settings path to another settings page,
 * keeping the original enter and exit animations, and stops the original route with onInterrupt.
 * Every other path continues unchanged. The redirect uses the context saved in init, and the
 * caller's extras are not passed on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * setting拦截器
 */
@Interceptor(priority = 2)
public class SettingInterceptor implements IInterceptor {

    private Context context = null;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if(postcard.getPath().equals("/setting/main.html")){
            Log.d("SettingInterceptor","进行拦截 dev --");
            Router.getInstance().build("/xuexixingshui/setting.html")
                    .withTransition(postcard.getEnterAnim(), postcard.getExitAnim())
                    .navigation(context);
            callback.onInterrupt(null);
        }else{
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        Log.d("SettingInterceptor","拦截器初始化");
        this.context = context;
    }

}
