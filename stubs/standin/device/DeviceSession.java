// Device stand-in (part of standin.device): one session of the app on the device, run inside
// Robolectric's sandbox. DeviceMain runs it; the window shows until it is closed.
package standin.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSession {

    @Test
    public void play() {
        Device device = Device.launch(Integer.getInteger("device.width", 1280), Integer.getInteger("device.height", 800), true);
        try {
            device.play();
        } finally {
            device.close();
        }
    }
}
