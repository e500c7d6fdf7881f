/*
 * Adds the header dt with value p to each request it filters, through one lazily created shared
 * instance.
 */
package unnamed;

public class DtHeaderFilter implements RequestFilter {
	private static DtHeaderFilter instance;

	public static DtHeaderFilter getInstance() {
		if (instance == null) {
			instance = new DtHeaderFilter();
		}
		return instance;
	}

	@Override
	public void apply(RequestContext context) {
		context.getRequestBuilder().header("dt", "p");
	}

	private DtHeaderFilter() {
	}
}
