// Device stand-in (part of standin.device): a GLSurfaceView whose render thread is the device's.
// setRenderer hands the renderer to the Device instead of starting Android's GLThread, and events
// queued for the render thread run there.
package standin.device;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class DeviceGlSurfaceView extends ShadowSurfaceView {

    @RealObject
    private GLSurfaceView realView;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        Device.current().attachRenderer(realView, renderer);
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        Device.current().queueEvent(event);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        // The device draws frames as it is told (continuously, or stepped by a test).
    }

    @Implementation
    protected int getRenderMode() {
        return GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }
}
