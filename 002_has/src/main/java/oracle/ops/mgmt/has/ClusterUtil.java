/*
 * Wraps native cluster queries and group registration behind a Java API tied to a shared
 * HASContext. The constructor gets the context with module code 16. It also decides once, from the
 * srvm.daemon.use_css system property, whether the proxy native calls are used. Most methods
 * create a HASNativeResult, pass it to a ClusterUtilNative method and then hand it to
 * m_ctx.checkResult. Any HASContextException is turned into a ClusterUtilException by
 * handleUnexpectedException. Proxy calls find the proxy server through an address file for the
 * local node kept under a home directory.
 */
package oracle.ops.mgmt.has;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;

public class ClusterUtil
{
	private HASContext m_ctx;
    /**
     * True unless srvm.daemon.use_css is set to true. It picks the proxy native variants in
     * getGSDPortNum and regInGroup and is passed as the bskgxn flag to native calls.
     */
    private boolean m_bSKGXN;
    private static String proxyServerLocation = null;

	public ClusterUtil() throws ClusterUtilException
	{
		int moduleInit = 16;

		try
		{
			m_ctx = HASContext.getInstance(moduleInit, this);
		}
		catch (HASContextException hce)
		{
			throw new ClusterUtilException(NLSMessage.getHASInitFailed(), hce);
		}

		Trace.out("ClusterUtil Instance created");

        // Boolean.getBoolean reads a system property, and it is true only when the property exists
        // and equals "true" ignoring case. A missing property or any other value leaves m_bSKGXN
        // true.
        m_bSKGXN = !(Boolean.getBoolean("srvm.daemon.use_css"));
        Trace.out("ClusterUtil m_bSKGXN=" + m_bSKGXN);
	}

	public void destroy() throws ClusterUtilException
	{
		try
		{
			// finalize does the actual release, and any Throwable from it is wrapped with the
			// internal error message.
			finalize();
		}
		catch (Throwable t)
		{
			throw new ClusterUtilException(
				NLSMessage.getInternalErrorMessage() + ": " + t);
		}
	}

	protected void finalize() throws Throwable
	{
		Trace.out("ClusterUtil: finalized called for " + this);
		// The null check means a second destroy, or garbage collection after destroy, skips the
		// release instead of releasing twice.
		if (m_ctx != null)
			m_ctx.releaseInstance(this);

		m_ctx = null;
	}

	/**
	 * Always throws, which is why callers end with a return of null, false or 0 that only
	 * satisfies the compiler.
	 */
	private void handleUnexpectedException(HASContextException hce)
		throws ClusterUtilException
	{
		throw new ClusterUtilException(NLSMessage.getInternalErrorMessage(), hce);
	}

	public String getLocalNodeName() throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();
			String localNode = ClusterUtilNative.getLocalNodeName(result);
			// The native call records its status in result, so checkResult runs before the value
			// is returned. A HASContextException from either call is converted below.
			m_ctx.checkResult(result);
			return localNode;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}

		return null;
	}

	public String[] getNodeNames() throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();
			String[] nodes = ClusterUtilNative.getNodeNames(result);
			m_ctx.checkResult(result);
			return nodes;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}

		return null;
	}

	public String getHostName(String nodeName) throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();
			String hostName = ClusterUtilNative.getHostName(result, nodeName);
			m_ctx.checkResult(result);
			return hostName;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}

		return null;
	}

	public boolean checkClustDb(String groupName) throws ClusterUtilException
	{
		// Passes false for bskgxn whatever m_bSKGXN holds. To use the configured mode, call the
		// two-argument form.
		return checkClustDb(groupName, false);
	}

    public boolean checkClustDb(String groupName, boolean bskgxn)
        throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();
			boolean alive = false;
            alive = ClusterUtilNative.checkClustDb(result, groupName, bskgxn);
            Trace.out("Returned back from native code in ClusterUtil alive="+alive);
			m_ctx.checkResult(result);
			return alive;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
		return false;
	}

	public boolean checkInstance(String groupName, String instanceName)
        throws ClusterUtilException
	{
        // Like checkClustDb, this passes false for bskgxn rather than m_bSKGXN.
        return checkInstance(groupName, instanceName, false);
	}

    public boolean checkInstance(String groupName, String instanceName,
                                 boolean bskgxn)
        throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();
			boolean alive = false;
            alive = ClusterUtilNative.checkInstance(result, groupName,
                instanceName, bskgxn);
            Trace.out("alive = "+ alive);
			m_ctx.checkResult(result);
			return alive;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
		return false;
	}

	public int getGSDPortNum(String groupName, String nodeName)
		throws ClusterUtilException
	{
         Trace.out (" groupname = " + groupName +" nodename-"+nodeName);
		try
		{
			HASNativeResult result = new HASNativeResult();
			int port = -1;
            // In the default mode the proxy address is read from the file under the CRS home. If
            // that file can't be read, serverAddress is null and is still passed to the native
            // call.
            if (m_bSKGXN)
            {
                String crsHome = getHasHome();
                String serverAddress = getServerAddress(crsHome);
                port = ClusterUtilNative.getGSDPortNumProxy(result,
                    groupName, nodeName, m_bSKGXN, serverAddress);
            }
            else
            {
                port = ClusterUtilNative.getGSDPortNum(result,
                    groupName, nodeName, m_bSKGXN);
            }

			m_ctx.checkResult(result);
			return port;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
		return 0;
	}

	public String[] getLiveDaemons(String groupName,String oracleHome)
		throws ClusterUtilException
    {
        String[] liveNodes = null;
        if (oracleHome == null)
            throw new ClusterUtilException("invalid oracleHome passed to getLiveDaemons");

        // Null when the address file is absent, unreadable or empty, and that returns null below
        // without any native call.
        String serverAddress = getServerAddress(oracleHome);

        // No proxy address available
        if (serverAddress == null || serverAddress.length()==0)
            return liveNodes;
        Trace.out("instructing proxy to use serveraddress: " + serverAddress);

		try
		{
			HASNativeResult result = new HASNativeResult();

			liveNodes = ClusterUtilNative.getLiveDaemonsProxy(result, groupName, m_bSKGXN, serverAddress);
            m_ctx.checkResult(result);
            // Both a null and an empty array become null, so callers only need to test for null.
            if( liveNodes == null || liveNodes.length ==0)
            {
              Trace.out("Returning null");
              return null;
            }
            Trace.out("Out of getLiveDaemonsProxy " + liveNodes.length);
			Trace.out("Result " + result.getStatus());
		}
		catch (HASContextException hasce)
		{
			Trace.out("Exception in getting LiveDaemons");
            Trace.out(hasce);
			handleUnexpectedException(hasce);
		}

		return liveNodes;
	}

	// Overload of the above without an Oracle home
	public String[] getLiveDaemons(String groupName)
		throws ClusterUtilException
    {
		try
		{
			HASNativeResult result = new HASNativeResult();

			String[] liveNodes = ClusterUtilNative.getLiveDaemons(
                result, groupName, m_bSKGXN);
            Trace.out("Out of getLiveDaemons " + liveNodes.length);
            m_ctx.checkResult(result);
            // An empty array is returned as null, as in the overload that takes a home.
            if( liveNodes.length == 0)
            {
              Trace.out("Returning null");
              return null;
            }
			Trace.out("Result " + result.getStatus());
            return liveNodes;
		}
		catch (HASContextException hasce)
		{
			Trace.out("Exception in getting LiveDaemons");
            Trace.out(hasce);
			handleUnexpectedException(hasce);
		}
		return null;
	}

	public void regInGroup(String groupName, int portNum)
		throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();

            // The proxy registration gets no server address, unlike the proxy path in
            // getGSDPortNum.
            if (m_bSKGXN)
            {
            ClusterUtilNative.regInGroupProxy(result, groupName,
                portNum, m_bSKGXN);
            }
            else
            {
            ClusterUtilNative.regInGroup(result, groupName, portNum, m_bSKGXN);
            }

			m_ctx.checkResult(result);
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
		return;
	}
	public void pollCSSGroup(String groupName)
		throws ClusterUtilException
	{
		try
		{
			HASNativeResult result = new HASNativeResult();
            // Always uses the proxy entry point, whatever m_bSKGXN holds.
            ClusterUtilNative.pollCSSGroupProxy(result, groupName);
			m_ctx.checkResult(result);
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
		return;
	}

    public static String getHasHome() throws ClusterUtilException
    {
        String hasHome = null;
        try
        {
            Util hasUtil = new Util();
            hasHome = hasUtil.getCRSHome();
        }
        catch (UtilException ue)
        {
            // Only the UtilException's message is kept, and the original exception is not attached
            // as the cause.
            throw new ClusterUtilException(ue.getMessage());
        }

    	Trace.out("CRS_HOME: " + hasHome);
        return hasHome;
    }

	public String[] get9iDaemons(String groupName)
		throws ClusterUtilException
	{

		try
		{
			HASNativeResult result = new HASNativeResult();
            Trace.out("Inside ClusterUtil.get9iDaemons");
			// Always uses the proxy entry point, whatever m_bSKGXN holds.
			String[] daemons = ClusterUtilNative.get9iDaemonsProxy(result,
                groupName);
            Trace.out("Returned from native code");
			m_ctx.checkResult(result);
            return daemons;
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
        return null;
	}

    public String initializeGSDProxy(String proxyServerLocation)
        throws ClusterUtilException
	{
        String serverAddress = null;

		try
		{
			HASNativeResult result = new HASNativeResult();
            Trace.out("Inside ClusterUtil.initializeGSDProxy");
			// The parameter shadows the static field of the same name. The address returned is
			// whatever the native call yields once checkResult accepts the result.
			serverAddress = ClusterUtilNative.initializeGSDProxy(result,
                proxyServerLocation);
            Trace.out("Returned from native code");
			m_ctx.checkResult(result);
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
        return serverAddress;
	}


	public void terminateProxy(String serverAddress)
		throws ClusterUtilException
	{

		try
		{
			HASNativeResult result = new HASNativeResult();
            Trace.out("Inside ClusterUtil.terminateProxy");
			// result is not passed to checkResult here, so only exceptions thrown by the native
			// call reach the caller.
			ClusterUtilNative.terminateProxy(result, serverAddress);
            Trace.out("Returned from native code");
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
	}

    // Reads the proxy server address stored for the local node under the given home
    private String getServerAddress(String home)
    {

        BufferedReader bin = null;
        String fileLocation = null;
        String serverAddress = null;

        try
        {
               // For home "/crs" and local node "node1" this opens
               // "/crs/srvm/admin/.gsdProxyAddressnode1", with no separator between the file
               // prefix and the node name.
               fileLocation = home + "/srvm/admin/.gsdProxyAddress"
                   + getLocalNodeName();
               bin = new BufferedReader( new FileReader(fileLocation));
               // Only the first line is used, and an empty file gives null.
               serverAddress =  bin.readLine();
        }
        catch (ClusterUtilException cue)
        {
            // Failing to get the local node name or to read the file is only traced, and the
            // method returns null.
            Trace.out(cue);
        }
        catch (IOException e )
        {
           Trace.out(e);
        }
        finally
        {
            try
            {
                // Errors on close are ignored so that the address already read is still returned.
                if(bin != null)
                     bin.close();
            }
            catch (IOException ioe) {}
        }

        return serverAddress;
    }


}
