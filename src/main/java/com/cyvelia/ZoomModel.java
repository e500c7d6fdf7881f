package com.cyvelia;

import unnamed.ClosePathOp;
import unnamed.ItemList;
import unnamed.MoveToOp;
import unnamed.PathVisitor;

public class ZoomModel extends ItemList {
    private float zoom = 1.0f;
    private float startZoomValue = 1.0f;
    private ZoomStatus zoomStatus = ZoomStatus.Zoom_End;
    private float maxZoom = 2.0f;
    private float minZoom = 1.0f;

    public enum ZoomStatus {
        Zoom_Start,
        Zoom_In,
        Zoom_End
    }

    public ZoomStatus getZoomStatus() {
        return zoomStatus;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setZoomStatus(ZoomStatus zoomStatus) {
        this.zoomStatus = zoomStatus;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public ZoomModel() {
    }

    public void setZoom(float newZoom) {
        // Clamps into [minZoom, maxZoom] before comparing, so with the defaults 1.0 to 2.0 a
        // request of 2.5 becomes 2.0. A value that clamps to the current zoom sends no event.
        newZoom = Math.min(Math.max(newZoom, minZoom), maxZoom);
        if (newZoom != zoom) {
            float previous = this.zoom;
            this.zoom = newZoom;
            // Re-arms endZoom so that each run of changes sends exactly one EndOp to the listeners.
            endNotified = false;
            zoomStatus = ZoomStatus.Zoom_In;
            this.forEach(new MoveToOp(newZoom, previous));
        }
    }

    public float getZoom() {
        return zoom;
    }

    private boolean endNotified;

    public void endZoom() {
        // Repeated endZoom calls send no further EndOp until setZoom changes the value again. The
        // status still becomes Zoom_End.
        if (!endNotified) {
            endNotified = true;
            this.forEach(new PathVisitor.EndOp());
        }
        zoomStatus = ZoomStatus.Zoom_End;
    }

    public void startZoom() {
        startZoomValue = zoom;
        this.forEach(new ClosePathOp());
    }
}
