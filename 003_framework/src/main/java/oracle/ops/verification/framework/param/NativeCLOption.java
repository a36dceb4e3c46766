package oracle.ops.verification.framework.param;

import java.util.Vector;

/**
 * The platform's part of command line parsing: its fixed option keys and its own options.
 */
public abstract class NativeCLOption
{
    /**
     * Adds the platform's fixed (value-less) option keys to vFixedKeys.
     * @return how many keys were added
     */
    abstract int addFixedKey(Vector vFixedKeys);

    /**
     * Offers the option key found at index start of a command line of maxlen arguments.
     * @return true if the platform took the option
     */
    abstract boolean parseNativeArguments(ParamManager pmInst, String key, int start, int maxlen)
        throws InvalidCommandlineException;
}
