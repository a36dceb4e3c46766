package oracle.ops.verification.framework.param;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Holds the options of the verification command line. The last one built is the instance that
 * getInstance returns.
 */
public class ParamManager
{
    /** The fixed key that restricts the remote shell and copy commands to ssh and scp. */
    public static final String SSHONLY = "-sshonly";

    private static ParamManager s_instance;

    private Vector m_fixedKeys = new Vector();
    private Vector m_givenKeys = new Vector();

    /**
     * Parses the command line: fixed keys are recorded, every other key is offered to the
     * platform's options.
     * @throws InvalidCommandlineException if an option is not understood
     */
    public ParamManager(String[] args) throws InvalidCommandlineException
    {
        NativeCLOption nativeOpt = new sNativeCLOption();
        // Added before the platform keys, so -sshonly is always a fixed key on every platform.
        m_fixedKeys.add(SSHONLY);
        // The returned count is not needed here.
        nativeOpt.addFixedKey(m_fixedKeys);
        for (int i = 0; i < args.length; i++)
        {
            // Exact, case-sensitive match. A repeated key is recorded each time.
            if (m_fixedKeys.contains(args[i]))
            {
                m_givenKeys.add(args[i]);
            }
            else if (!nativeOpt.parseNativeArguments(this, args[i], i, args.length))
            {
                // The first option that nobody takes stops parsing and throws Prvf 0043.
                Trace.out("Invalid command line option: " + args[i]);
                throw new InvalidCommandlineException(VerificationUtil.getMessageBundle("Prvf")
                    .getMessage("0043", false, new String[]{args[i]}));
            }
        }
        // Published only after the whole line parsed. A failed parse leaves the previous instance
        // in place.
        synchronized (ParamManager.class)
        {
            s_instance = this;
        }
    }

    /**
     * Returns the parameters of the last command line parsed.
     * @throws UninitializedParamManagerException if none was parsed yet
     */
    public static synchronized ParamManager getInstance() throws UninitializedParamManagerException
    {
        // Before any successful parse, this throws Prvf 0044 rather than returning null.
        if (s_instance == null)
        {
            throw new UninitializedParamManagerException(VerificationUtil.getMessageBundle("Prvf")
                .getMessage("0044", false));
        }
        return s_instance;
    }

    /**
     * True when the command line held -sshonly.
     */
    public boolean checkArgSshonly()
    {
        return m_givenKeys.contains(SSHONLY);
    }
}
