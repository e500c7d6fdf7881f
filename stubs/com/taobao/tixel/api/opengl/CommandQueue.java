// Stand-in for the media engine's GL command queue (com.taobao.tixel.api.opengl): there is no GL thread here.
package com.taobao.tixel.api.opengl;

public class CommandQueue {
}
