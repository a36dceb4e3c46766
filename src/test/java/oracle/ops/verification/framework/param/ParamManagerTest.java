/*
 * Checks that ParamManager accepts -sshonly, refuses an unknown option with Prvf message 0043
 * naming it, and that each accepted construction becomes the instance getInstance returns.
 */
package oracle.ops.verification.framework.param;

import static org.junit.Assert.*;

import org.junit.Test;

import oracle.ops.mgmt.nls.MessageBundle;

public class ParamManagerTest
{
    @Test
    public void sshonlyAcceptedUnknownOptionRefused() throws Exception
    {
        ParamManager pm = new ParamManager(new String[]{ "-sshonly" });
        assertTrue(pm.checkArgSshonly());
        assertSame(pm, ParamManager.getInstance());
        assertFalse(new ParamManager(new String[0]).checkArgSshonly());

        // last is the instance built from the empty command line just above; the refused
        // construction must leave it in place.
        ParamManager last = ParamManager.getInstance();
        try
        {
            new ParamManager(new String[]{ "-sshonly", "-nosuch" });
            fail("-nosuch accepted");
        }
        catch (InvalidCommandlineException e)
        {
            assertEquals(MessageBundle.getMessageBundle("Prvf").getMessage("0043", false,
                         new String[]{ "-nosuch" }), e.getMessage());
        }
        // The refused command line does not become the instance.
        assertSame(last, ParamManager.getInstance());
    }
}
