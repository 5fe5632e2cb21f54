// Device stand-in (see standin.device): the phone's EGL driver, in place of the framework class of
// this name whose natives exist only on a phone. The GL context itself is the device's (LWJGL3/
// GLFW, current on its render thread); libGDX's Android backend only asks EGL whether OpenGL ES 2.0
// is there, which config it got and which context is current, so this answers those and no more.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    private static final EGLContext CONTEXT = new EGLContextImpl(1);

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null) {
            // EGL 1.4 is always reported here, where the framework reports the display's own EGL
            // version.
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    /**
     * One config, with everything the app may ask for: RGBA8888, depth 16, OpenGL ES 2.0.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        // attribList is ignored and the one config always matches, while the framework fills only
        // configs that meet the attributes and may count none.
        if (configs != null && configSize > 0) {
            configs[0] = CONFIG;
        }
        numConfig[0] = 1;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Sizes are fixed, not read from the config, so any attribute not listed, such as stencil
        // or samples, reads 0.
        switch (attribute) {
        case EGL_RED_SIZE:
        case EGL_GREEN_SIZE:
        case EGL_BLUE_SIZE:
        case EGL_ALPHA_SIZE:
            value[0] = 8;
            break;
        case EGL_DEPTH_SIZE:
            value[0] = 16;
            break;
        default:
            value[0] = 0;
        }
        return true;
    }

    public EGLContext eglGetCurrentContext() {
        return CONTEXT;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return DISPLAY;
    }

    /**
     * EGL_SUCCESS always comes back here, unlike the framework, which reports the error of the
     * last call.
     */
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    private static UnsupportedOperationException notOnThisDevice() {
        return new UnsupportedOperationException("The device makes its own GL surface and context");
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        throw notOnThisDevice();
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        throw notOnThisDevice();
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        throw notOnThisDevice();
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        throw notOnThisDevice();
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        throw notOnThisDevice();
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        throw notOnThisDevice();
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        throw notOnThisDevice();
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        throw notOnThisDevice();
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        throw notOnThisDevice();
    }

    public String eglQueryString(EGLDisplay display, int name) {
        throw notOnThisDevice();
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        throw notOnThisDevice();
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        throw notOnThisDevice();
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        throw notOnThisDevice();
    }

    public boolean eglReleaseThread() {
        throw notOnThisDevice();
    }

    public boolean eglWaitGL() {
        throw notOnThisDevice();
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        throw notOnThisDevice();
    }
}
