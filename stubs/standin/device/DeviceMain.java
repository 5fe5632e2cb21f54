// Device stand-in (part of standin.device): the program's start here. It switches the device on
// and starts the installed app's launcher activity in a window (DeviceSession, under Robolectric).
package standin.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class DeviceMain {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(DeviceSession.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
