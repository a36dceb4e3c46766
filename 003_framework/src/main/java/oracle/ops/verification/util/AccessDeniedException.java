package oracle.ops.verification.util;

/**
 * Raised when the helper on a node was refused access to what it had to read.
 */
public class AccessDeniedException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public AccessDeniedException(String message)
    {
        // Only the message is kept; no cause exception is attached.
        super(message);
    }
}
