package oracle.ops.verification.framework.util;

/**
 * Raised when the inventory pointer file is missing, unreadable or incomplete.
 */
public class InvalidOUIInventoryDataException extends Exception
{
    /**
     * Creates the exception with its message.
     */
    public InvalidOUIInventoryDataException(String message)
    {
        // Only the message is kept; no cause exception is attached.
        super(message);
    }
}
