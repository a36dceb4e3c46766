package oracle.ops.mgmt.has;

/**
 * Status and message of a native call. The native code sets the fields instead of throwing;
 * HASContext.checkResult turns a non-zero status into an exception.
 */
public class HASNativeResult
{
	/** The call succeeded. */
	public static final int SUCCESS = 0;
	/** The named object already exists. */
	public static final int ALREADY_EXISTS = 2;
	/** The named object does not exist. */
	public static final int NOT_FOUND = 3;
	/** A node is not part of the cluster. */
	public static final int NODE_NOT_FOUND = 4;
	/** No network interface is available. */
	public static final int NO_INTERFACE = 5;

	/** Set by native code (JNI signature "I"). */
	int m_status = SUCCESS;
	/** Set by native code (JNI signature "Ljava/lang/String;"); non-null when m_status != 0. */
	String m_message;

	/** Returns the status code of the call, SUCCESS or one of the error codes. */
	public int getStatus()
	{
		// Stays SUCCESS unless native code writes m_status, so a fresh result reads as a success.
		return m_status;
	}

	/** Returns the native error message, or null after a successful call. */
	public String getMessage()
	{
		// A failure can still return null here; checkResult substitutes a generic message in that
		// case.
		return m_message;
	}
}
