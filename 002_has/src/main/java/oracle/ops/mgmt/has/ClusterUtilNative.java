/*
 * Declares the native entry points that ClusterUtil calls; each is static and package-private,
 * with its body outside Java. Each takes a HASNativeResult first, and the native side records its
 * status there so ClusterUtil can pass it to HASContext.checkResult. Most operations come in a
 * direct form and a Proxy form. The Proxy forms of checkClustDb, checkInstance, getGSDPortNum and
 * getLiveDaemons also take the proxy server address.
 */
package oracle.ops.mgmt.has;

public class ClusterUtilNative
{
	static native String getLocalNodeName(HASNativeResult result) 
		throws HASContextException, ClusterUtilException;
	static native String[] getNodeNames(HASNativeResult result)
		throws HASContextException, ClusterUtilException;
	static native String getHostName(HASNativeResult result, String nodeName)
		throws HASContextException, ClusterUtilException;
	/**
	 * bskgxn carries ClusterUtil's m_bSKGXN or a value given by the caller, and the
	 * single-argument ClusterUtil overloads pass false.
	 */
	static native boolean checkClustDb(HASNativeResult result, String groupName, boolean bskgxn)
		throws HASContextException, ClusterUtilException;
	static native boolean checkInstance(HASNativeResult result, 
		String groupName, String instanceName, boolean bskgxn)
		throws HASContextException, ClusterUtilException;
	static native int getGSDPortNum(HASNativeResult result, 
		String groupName, String nodeName, boolean bskgxn)
		throws HASContextException, ClusterUtilException;
	static native String[] getLiveDaemons(HASNativeResult result, 
		String groupName, boolean bskgxn)
		throws HASContextException, ClusterUtilException;
	static native void regInGroup(HASNativeResult result, 
		String groupName, int portNum, boolean bskgxn)
		throws HASContextException, ClusterUtilException;
	static native void pollCSSGroup(HASNativeResult result, String groupName)
		throws HASContextException, ClusterUtilException;

	static native String[] get9iDaemons(HASNativeResult result, String groupName)
		throws HASContextException, ClusterUtilException;

	/**
	 * The proxy counterparts start here, and they keep the same result-first parameter order as
	 * the direct forms above.
	 */
	static native String getLocalNodeNameProxy(HASNativeResult result) 
		throws HASContextException, ClusterUtilException;
	static native String[] getNodeNamesProxy(HASNativeResult result)
		throws HASContextException, ClusterUtilException;
	static native String getHostNameProxy(HASNativeResult result, String nodeName)
		throws HASContextException, ClusterUtilException;
	/**
	 * serverAddress is the first line of the local node's address file, or null when ClusterUtil
	 * could not read it.
	 */
	static native boolean checkClustDbProxy(HASNativeResult result, String groupName, 
                                            boolean bskgxn, String serverAddress)
		throws HASContextException, ClusterUtilException;
	static native boolean checkInstanceProxy(HASNativeResult result, 
					   String groupName, String instanceName, 
                       boolean bskgxn, String serverAddress)
		throws HASContextException, ClusterUtilException;
	static native int getGSDPortNumProxy(HASNativeResult result, 
					   String groupName, String nodeName, 
                       boolean bskgxn, String serverAddress)
		throws HASContextException, ClusterUtilException;
	static native String[] getLiveDaemonsProxy(HASNativeResult result, 
				 String groupName, 
				 boolean bskgxn, 
				 String serverAddress)
		throws HASContextException, ClusterUtilException;
	/**
	 * Unlike the other proxy calls that carry the flag, this one gets no server address.
	 */
	static native void regInGroupProxy(HASNativeResult result, 
					 String groupName, int portNum, boolean bskgxn)
		throws HASContextException, ClusterUtilException;
	static native void pollCSSGroupProxy(HASNativeResult result, String groupName)
		throws HASContextException, ClusterUtilException;

	static native String[] get9iDaemonsProxy(HASNativeResult result,String groupName)
		throws HASContextException, ClusterUtilException;

	/**
	 * Takes the proxy server location and returns a server address, which ClusterUtil returns
	 * unchanged once checkResult passes.
	 */
	static native String initializeGSDProxy(HASNativeResult result, 
		String proxyServerLocation) throws HASContextException, ClusterUtilException;

	/**
	 * ClusterUtil does not check the result of this call.
	 */
	static native void terminateProxy(HASNativeResult result, String serverAddress)
		throws HASContextException, ClusterUtilException;
}
