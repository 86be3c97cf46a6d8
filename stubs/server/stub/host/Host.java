/*
 * Host for the start command: runs one screen of the app under Robolectric (HostScreen), which brings
 * up the server stand-in, prints what the screen shows and writes a PNG of it.
 * Arguments: [activity class name] [extra=value ...]; no class: the launcher screen.
 */
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Host {
    public static void main(String[] args) throws Exception {
        // HostScreen runs in Robolectric's class loader: it reads the arguments from a system property.
        System.setProperty("host.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(HostScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
