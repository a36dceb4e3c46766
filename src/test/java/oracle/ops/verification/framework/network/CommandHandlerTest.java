/*
 * Checks CommandHandler's reachability and IP connectivity checks from this machine to itself. The
 * CV_EXECTASK and oracle.srvm.remoteshell properties point at the stub scripts for the duration of
 * the test and are restored in finally.
 */
package oracle.ops.verification.framework.network;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * The network checks run the platform's ping through the helper on the node (stubs/bin/ssh
 * points it at stubs/bin/ping).
 */
public class CommandHandlerTest
{
    @Test
    public void reachabilityAndConnectivity() throws Exception
    {
        // The node is this machine's hostname, so every check runs from this machine to itself.
        String node = new String(new ProcessBuilder("hostname").start().getInputStream()
                                 .readAllBytes()).trim();
        String oldHelper = System.setProperty("CV_EXECTASK",
                                              new File("stubs/bin/exectask").getAbsolutePath());
        String oldShell = System.setProperty("oracle.srvm.remoteshell",
                                             new File("stubs/bin/ssh").getAbsolutePath());
        try
        {
            assertTrue(CommandHandler.checkReachability(node, node));
            assertFalse(CommandHandler.checkReachability(node, "no-such-host.invalid"));
            assertTrue(CommandHandler.checkIPConnectivity(node, "127.0.0.1", node));
            assertFalse(CommandHandler.checkIPConnectivity(node, "203.0.113.1", node));
        }
        finally
        {
            restore("CV_EXECTASK", oldHelper);
            restore("oracle.srvm.remoteshell", oldShell);
        }
    }

    private static void restore(String name, String value)
    {
        // setProperty returned null where no earlier value existed; clearing removes the property,
        // since setProperty rejects a null value.
        if (value == null)
        {
            System.clearProperty(name);
        }
        else
        {
            System.setProperty(name, value);
        }
    }
}
