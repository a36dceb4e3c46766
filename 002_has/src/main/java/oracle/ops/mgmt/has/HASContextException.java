package oracle.ops.mgmt.has;

/**
 * Unexpected internal or native failure of the HAS context.
 */
public class HASContextException extends Exception
{
	/** Creates the exception with the given message. */
	public HASContextException(String msg)
	{
		super(msg);
	}

	/** Creates the exception with the given message, followed by the cause's message. */
	public HASContextException(String msg, Throwable cause)
	{
		// getInstance uses this with the load error as both the message and the cause.
		super(NLSMessage.withCause(msg, cause), cause);
	}
}
