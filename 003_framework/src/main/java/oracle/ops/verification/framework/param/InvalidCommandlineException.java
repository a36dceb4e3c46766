package oracle.ops.verification.framework.param;

/**
 * Raised when the command line holds an option that nobody understands.
 */
public class InvalidCommandlineException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public InvalidCommandlineException(String message)
    {
        super(message);
    }
}
