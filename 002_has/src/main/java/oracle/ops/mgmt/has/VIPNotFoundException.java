package oracle.ops.mgmt.has;

/**
 * The named VIP is not defined.
 */
public class VIPNotFoundException extends VIPException
{
	/** Creates the exception with the given message. */
	public VIPNotFoundException(String msg)
	{
		// Callers that catch VIPException also receive this one.
		super(msg);
	}
}
