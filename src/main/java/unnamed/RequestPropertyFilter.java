package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Puts the properties added to it on the request as headers, before it is sent (SpeechTranslateClient
 * sends the conversation a voice translation sticks to as "uip"). A property without a value is
 * left out.
 */
public class RequestPropertyFilter implements RequestFilter {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public void addProperty(String name, String value) {
        properties.put(name, value);
    }

    @Override
    public void apply(RequestContext requestContext) {
        for (Map.Entry<String, String> property : properties.entrySet()) {
            if (property.getValue() != null) {
                requestContext.getRequestBuilder().header(property.getKey(), property.getValue());
            }
        }
    }
}
