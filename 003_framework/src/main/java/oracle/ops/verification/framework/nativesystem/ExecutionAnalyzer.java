package oracle.ops.verification.framework.nativesystem;

import oracle.ops.verification.framework.config.PackageConstraint;
import oracle.ops.verification.framework.engine.Result;

/**
 * Reads the helper's answer to one system check (etoutput), fills the result and tells whether
 * the requirement is met. Result status: 1 passed, 2 undetermined, 3 not met.
 */
public abstract class ExecutionAnalyzer
{
    /**
     * Returns the analyzer of this platform.
     */
    public static ExecutionAnalyzer getInstance()
    {
        // Returns a new analyzer on every call; no instance is shared. Each verify method fills
        // the given Result, and callers read both its status (1, 2 or 3) and the returned boolean,
        // so an analyzer that returns false should also set 2 or 3.
        return new sExecutionAnalyzer();
    }

    /** Checks the memory size (in MB in the answer) against memReqd bytes. */
    public abstract boolean verifyMemory(String etoutput, long memReqd, Result result);

    /** Checks that the architecture starts with archVal. */
    public abstract boolean verifyArchitecture(String etoutput, String archVal, Result result);

    /** Checks that the package is installed. */
    public abstract boolean verifyPackage(String etoutput, String pkgname, Result result);

    /** Checks a package against its constraint. */
    public abstract boolean verifyPackage(String etoutput, PackageConstraint pkgCon, Result result);

    /** Checks that the OS version starts with osver. */
    public abstract boolean verifyOSVersion(String etoutput, String osver, Result result);

    /** Checks that the user exists. */
    public abstract boolean verifyUserExistence(String etoutput, String username, Result result);

    /** Checks that the group exists. */
    public abstract boolean verifyGroupExistence(String etoutput, String groupname, Result result);

    /** Checks group membership; chkprim 1 primary, 2 secondary, else either. */
    public abstract boolean verifyUsrInGroup(String etoutput, String username, String groupname,
                                             int chkprim, Result result);

    /** Checks the swap space against swReqd. */
    public abstract boolean verifySwapSpace(String etoutput, long swReqd, Result result);

    /** Checks that the kernel version is at least krnver. */
    public abstract boolean verifyKernelVersion(String etoutput, String krnver, Result result);

    /** Checks that a kernel parameter is at least reqval. */
    public abstract boolean verifyKerParam(String etoutput, String param, long reqval, Result result);

    /** Checks that a system parameter is defined and records its value. */
    public abstract boolean verifySysParam(String etoutput, String param, Result result);

    /** Checks that a patch ("major-minor") or a later one of its major is applied. */
    public abstract boolean verifyOSPatch(String etoutput, String patch, Result result);

    /** Checks that the daemon is running. */
    public abstract boolean verifyDaemonLiveliness(String etoutput, String dmnname, Result result);

    /** Records the output lines of a -runexe request. */
    public abstract boolean pickRunExeOutput(String etoutput, Result result);
}
