// Device stand-in: starts the app under Robolectric and drives it with one command per line.
package device;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * usage: Device [--start ACTIVITY [key=value ...]] [SCRIPT]
 * The script (or -Ddevice.script=FILE, or stdin) holds one command per line; see {@link Session}.
 * The session runs as a Robolectric test so that the app lives inside Robolectric's sandbox; the
 * arguments reach it as system properties, the one thing both class loaders share.
 */
public class Device {
    public static void main(String[] args) {
        List<String> start = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--start") && i + 1 < args.length) {
                start.add(args[++i]);
                while (i + 1 < args.length && args[i + 1].contains("=")) {
                    start.add(args[++i]);
                }
            } else {
                System.setProperty("device.script", args[i]);
            }
        }
        if (!start.isEmpty()) {
            System.setProperty("device.start", String.join("\n", start));
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("error: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.out.flush();
        // Background threads of the app (OkHttp, Rx) would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
