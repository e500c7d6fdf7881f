package emo.fc.layout;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
import emo.wp.model.ComposeElement;

/** The rows of the elements a reader has queued, moved when paragraph rows go in before them. */
public class DocStructureUtilTest {

	/** A document whose every offset lies in the given area row (101 main text ... 105). */
	private static DocumentModel documentInArea(int area) {
		DocumentView view = (DocumentView) Proxy.newProxyInstance(DocumentView.class.getClassLoader(),
				new Class<?>[] {DocumentView.class}, (p, m, a) -> "getRangeRow".equals(m.getName()) ? area : null);
		return (DocumentModel) Proxy.newProxyInstance(DocumentModel.class.getClassLoader(),
				new Class<?>[] {DocumentModel.class}, (p, m, a) -> "getIterator".equals(m.getName()) ? view : null);
	}

	/** A row added in area 104 moves the queued elements of the later area 105, not its own. */
	@Test
	public void aRowAddedInArea104MovesTheQueued105ElementsOnly() {
		DocStructureUtil.RowChangeSet set = new DocStructureUtil.RowChangeSet();
		ComposeElement in104 = new ComposeElement(null, 10, 12, 0, (short) 0);
		ComposeElement in105 = new ComposeElement(null, 20, 22, 0, (short) 0);
		set.elements104.add(in104);
		set.elements105.add(in105);

		set.shiftElementRows(documentInArea(104), 3L << 60, 1);

		assertEquals(10, in104.getStartParaRow(null));
		assertEquals(21, in105.getStartParaRow(null));
	}
}
