package oracle.ops.verification.framework.util;

/**
 * Raised when the execution environment (group, remote shell or copy command) is not usable.
 */
public class InvalidEnvironmentException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public InvalidEnvironmentException(String message)
    {
        // Only the message is kept; no cause exception is attached.
        super(message);
    }
}
