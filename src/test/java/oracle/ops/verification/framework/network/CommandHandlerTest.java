package oracle.ops.verification.framework.network;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

/**
 * The network checks run the helper on the node; this platform's ping is /usr/sbin/ping.
 */
public class CommandHandlerTest
{
    @Test
    public void checksRunPingThroughTheHelper() throws Exception
    {
        Assume.assumeFalse(new File("/usr/sbin/ping").exists());
        // The helper, wrapped so that its requests are logged.
        Path dir = Files.createDirectories(Path.of("target", "network-test"));
        Path helper = dir.resolve("exectask");
        Path log = dir.resolve("requests");
        Files.deleteIfExists(log);
        Files.writeString(helper, "#!/bin/sh\necho \"$*\" >> " + log.toAbsolutePath() + "\nexec "
                          + new File("stubs/bin/exectask").getAbsolutePath() + " \"$@\"\n");
        assertTrue(helper.toFile().setExecutable(true));
        String node = new String(new ProcessBuilder("hostname").start().getInputStream()
                                 .readAllBytes()).trim();
        String oldHelper = System.setProperty("CV_EXECTASK", helper.toAbsolutePath().toString());
        String oldShell = System.setProperty("oracle.srvm.remoteshell",
                                             new File("stubs/bin/ssh").getAbsolutePath());
        try
        {
            // No ping at that path here: the helper answers "not found" and the checks say false.
            assertFalse(CommandHandler.checkReachability(node, node));
            assertFalse(CommandHandler.checkIPConnectivity(node, "127.0.0.1", "127.0.0.1"));
            assertEquals(List.of("-runexe /usr/sbin/ping " + node + " 3",
                                 "-runexe /usr/sbin/ping -i 127.0.0.1 127.0.0.1 3"), Files.readAllLines(log));
        }
        finally
        {
            restore("CV_EXECTASK", oldHelper);
            restore("oracle.srvm.remoteshell", oldShell);
        }
    }

    private static void restore(String name, String value)
    {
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
