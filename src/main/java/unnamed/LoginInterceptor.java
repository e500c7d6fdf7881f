package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 登录拦截器
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    private Context context = null;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Only this exact path is redirected. Any other path, including ones that differ by a
        // query or a trailing slash, passes through unchanged.
        if(postcard.getPath().equals("/account/login.html")){
            // Navigates with the context stored in init and keeps the caller's extras (an
            // "account" to fill in) and enter and exit animations.
            Router.getInstance().build("/xuexixingshui/login.html")
                    .with(postcard.getExtras())
                    .withTransition(postcard.getEnterAnim(), postcard.getExitAnim())
                    .navigation(context);
            // Stops the original navigation so only the redirected page opens.
            callback.onInterrupt(null);
        }else{
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        Log.d("LoginInterceptor","拦截器初始化");
        this.context = context;
    }

}
