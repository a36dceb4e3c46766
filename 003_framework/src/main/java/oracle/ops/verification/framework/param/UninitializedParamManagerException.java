package oracle.ops.verification.framework.param;

/**
 * Raised when the parameters are asked for before a command line was parsed.
 */
public class UninitializedParamManagerException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public UninitializedParamManagerException(String message)
    {
        super(message);
    }
}
