/*
 * Adapts DataListener2 by casting each received object to Void and passing it on to onVoidData.
 * Any non-null object that is not a Void makes the cast throw ClassCastException. The progress and
 * exception callbacks do nothing.
 */
package unnamed;

public class DataCallbackAdapter implements DataListener2
{
    @Override
    public void onDataReceived(Object object)
    {
        onVoidData((Void) object);
    }

    public void onVoidData(Void object)
    {

    }

    @Override
    public void onProgress(Object o, int i)
    {

    }

    @Override
    public void onException(String code, String reason)
    {

    }
}
