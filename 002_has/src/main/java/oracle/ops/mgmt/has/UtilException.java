package oracle.ops.mgmt.has;

/**
 * Failure of a HAS utility, such as an undefined CRS home.
 */
public class UtilException extends Exception
{
	/** Creates the exception with the given message. */
	public UtilException(String msg)
	{
		// The message is kept as given; no bundle lookup is done here.
		super(msg);
	}
}
