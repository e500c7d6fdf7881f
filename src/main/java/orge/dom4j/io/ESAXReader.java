package orge.dom4j.io;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.ElementPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import orge.dom4j.ElementHandler;

/**
 * dom4j's SAXReader that also reads with a table of element handlers by path ("/document/body/p/",
 * a trailing '/' allowed): each handler is called as its elements are read, and an element whose
 * handler's onEnd returns 1 is taken out of the tree. It reads without fetching external entities or DTDs.
 */
public class ESAXReader extends SAXReader {

	private static final EntityResolver NO_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	public ESAXReader() {
		super();
		setEntityResolver(NO_ENTITIES);
	}

	public ESAXReader(boolean validating) {
		super(validating);
		setEntityResolver(NO_ENTITIES);
	}

	public Document read(InputStream in, Map<String, ElementHandler> handlers) throws DocumentException {
		if (handlers == null) {
			return read(in);
		}
		String[] paths = new String[handlers.size()];
		int i = 0;
		for (Map.Entry<String, ElementHandler> e : handlers.entrySet()) {
			String path = e.getKey();
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			paths[i++] = path;
			final ElementHandler handler = e.getValue();
			addHandler(path, new org.dom4j.ElementHandler() {
				@Override
				public void onStart(ElementPath elementPath) {
					handler.onStart(elementPath);
				}

				@Override
				public void onEnd(ElementPath elementPath) {
					if (handler.onEnd(elementPath) == 1) {
						elementPath.getCurrent().detach();
					}
				}
			});
		}
		try {
			return read(in);
		} finally {
			for (String path : paths) {
				removeHandler(path);
			}
		}
	}
}
