package oracle.ops.mgmt.has;

import oracle.ops.mgmt.has.resource.PrkhMsgID;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * Localized texts of the Prkh bundle (default Locale) used by the HAS layer.
 */
public class NLSMessage
{
	/**
	 * Bundle name for every lookup below; the PrkhMsgID keys are only looked up in this facility.
	 */
	private static final String FACILITY = "Prkh";

	/** Returns the text of "the SRVM HAS shared library could not be loaded" (Prkh 1000). */
	public static String getHASInitFailed()
	{
		return getMessage(PrkhMsgID.HAS_INIT_FAILED, null);
	}

	/** Returns the text of the HAS context internal error (Prkh 1001). */
	public static String getInternalErrorMessage()
	{
		return getMessage(PrkhMsgID.INTERNAL_ERROR, null);
	}

	/** Returns the text saying that argument <code>argName</code> must be set (Prkh 1008). */
	public static String getIllegalNullArgumentErrorMessage(String argName)
	{
		return getMessage(PrkhMsgID.ILLEGAL_NULL_ARGUMENT, new Object[] {argName});
	}

	/** Returns message <code>msgId</code> of the Prkh bundle, formatted with args when given. */
	static String getMessage(String msgId, Object[] args)
	{
		return MessageBundle.getMessageBundle(FACILITY).getMessage(msgId, false, args);
	}

	/**
	 * Message of a wrapping exception: msg followed by the cause's message, unless msg already
	 * holds it.
	 */
	static String withCause(String msg, Throwable cause)
	{
		// Example: msg "VIP start failed ", cause "timeout" gives "VIP start failed: timeout".
		String causeMsg = (cause == null) ? null : cause.getMessage();

		// No cause text, or msg already contains it: msg is returned unchanged, so the text is
		// never repeated.
		if (causeMsg == null || (msg != null && msg.indexOf(causeMsg) >= 0))
			return msg;

		// A null msg yields the cause text alone.
		return (msg == null) ? causeMsg : msg.trim() + ": " + causeMsg;
	}
}
