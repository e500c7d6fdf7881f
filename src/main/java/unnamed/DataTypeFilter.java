/*
 * A single shared filter that sets header "dt" to "p" on each request; the holder class creates
 * the instance on first use.
 */
package unnamed;

/**
 * @hide
 */
public class DataTypeFilter implements RequestFilter {

    static class Holder {
        public static DataTypeFilter INSTANCE = new DataTypeFilter();

        private Holder() {
        }
    }

    private DataTypeFilter() {
    }

    public static DataTypeFilter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void apply(RequestContext requestContext) {
        requestContext.getRequestBuilder().header("dt", "p");
    }
}
