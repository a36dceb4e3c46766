package oracle.ops.mgmt.has;

/**
 * The VIPNative class is responsible for declaring
 * all native calls made within the HAS layer for VIPs.
 *
 */
class VIPNative {

    //----Native Method Declarations
    /**
     * The native method used to create a VIP.
     *
     * @param result The native result to populate.
     * 
     * @param vipName The name of the vip to be created.
     *
     * @param ip The IP address portion of the VIP.
     *
     * @param nodeName The name of the node hosting the VIP
     *
     * @param netMask The netmask portion of the VIP.
     * 
     * @param interfaces The interfaces on which vip has to be created
     *
     * @throws HASContextException 
     * @throws VIPException If a native error occurs.
     * @throws NodeNotFoundException If <code>nodeName</code> does not exist 
     *     in the cluster.
     * @throws AlreadyExistsException If <code>vipName</code> already exists
     *     in the cluster
     */
    static native void createVIP(VIPNativeResult result, String vipName,
            String ip,String nodeName, String netMask, String[] interfaces)
    throws HASContextException, VIPException, NodeNotFoundException,  
    AlreadyExistsException;

    /**
     * The native method used to delete a VIP.
     *
     * @param result The native result to populate.
     *
     * @param vipName The name of the VIP to be deleted.
     *
     * @throws HASContextException 
     * @throws VIPException If a native error occurs.
     * @throws VIPNotFoundException If <code>vipName</code> is not defined.
     */
    static native void deleteVIP(VIPNativeResult result,String vipName)
    throws HASContextException, VIPException, VIPNotFoundException;


    /**
     * The native method used to list the names of the interfaces available
     * in the system.
     *
     * @param result The native result to populate.
     * 
     * @return  An array of String which contain the names of all
     *      the interfaces available in the system.
     * @throws HASContextException 
     * @throws NetInterfaceNotFoundException If no Interface is available
     * @throws VIPException If a native error occurs.
     */
    static native String[] listNetInterfaces(VIPNativeResult result) 
    	throws HASContextException, NetInterfaceNotFoundException, VIPException;

    /**
     * The native method used to list the names of the interfaces available
     * in the system.
     *
     * @param result The native result to populate.
     * 
     * @return  An array of String which contain the names of all
     *      the interfaces available in the system.
     * @throws HASContextException 
     * @throws VIPException If a native error occurs.
     */
    static native String[] listNetInterfacesEx(VIPNativeResult result) 
    throws HASContextException, VIPException;


    /**
     * The native method used to check whether the interface is private or not.
     *
     * @param result The native result to populate.
     * 
     * @param interfaceNames The array of interfaces whose privacy needs to be checked
     *
     * @return  true : If the interface is marked private
     *          false : interface is not marked private
     * 
     * @throws VIPException If a native error occurs.
     */
    static native boolean isInterfacesPrivate(VIPNativeResult result, 
    		String[] interfaceNames) throws VIPException;
    

}
