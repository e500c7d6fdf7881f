/*
 * Creates a presenter by reflection from the first type argument of a view class's generic
 * superclass, climbing through MvpView superclasses until one is parameterized.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PresenterUtils
{

    public static <T> T createPresenter(Class cls)
    {
        T presenter=null;
        if (cls == null)
        {
            TraceLogger2.logError("mvp","PresenterUtils","class null");
            return null;
        }
        else if (isParameterizedType(cls))
        {
            try
            {
                // Example: for a class whose superclass is declared as Base<P, Q>, types[0] is P,
                // which is instantiated through its no-argument constructor only if it implements
                // BasePresenter4.
                Type[] types = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
                if (types != null && types.length > 0)
                {
                    Class<T> presenterCls = (Class<T>) ReflectionUtils.loadClass(types[0]);
                    if (presenterCls == null)
                    {
                        TraceLogger2.logError("mvp","PresenterUtils","get presenter class null");
                    }
                    else if (BasePresenter4.class.isAssignableFrom(presenterCls))
                    {
                        presenter= presenterCls.newInstance();
                    }
                    else
                    {
                        TraceLogger2.logError("mvp","PresenterUtils","presenter error ，not extends BasePresenter");
                    }
                } else
                {
                    TraceLogger2.logError("mvp","PresenterUtils","activity or fragment has not presenter");
                }
            }
            catch (Exception e)
            {
                // Any reflection failure, such as a missing no-argument constructor, is logged and
                // null is returned.
                TraceLogger2.logError("mvp","PresenterUtils",e.getMessage());
                e.printStackTrace();
            }
        }
        else if(cls!=null&& MvpView.class.isAssignableFrom(cls))
        {
            // A superclass without type arguments on an MvpView class moves the search one level
            // up; a parameterized one that yields no presenter does not.
            return createPresenter(cls.getSuperclass());
        }
        else
        {
            TraceLogger2.logError("mvp","PresenterUtils","is not parameterized type");
        }
        return presenter;
    }

    private static boolean isParameterizedType(Class cls)
    {
        if (cls == null)
        {
            TraceLogger2.logError("mvp","PresenterUtils"," isParameterizedType class null");
            return false;
        }

        Type type = cls.getGenericSuperclass();
        // True when the direct superclass is written with type arguments.
        return (type != null && ParameterizedType.class.isAssignableFrom(type.getClass()));
    }


}
