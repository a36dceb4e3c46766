package oracle.ops.verification.framework.storage;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A storage operation failed. The message is the Prvf text of the given id, or the given text
 * itself when it is not an id.
 */
public class StorageException extends Exception
{
    /**
     * Creates the exception without details.
     */
    public StorageException()
    {
        super();
    }

    /**
     * Creates the exception with the text of id (or the text itself).
     */
    public StorageException(String id)
    {
        // With no args, the lookup uses the two-argument form of getMessage.
        super(text(id, null));
    }

    /**
     * Creates the exception with the text of id, filled with args.
     */
    public StorageException(String id, String[] args)
    {
        super(text(id, args));
    }

    /**
     * Creates the exception with the text of id followed by the cause's message.
     */
    public StorageException(String id, Throwable cause)
    {
        // Example: "<text of 7001>: <cause message>". A null cause gives the text alone; a cause
        // without a message adds ": null".
        super(text(id, null) + ((cause == null) ? "" : ": " + cause.getMessage()), cause);
    }

    /**
     * Creates the exception for the given cause.
     */
    public StorageException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Creates the exception with the text of id for the given node (the node is not kept).
     */
    public StorageException(String id, String node, String[] args, Throwable cause)
    {
        // node is accepted but neither stored nor put into the message.
        super(text(id, args), cause);
    }

    private static String text(String id, String[] args)
    {
        // The id is always looked up in the Prvf bundle; no other bundle is used.
        return (args == null)
            ? VerificationUtil.getMessageBundle("Prvf").getMessage(id, false)
            : VerificationUtil.getMessageBundle("Prvf").getMessage(id, false, args);
    }
}
