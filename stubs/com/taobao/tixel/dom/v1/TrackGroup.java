// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a group of tracks.
package com.taobao.tixel.dom.v1;

public class TrackGroup extends Track {
}
