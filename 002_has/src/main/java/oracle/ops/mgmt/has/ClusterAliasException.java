package oracle.ops.mgmt.has;

/**
 * General failure of a cluster alias operation.
 */
public class ClusterAliasException extends Exception
{
	/** Creates the exception with the given message. */
	public ClusterAliasException(String msg)
	{
		super(msg);
	}

	/** Creates the exception with the given message, followed by the cause's message. */
	public ClusterAliasException(String msg, Throwable cause)
	{
		super(NLSMessage.withCause(msg, cause), cause);
	}

	/** Creates the exception with the cause's message. */
	public ClusterAliasException(Throwable cause)
	{
		// Passes a null message; the resulting text depends on how NLSMessage.withCause treats
		// null.
		this(null, cause);
	}
}
