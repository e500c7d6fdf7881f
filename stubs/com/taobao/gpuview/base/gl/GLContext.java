// Stand-in for the effect renderer of the media engine (com.taobao.gpuview): an OpenGL context. There is no GL here.
package com.taobao.gpuview.base.gl;

public class GLContext {
}
