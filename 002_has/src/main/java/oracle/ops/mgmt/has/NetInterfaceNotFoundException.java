package oracle.ops.mgmt.has;

/**
 * No network interface is available.
 */
public class NetInterfaceNotFoundException extends VIPException
{
	/** Creates the exception with the given message. */
	public NetInterfaceNotFoundException(String msg)
	{
		// Callers that catch VIPException also receive this one.
		super(msg);
	}
}
