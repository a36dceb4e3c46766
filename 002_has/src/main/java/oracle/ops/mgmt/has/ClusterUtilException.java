package oracle.ops.mgmt.has;

/**
 * Failure of the cluster membership layer or of an argument given to ClusterUtil.
 */
public class ClusterUtilException extends Exception
{
	/** Creates the exception with the given message. */
	public ClusterUtilException(String msg)
	{
		super(msg);
	}

	/** Creates the exception with the given message, followed by the cause's message. */
	public ClusterUtilException(String msg, Throwable cause)
	{
		// The cause is kept as well, so its stack trace stays available.
		super(NLSMessage.withCause(msg, cause), cause);
	}
}
