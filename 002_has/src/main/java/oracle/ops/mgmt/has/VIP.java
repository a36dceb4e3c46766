package oracle.ops.mgmt.has;

import oracle.ops.mgmt.trace.Trace;

/**
 * Provides access to and management of CRS VIPs.
 * This class allows callers to create a new VIP, 
 * delete an existing VIP, list the interfaces available
 * in the system, check whether interfaces are private, 
 * and other VIP related actions. 
 *
 */
public class VIP {

    /** The HASContext instance used to communicate with native code. */
    private HASContext m_ctx;

    /**
     * Creates a new VIP instance.
     */
    public VIP() throws VIPException {
        // The module code passed to HASContext.getInstance is fixed for VIP; instances are
        // registered against it and must be released through finalize or destroy.
        final int moduleInit = 32;
        try {
            // Initialize the context for this service.
            m_ctx = HASContext.getInstance(moduleInit, this);
        }
        catch (HASContextException hce){
            // Handle the exception that could not be handled.
            throw new VIPException(NLSMessage.getHASInitFailed(), hce);
        }
        // Reached only when getInstance succeeded, so m_ctx is set for every constructed instance.
        Trace.out("VIP Instance created.");
    }


    /** 
     * Cleans up the VIP instance. 
     *
     */
    public void destroy() throws VIPException {
        try{
            // Calling finalize directly releases the context early; m_ctx becomes null, so later
            // calls fail the context assertion rather than reaching native code.
            this.finalize();
        }
        catch(Throwable t) {
            // Any Throwable from the release is reduced to its string form, so the original cause
            // is not chained.
            String msg = t.toString();
            throw new VIPException(msg);
        }
    } 


    /**
     * The finalize method is called when a VIP instance is
     * released by the Java runtime. This allows us to release 
     * ourselves with the HASContext singleton.
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        Trace.out("VIP: finalized called for " + this); 
        // The null check makes release idempotent: destroy followed by a runtime finalize releases
        // only once.
        if(m_ctx != null){
            m_ctx.releaseInstance(this);
        }
        m_ctx = null;
    }


    /** 
     * Asserts that the HASContext instance, <code>m_ctx</code> is not null. 
     */
    private void assertCtxNotNull() throws VIPException {

        boolean cond = m_ctx != null;
        String debugStr = "ClusterAlias: ctx is null";	
        // Every public operation calls this first, so a destroyed instance is rejected before any
        // native call.
        HASDebug.assertFunc(this, cond, debugStr);
    }

    /**
     * Handle an unexpected exception that needs to be propagated.
     * @param hce the exception to be processed.
     * @exception VIPException 
     */
    private void handleUnexpectedException(HASContextException hce)
    throws VIPException {
        // Always throws; callers that must return a value still need their own return after
        // calling it.
        throw new VIPException(hce.getMessage(), hce);
    }


    /**
     * Creates a VIP with the specified <code>vipName</code>, IP address, 
     * <code>nodename</code>, and <code>netmask</code>.
     *
     * @param vipName The name of the VIP to be created.
     * @param ip The IP address portion of the IP.
     * @param nodeName The node to create the VIP or all the nodes.
     * @param netMask The netmask portion of the VIP. 
     *
     * @exception VIPException If the VIP instance is not ready, if an OS
     *     error occurs in the native layer, or if the VIP Native Layer
     *     fails.
     * @exception IllegalArgumentException 
     * @exception NodeNotFoundException If <code>nodeName</code> does not exist 
     *     in the cluster.
     * @exception AlreadyExistsException If <code>vipName</code> already exists
     *     in the cluster.
     */
    public void create (String vipName, String ip, String nodeName,
            String netMask)
    throws VIPException, IllegalArgumentException ,
    NodeNotFoundException, AlreadyExistsException {

    	// A null interface list selects the native default placement; only this overload may pass
    	// null.
    	createVIP(vipName, ip, nodeName, netMask, null);
       
    }


    /**
     * Creates a VIP with the specified <code>vipName</code>, IP address, 
     * <code>nodename</code>, and <code>netmask</code> on the specified <code>interfaces</code>.
     *
     * @param vipName The name of the VIP to be created.
     * @param ip The IP address portion of the IP.
     * @param nodeName The node to create the VIP or all the nodes.
     * @param netMask The netmask portion of the VIP. 
     * @param interfaces The interfaces on which the vip needs to be created.
     *
     * @exception VIPException If the VIP instance is not ready, if an OS
     *     error occurs in the native layer, or if the VIP Native Layer
     *     fails.
     * @exception IllegalArgumentException If <code>interfaces</code> is null or empty.
     * @exception NodeNotFoundException If <code>nodeName</code> does not exist 
     *     in the cluster.
     * @exception AlreadyExistsException If <code>vipName</code> already exists
     *     in the cluster.
     */
    public void create (String vipName, String ip, String nodeName,
            String netMask, String[] interfaces)
    throws VIPException, IllegalArgumentException ,
    NodeNotFoundException, AlreadyExistsException {

    	// A null or empty list is refused; callers without interfaces use the four-argument create.
    	if (interfaces == null || interfaces.length == 0)
    	{
    		throw new IllegalArgumentException(NLSMessage.getIllegalNullArgumentErrorMessage("interfaces"));
    	}
    	
    	createVIP(vipName, ip, nodeName, netMask, interfaces);
       
    }

    /**
     * Shared path for both create overloads; interfaces may be null here but the four strings are
     * all checked.
     */
    private void createVIP (String vipName, String ip, String nodeName,
            String netMask, String[] interfaces)
    throws VIPException, IllegalArgumentException ,
    NodeNotFoundException, AlreadyExistsException {

        // Validate the arguments
        HASDebug.assertStringArgument(vipName, "vipName");
        HASDebug.assertStringArgument(ip, "ip");
        HASDebug.assertStringArgument(nodeName, "nodeName");
        HASDebug.assertStringArgument(netMask, "netMask");
        // Arguments are validated before the context check, so bad input is reported even on a
        // destroyed instance.
        assertCtxNotNull();

        try {

            // NodeNotFoundException and AlreadyExistsException pass through unchanged; only
            // HASContextException is wrapped.
            m_ctx.createVIP(vipName,ip,nodeName,netMask,interfaces);

        }
        catch (HASContextException hce){

            // Handle the exception that could not be handled.
            handleUnexpectedException(hce);

        }
    }




    /**
     * Deletes the given VIP from the cluster. 
     *
     * @param vipName The name of the VIP to delete.
     *
     * @exception VIPException If the VIP instance is not ready, 
     *	if an OS error occurs in the native layer, or if the VIP 
     *	Native Layer fails.
     * @exception IllegalArgumentException 
     * @exception VIPNotFoundException
     */
    public void delete (String vipName)
    throws VIPException, IllegalArgumentException ,
    VIPNotFoundException {

        HASDebug.assertStringArgument(vipName, "vipName");
        assertCtxNotNull();

        try {
            m_ctx.deleteVIP(vipName);

        }
        catch (HASContextException hce){
            // Handle the exception that could not be handled.
            handleUnexpectedException(hce);
        }
    }

    
    /**
     * Lists the names of the network interfaces available
     * in the system. The interfaces can be used to create 
     * VIPs.
     * 
     * @exception VIPException If the VIP instance is not ready, if an OS
     *     error occurs in the native layer, or if the VIP 
     *     Native Layer fails.
     * @exception IllegalArgumentException 
     * @exception NetInterfaceNotFoundException
     */
    public String[] listInterfaces()
    throws VIPException, IllegalArgumentException ,
    NetInterfaceNotFoundException {

        assertCtxNotNull();
        String[] interfaceNames;

        try {
            interfaceNames = m_ctx.listInterfaces();
        }
        catch(HASContextException hce) {
            handleUnexpectedException(hce);
            // Unreachable, because handleUnexpectedException always throws; it satisfies definite
            // assignment of interfaceNames.
            return null;
        }

        return interfaceNames;
    }



    /**
     * Lists the names of the network interfaces available in the system along
     * with the whether the interfaces are public or private. 
     * 
     * @exception VIPException If the VIP instance is not ready, if an OS
     *     error occurs in the native layer, or if the VIP 
     *     Native Layer fails.
     */
    public String[] listInterfacesEx()
    throws VIPException {

        assertCtxNotNull();
        String[] interfaceNames;

        try {
            interfaceNames = m_ctx.listInterfacesEx();
        }
        catch(HASContextException hce) {
            handleUnexpectedException(hce);
            // Unreachable, because handleUnexpectedException always throws; it keeps the compiler
            // from flagging interfaceNames.
            return null;
        }

        return interfaceNames;
    }

    
    /**
     * Checks whether the given interfaces are private.
     * The method returns true if they are private.
     * 
     * @exception VIPException If the VIP instance is not ready, if an OS
     *     error occurs in the native layer, or if the VIP 
     *     Native Layer fails.
     */
    public boolean isInterfacesPrivate(String[] interfacenames) 
    throws VIPException {

        // Starts false, but an exception from checkResult is rethrown, so false is never returned
        // on failure.
        boolean isIfPrivate=false;
        assertCtxNotNull();

        try {
            VIPNativeResult nr = new VIPNativeResult();
            // Calls the native layer directly instead of going through m_ctx; nr carries the
            // native status.
            isIfPrivate = VIPNative.isInterfacesPrivate(nr, interfacenames);
            // The result must be checked after the call, because the native layer reports errors
            // through nr rather than by throwing.
            m_ctx.checkResult(nr);
        }
        catch(HASContextException hce) {
            handleUnexpectedException(hce);
        }

        return isIfPrivate;
    }
    
}
