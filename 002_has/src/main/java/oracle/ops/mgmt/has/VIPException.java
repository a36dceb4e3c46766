package oracle.ops.mgmt.has;

/**
 * Failure of a VIP operation: instance not ready, OS error or VIP native layer failure.
 */
public class VIPException extends Exception
{
	/** Creates the exception with the given message. */
	public VIPException(String msg)
	{
		super(msg);
	}

	/** Creates the exception with the given message, followed by the cause's message. */
	public VIPException(String msg, Throwable cause)
	{
		// The cause is kept for getCause, and its text joins the message only when msg lacks it.
		super(NLSMessage.withCause(msg, cause), cause);
	}
}
