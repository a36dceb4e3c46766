package oracle.ops.mgmt.has;

/**
 * The named cluster alias does not exist.
 */
public class ClusterAliasNotFoundException extends ClusterAliasException
{
	/** Creates the exception with the given message. */
	public ClusterAliasNotFoundException(String msg)
	{
		// HASContext throws this for the NOT_FOUND status of a cluster alias call.
		super(msg);
	}

	/** Creates the exception with the given message, followed by the cause's message. */
	public ClusterAliasNotFoundException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
