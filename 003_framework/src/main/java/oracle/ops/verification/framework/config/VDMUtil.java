package oracle.ops.verification.framework.config;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Default locations of the programs the verification framework relies on.
 */
public class VDMUtil
{
    /**
     * Used only when the configured value is absent.
     */
    private static final String DEFAULT_SSH = "/usr/bin/ssh";
    private static final String DEFAULT_SCP = "/usr/bin/scp";

    /**
     * Returns the ssh to use by default: configured value CV_DEFAULT_SSH_LOC, else /usr/bin/ssh.
     */
    public static String getDefaultSsh()
    {
        String loc = VerificationUtil.getConfiguredValue("CV_DEFAULT_SSH_LOC", false);
        // Only null falls back to the default; an empty configured value is returned as it is.
        return (loc == null) ? DEFAULT_SSH : loc;
    }

    /**
     * Returns the scp to use by default: configured value CV_DEFAULT_SCP_LOC, else /usr/bin/scp.
     */
    public static String getDefaultScp()
    {
        String loc = VerificationUtil.getConfiguredValue("CV_DEFAULT_SCP_LOC", false);
        return (loc == null) ? DEFAULT_SCP : loc;
    }
}
