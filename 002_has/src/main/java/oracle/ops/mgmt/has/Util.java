package oracle.ops.mgmt.has;

import oracle.ops.mgmt.has.resource.PrkhMsgID;

/**
 * Locates the cluster software (CRS) home.
 */
public class Util
{
	/**
	 * Returns the CRS home from the environment variable CRS_HOME.
	 *
	 * @exception UtilException if CRS_HOME is not set (Prkh 1009)
	 */
	public String getCRSHome() throws UtilException
	{
		String home = System.getenv("CRS_HOME");

		// An empty value counts as unset, the same as a missing variable.
		if (home == null || home.length() == 0)
			throw new UtilException(NLSMessage.getMessage(PrkhMsgID.CRS_HOME_NOT_DEFINED, null));

		return home;
	}
}
