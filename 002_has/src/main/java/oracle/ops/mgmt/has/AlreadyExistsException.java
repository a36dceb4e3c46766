package oracle.ops.mgmt.has;

/**
 * The VIP, cluster alias or alias membership already exists.
 */
public class AlreadyExistsException extends Exception
{
	/** Creates the exception with the given message. */
	public AlreadyExistsException(String msg)
	{
		// HASContext throws this for the ALREADY_EXISTS status, carrying the native message.
		super(msg);
	}
}
