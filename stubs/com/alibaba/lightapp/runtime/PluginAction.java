// Stand-in for the web-app runtime's plugin action mark (com.alibaba.lightapp.runtime, not
// published): a plugin method the page may call by name; async says whether it runs off the page's
// thread.
package com.alibaba.lightapp.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginAction {
    boolean async() default true;
}
