package com.camera.function.main.glessential;

/**
 * Stand-in for the GL task that restores the preview after a capture. The renderer stand-in has
 * no GL surface to restore, so it makes no GL calls; it only marks its place in the queue.
 */
public class GLRenderTask implements Runnable {
    final GLRender render;

    public GLRenderTask(GLRender render) {
        this.render = render;
    }

    @Override
    public void run() {
    }
}
