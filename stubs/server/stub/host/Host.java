/*
 * Host for the start command: brings up the server stand-in, then runs one screen of the app under
 * Robolectric (HostScreen), which prints what the screen shows and writes a PNG of it.
 * Arguments: [activity class name] [extra=value ...]; no class: the launcher screen.
 */
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.StubServer;

public class Host {
    public static void main(String[] args) throws Exception {
        // HostScreen runs in Robolectric's class loader: it reads these from system properties.
        System.setProperty("host.port", String.valueOf(StubServer.start(0, null)));
        System.setProperty("host.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(HostScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        StubServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
