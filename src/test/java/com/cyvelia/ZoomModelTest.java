package com.cyvelia;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.PathVisitor;

/**
 * A pinch on the document view as ZoomModel sends it: the zoom is kept between the limits and a
 * listener (the document view adds itself) gets start, each change (new and old zoom) and one end.
 */
public class ZoomModelTest {

	@Test
	public void pinchIsClampedAndSentOnce() {
		ZoomModel model = new ZoomModel();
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
		model.add(listener);
		model.startZoom();
		model.setZoom(1.5f);
		model.setZoom(2.5f);
		model.setZoom(2.0f);
		model.endZoom();
		model.endZoom();

		assertEquals(2.0f, model.getZoom(), 0f);
		assertEquals(ZoomModel.ZoomStatus.Zoom_End, model.getZoomStatus());
		assertEquals("[start, zoom 1.5 from 1.0, zoom 2.0 from 1.5, end]", events.toString());
	}
}
