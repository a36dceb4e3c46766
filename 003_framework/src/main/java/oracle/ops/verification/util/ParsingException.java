package oracle.ops.verification.util;

/**
 * Raised when a text does not have the expected tagged form.
 */
public class ParsingException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public ParsingException(String message)
    {
        super(message);
    }
}
