package oracle.ops.verification.util;

/**
 * Raised when a program the helper needs is missing on a node.
 */
public class ExecutableNotFoundException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public ExecutableNotFoundException(String message)
    {
        // Only the message is kept; no cause exception is attached.
        super(message);
    }
}
