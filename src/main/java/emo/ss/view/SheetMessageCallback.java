package emo.ss.view;

/** The callback through which a sheet view passes its messages (SheetView holds one; no member is called yet). */
interface SheetMessageCallback {
}
