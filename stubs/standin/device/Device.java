// Device stand-in: plays the part of the phone for the app running under Robolectric, which is
// the Android host here. It starts the app's launcher activity as a phone would, and provides what
// Robolectric lacks: a GL surface with real OpenGL (LWJGL3/GLFW, a window under Xvfb) whose render
// thread calls the app's GLSurfaceView renderer (surface created and changed, then frames), touch,
// the soft keyboard and the back key from that window, the main looper's idling, the start and
// stop of the services the app asks for (Robolectric only records them), and the answer to what the
// app starts for a result: Google's sign-in page signs in the account that the system property
// device.googleAccount names (its id; an e-mail made from it), or comes back with none, as on a
// phone with no Google account; any other page (a browser's) comes back at once, as a player who
// returns straight away. Frames run freely (play)
// or are stepped by a test (frames). When the app finishes its activity, play ends as the phone
// takes the app down. Nothing in the app is written for it.
package standin.device;

import static org.lwjgl.glfw.GLFW.*;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {

    private static Device current;
    private static GL10 gl10;
    /** A frame every 1/60 s at most, as a 60 Hz display shows them. */
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    /** The activity that Google Sign-In's intent starts: Google's sign-in page. */
    private static final String GOOGLE_SIGN_IN_PAGE = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";

    private final int width;
    private final int height;
    private final boolean visible;

    private final Thread renderThread;
    private final CountDownLatch windowReady = new CountDownLatch(1);
    private final ConcurrentLinkedQueue<Runnable> renderEvents = new ConcurrentLinkedQueue<>();
    private final AtomicLong framesWanted = new AtomicLong();
    private final AtomicLong framesDrawn = new AtomicLong();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    private volatile GLSurfaceView view;
    private volatile GLSurfaceView.Renderer renderer;
    private volatile boolean freeRun;
    private volatile boolean closeRequested;
    private volatile boolean quit;
    private volatile Throwable renderFailure;
    private long window;
    private int startId;
    private long touchDownTime;
    private ActivityController<? extends Activity> activityController;

    private Device(int width, int height, boolean visible) {
        this.width = width;
        this.height = height;
        this.visible = visible;
        renderThread = new Thread(this::renderLoop, "device GL thread");
    }

    public static Device current() {
        if (current == null) {
            throw new IllegalStateException("No device is running.");
        }
        return current;
    }

    static GL10 gl10() {
        return gl10;
    }

    /**
     * Starts the installed app's launcher activity on a new device with a width x height window
     * (hidden, for tests, unless visible). Call on Robolectric's main thread.
     */
    public static Device launch(int width, int height, boolean visible) {
        Device device = new Device(width, height, visible);
        current = device;
        // The device's media player takes any sound or music and plays it as a second of silence.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        device.renderThread.start();
        try {
            device.windowReady.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        device.checkRenderThread();

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            device.activityController = Robolectric.buildActivity(launcher, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The app's launcher activity is missing", e);
        }
        device.tick();
        return device;
    }

    public Activity activity() {
        return activityController.get();
    }

    /**
     * Draws n frames, idling the main looper and serving the app's services meanwhile.
     */
    public void frames(int n) {
        long target = framesWanted.addAndGet(n);
        while (framesDrawn.get() < target) {
            tick();
            rest(1);
        }
        tick();
    }

    /**
     * Draws frames until the condition holds, or fails after the given frames.
     */
    public void framesUntil(java.util.function.BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            frames(1);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("The condition did not hold within " + maxFrames + " frames");
        }
    }

    public void touchDown(int x, int y) {
        touchDownTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void touchDrag(int x, int y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void touchUp(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A finger's press and release at one point, a frame apart.
     */
    public void tap(int x, int y) {
        touchDown(x, y);
        frames(1);
        touchUp(x, y);
        frames(1);
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    /** A key of the soft keyboard pressed and released (e.g. KEYCODE_DEL, KEYCODE_ENTER). */
    public void key(int keyCode) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Text that the soft keyboard commits, sent as one event of its characters. */
    public void type(String text) {
        activity().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
    }

    public void pause() {
        lifecycle(() -> activityController.pause());
    }

    public void resume() {
        lifecycle(() -> activityController.resume());
    }

    /**
     * Plays until the window is closed or the app finishes its activity: frames run freely and
     * input comes from the window.
     */
    public void play() {
        freeRun = true;
        while (!closeRequested && !activity().isFinishing()) {
            tick();
            rest(5);
        }
    }

    /**
     * Finishes the activity as the system does when the app is closed, stops its services and
     * takes the window down.
     */
    public void close() {
        try {
            if (renderFailure == null) {
                lifecycle(() -> {
                    activityController.get().finish();
                    activityController.pause().stop().destroy();
                });
            }
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            services.clear();
        } finally {
            quit = true;
            try {
                renderThread.join(10000);
            } catch (InterruptedException ignored) {
            }
            current = null;
        }
    }

    /**
     * Lets the given real time pass on the main thread, serving it meanwhile (the app's timers and
     * network threads run in real time).
     */
    public void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            rest(5);
        }
    }

    private static void rest(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    void attachRenderer(GLSurfaceView view, GLSurfaceView.Renderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    void queueEvent(Runnable event) {
        renderEvents.add(event);
    }

    // The app's lifecycle waits on its render thread, so frames run freely meanwhile.
    private void lifecycle(Runnable call) {
        boolean wasFree = freeRun;
        freeRun = true;
        try {
            call.run();
        } finally {
            freeRun = wasFree;
        }
        tick();
    }

    private void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(touchDownTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // One turn of the main thread: its looper, the services the app started or stopped, then the
    // pages it started for a result.
    private void tick() {
        checkRenderThread();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            stopService(intent.getComponent().getClassName());
        }
        while ((intent = app.getNextStartedService()) != null) {
            startService(intent);
        }
        for (String name : services.keySet().toArray(new String[0])) {
            if (Shadows.shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        }
        ShadowActivity shadowActivity = Shadows.shadowOf(activity());
        ShadowActivity.IntentForResult started;
        while ((started = shadowActivity.getNextStartedActivityForResult()) != null) {
            answer(shadowActivity, started.intent);
        }
    }

    private static void answer(ShadowActivity shadowActivity, Intent intent) {
        String googleAccount = System.getProperty("device.googleAccount", "");
        if (intent.getComponent() == null || !GOOGLE_SIGN_IN_PAGE.equals(intent.getComponent().getClassName()) || googleAccount.isEmpty()) {
            shadowActivity.receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        // The signed-in account, in the form that GoogleSignIn.getSignedInAccountFromIntent reads.
        String id = JSONObject.quote(googleAccount);
        try {
            Intent result = new Intent().putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.zab(
                    "{\"id\":" + id + ",\"email\":" + JSONObject.quote(googleAccount + "@example.com") + ",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":" + id + ",\"grantedScopes\":[]}"));
            shadowActivity.receiveResult(intent, Activity.RESULT_OK, result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
        }
    }

    private void checkRenderThread() {
        if (renderFailure != null) {
            throw new IllegalStateException("The device's render thread failed", renderFailure);
        }
    }

    private void renderLoop() {
        try {
            openWindow();
            windowReady.countDown();
            boolean surfaceCreated = false;
            long lastFrame = System.nanoTime();
            while (!quit) {
                Runnable event;
                while ((event = renderEvents.poll()) != null) {
                    event.run();
                }
                GLSurfaceView.Renderer frameRenderer = renderer;
                if (frameRenderer != null && (freeRun || framesDrawn.get() < framesWanted.get())) {
                    if (!surfaceCreated) {
                        frameRenderer.onSurfaceCreated(gl10, eglConfig());
                        Gdx.graphics.setGL20(newGl20());
                        frameRenderer.onSurfaceChanged(gl10, width, height);
                        surfaceCreated = true;
                    }
                    long early = lastFrame + FRAME_NANOS - System.nanoTime();
                    if (early > 0) {
                        Thread.sleep(early / 1_000_000, (int) (early % 1_000_000));
                    }
                    lastFrame = System.nanoTime();
                    frameRenderer.onDrawFrame(gl10);
                    glfwSwapBuffers(window);
                    framesDrawn.incrementAndGet();
                } else {
                    Thread.sleep(1);
                }
                glfwPollEvents();
                if (glfwWindowShouldClose(window)) {
                    closeRequested = true;
                }
            }
        } catch (Throwable t) {
            renderFailure = t;
            windowReady.countDown();
        } finally {
            if (window != 0) {
                glfwDestroyWindow(window);
            }
            glfwTerminate();
        }
    }

    private void openWindow() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) {
            throw new IllegalStateException("GLFW cannot start; is DISPLAY set to a running X server (Xvfb)?");
        }
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_VISIBLE, visible ? GLFW_TRUE : GLFW_FALSE);
        // A shown window takes the keyboard focus, so the first key press counts.
        glfwWindowHint(GLFW_FOCUSED, GLFW_TRUE);
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        window = glfwCreateWindow(width, height, "device", 0, 0);
        if (window == 0) {
            throw new IllegalStateException("GLFW cannot open a window with an OpenGL context");
        }
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            switch (method.getName()) {
            case "glGetString":
                return GL11.glGetString((Integer) args[0]);
            case "glViewport":
                GL11.glViewport((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
                return null;
            default:
                throw new UnsupportedOperationException("The device's GL10 does not do " + method.getName());
            }
        });
        // Input from the window reaches the app on the main thread, as a phone's does.
        glfwSetMouseButtonCallback(window, (w, button, action, mods) -> {
            if (button == GLFW_MOUSE_BUTTON_LEFT) {
                int[] xy = cursor();
                mainHandler.post(action == GLFW_PRESS ? () -> touchDown(xy[0], xy[1]) : () -> touchUp(xy[0], xy[1]));
            }
        });
        glfwSetCursorPosCallback(window, (w, x, y) -> {
            if (glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT) == GLFW_PRESS) {
                mainHandler.post(() -> touchDrag((int) x, (int) y));
            }
        });
        // The keyboard is the phone's soft keyboard: characters are committed text, Backspace and
        // Enter its delete and enter keys; Escape is the back key.
        glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> {
            if (key == GLFW_KEY_ESCAPE && action == GLFW_RELEASE) {
                mainHandler.post(this::back);
            } else if (key == GLFW_KEY_BACKSPACE && action != GLFW_RELEASE) {
                mainHandler.post(() -> key(KeyEvent.KEYCODE_DEL));
            } else if (key == GLFW_KEY_ENTER && action == GLFW_PRESS) {
                mainHandler.post(() -> key(KeyEvent.KEYCODE_ENTER));
            }
        });
        glfwSetCharCallback(window, (w, codepoint) -> {
            String text = new String(Character.toChars(codepoint));
            mainHandler.post(() -> type(text));
        });
    }

    private int[] cursor() {
        double[] x = new double[1];
        double[] y = new double[1];
        glfwGetCursorPos(window, x, y);
        return new int[] {(int) x[0], (int) y[0]};
    }

    private static javax.microedition.khronos.egl.EGLConfig eglConfig() {
        javax.microedition.khronos.egl.EGL10 egl = (javax.microedition.khronos.egl.EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
        javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
        egl.eglChooseConfig(egl.eglGetDisplay(javax.microedition.khronos.egl.EGL10.EGL_DEFAULT_DISPLAY), null, configs, 1, new int[1]);
        return configs[0];
    }

    // libGDX's GL20 over LWJGL3's OpenGL bindings (a package-private class of its LWJGL3 backend).
    private static GL20 newGl20() throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
        constructor.setAccessible(true);
        return (GL20) constructor.newInstance();
    }
}
