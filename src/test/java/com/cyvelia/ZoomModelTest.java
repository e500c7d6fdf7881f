package com.cyvelia;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.PathOp;
import unnamed.PathVisitor;

/**
 * A pinch on the document view as ZoomModel records it: the zoom is kept between the limits and
 * the recorded changes, replayed to a listener, give start, each change (new and old zoom) and one
 * end.
 */
public class ZoomModelTest {

	@Test
	public void pinchIsClampedAndRecordedOnce() {
		ZoomModel model = new ZoomModel();
		model.startZoom();
		model.setZoom(1.5f);
		model.setZoom(2.5f);
		model.setZoom(2.0f);
		model.endZoom();
		model.endZoom();

		final List<String> events = new ArrayList<String>();
		final PathVisitor listener = new PathVisitor() {
			public void moveTo(float zoom, float previous) {
				events.add("zoom " + zoom + " from " + previous);
			}

			public void close() {
				events.add("start");
			}

			public void end() {
				events.add("end");
			}
		};
		model.forEach(item -> ((PathOp) item).dispatch(listener));

		assertEquals(2.0f, model.getZoom(), 0f);
		assertEquals(ZoomModel.ZoomStatus.Zoom_End, model.getZoomStatus());
		assertEquals("[start, zoom 1.5 from 1.0, zoom 2.0 from 1.5, end]", events.toString());
	}
}
