package oracle.ops.mgmt.nativesystem;

/**
 * Failure of a call into the operating system.
 */
public class NativeException extends Exception
{
    /** Creates the exception with the given message. */
    public NativeException(String msg)
    {
        // Carries only the message; the original error is not kept as a cause.
        super(msg);
    }
}
