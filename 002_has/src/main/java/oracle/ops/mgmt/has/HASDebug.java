package oracle.ops.mgmt.has;

import oracle.ops.mgmt.trace.Trace;

/**
 * Internal checks of the HAS layer; a failed check throws an unchecked exception.
 */
public class HASDebug
{
	/**
	 * Throws IllegalStateException with <code>message</code> when <code>condition</code> is false.
	 */
	public static void assertFunc(Object caller, boolean condition, String message)
	{
		if (!condition)
		{
			Trace.out("Assertion failed in " + caller + ": " + message);
			// Unchecked, so callers need not declare it; the message is traced before the throw.
			throw new IllegalStateException(message);
		}
	}

	/**
	 * Throws IllegalArgumentException naming <code>argName</code> when <code>value</code> is null
	 * or empty.
	 */
	public static void assertStringArgument(String value, String argName)
	{
		// An empty string fails just as null does, but a string of blanks passes.
		if (value == null || value.length() == 0)
		{
			String msg = NLSMessage.getIllegalNullArgumentErrorMessage(argName);
			Trace.out(msg);
			throw new IllegalArgumentException(msg);
		}
	}
}
