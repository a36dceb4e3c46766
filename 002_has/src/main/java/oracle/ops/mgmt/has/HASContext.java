package oracle.ops.mgmt.has;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ops.mgmt.has.resource.PrkhMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * The process-wide context of the HAS layer. The first getInstance loads the native library
 * srvmhas; ClusterUtil, VIP and ClusterAlias register with the context and release it again.
 * The VIP and alias methods turn the native status codes into the matching exceptions.
 */
class HASContext
{
	private static final String LIBRARY = "srvmhas";

	/**
	 * Created at most once, under the class lock, and never reset afterwards.
	 */
	private static HASContext s_instance;

	/**
	 * Registered owners with their module codes. Weak keys, so that an owner which is never
	 * destroyed can still be collected and finalized.
	 */
	private final Map<Object, Integer> m_owners = new WeakHashMap<Object, Integer>();

	/**
	 * Returns the context, loading the native library on first use, and registers owner.
	 *
	 * @exception HASContextException if the native library cannot be loaded
	 */
	static synchronized HASContext getInstance(int moduleInit, Object owner)
		throws HASContextException
	{
		if (s_instance == null)
		{
			try
			{
				// A failed load leaves s_instance null, so the next getInstance tries to load
				// again.
				System.loadLibrary(LIBRARY);
			}
			catch (UnsatisfiedLinkError | SecurityException e)
			{
				Trace.out("HASContext: failed to load " + LIBRARY + ": " + e);
				throw new HASContextException(e.toString(), e);
			}
			s_instance = new HASContext();
		}

		// The instance lock is also needed here, because releaseInstance synchronizes on the
		// instance and the class lock alone would not exclude it.
		synchronized (s_instance)
		{
			// Registering the same owner again replaces its module code, and it still counts as
			// one owner.
			s_instance.m_owners.put(owner, Integer.valueOf(moduleInit));
			Trace.out("HASContext: registered module " + moduleInit + ", owners: "
				+ s_instance.m_owners.size());
		}
		return s_instance;
	}

	/** Drops the registration of owner. */
	synchronized void releaseInstance(Object owner)
	{
		// An unknown owner is ignored. The library stays loaded even when no owner is left.
		m_owners.remove(owner);
		Trace.out("HASContext: released, owners: " + m_owners.size());
	}

	/**
	 * Throws HASContextException with the native message when the call failed.
	 */
	void checkResult(HASNativeResult result) throws HASContextException
	{
		// Catches every status the caller did not map itself; for example, NO_INTERFACE from
		// listInterfacesEx ends up here as HASContextException.
		if (result.getStatus() != HASNativeResult.SUCCESS)
		{
			String msg = result.getMessage();
			Trace.out("HASContext: native call failed with status " + result.getStatus()
				+ ": " + msg);
			// A null native message falls back to the JNI_CALL_FAILED text.
			throw new HASContextException(
				msg != null ? msg : NLSMessage.getMessage(PrkhMsgID.JNI_CALL_FAILED, null));
		}
	}

	/** Returns Prkh message msgId formatted with args. */
	String getNLSMessage(String msgId, Object[] args)
	{
		return NLSMessage.getMessage(msgId, args);
	}

	/*---------------- VIPs ---------------------------*/

	/** Creates a VIP; a null interface list lets the native layer place it. */
	void createVIP(String vipName, String ip, String nodeName, String netMask,
		String[] interfaces)
		throws HASContextException, VIPException, NodeNotFoundException, AlreadyExistsException
	{
		VIPNativeResult result = new VIPNativeResult();
		// VIPNativeResult is passed to traced and checkResult, so it is a HASNativeResult and uses
		// the same status codes.
		VIPNative.createVIP(result, vipName, ip, nodeName, netMask, interfaces);

		int status = traced("createVIP " + vipName, result);
		// The specific statuses must be tested before checkResult, which would otherwise turn them
		// into a generic HASContextException.
		if (status == HASNativeResult.ALREADY_EXISTS)
			throw new AlreadyExistsException(result.getMessage());
		if (status == HASNativeResult.NODE_NOT_FOUND)
			throw new NodeNotFoundException(result.getMessage());
		checkResult(result);
	}

	/** Deletes a VIP. */
	void deleteVIP(String vipName)
		throws HASContextException, VIPException, VIPNotFoundException
	{
		VIPNativeResult result = new VIPNativeResult();
		VIPNative.deleteVIP(result, vipName);

		if (traced("deleteVIP " + vipName, result) == HASNativeResult.NOT_FOUND)
			throw new VIPNotFoundException(result.getMessage());
		checkResult(result);
	}

	/** Returns the names of the network interfaces of this node. */
	String[] listInterfaces()
		throws HASContextException, VIPException, NetInterfaceNotFoundException
	{
		VIPNativeResult result = new VIPNativeResult();
		// names is returned only after the status checks pass; after a failure it is discarded.
		String[] names = VIPNative.listNetInterfaces(result);

		if (traced("listInterfaces", result) == HASNativeResult.NO_INTERFACE)
			throw new NetInterfaceNotFoundException(result.getMessage());
		checkResult(result);
		return names;
	}

	/**
	 * Returns the network interfaces of this node with their kind, each as "name:public" or
	 * "name:private".
	 */
	String[] listInterfacesEx() throws HASContextException, VIPException
	{
		VIPNativeResult result = new VIPNativeResult();
		String[] names = VIPNative.listNetInterfacesEx(result);

		// No status maps to a specific exception here, so even NO_INTERFACE becomes
		// HASContextException.
		traced("listInterfacesEx", result);
		checkResult(result);
		return names;
	}

	/*---------------- cluster aliases ---------------------------*/

	/** Returns whether this platform supports cluster aliases. */
	boolean isClusterAliasSupported() throws HASContextException
	{
		HASNativeResult result = new HASNativeResult();
		// The returned value counts only when checkResult passes.
		boolean supported = nativeIsClusterAliasSupported(result);

		traced("isClusterAliasSupported", result);
		checkResult(result);
		return supported;
	}

	/** Creates cluster alias alias with the given address. */
	void createClusterAlias(String alias, String ip, String netMask)
		throws HASContextException, AlreadyExistsException
	{
		HASNativeResult result = new HASNativeResult();
		nativeCreateClusterAlias(result, alias, ip, netMask);

		if (traced("createClusterAlias " + alias, result) == HASNativeResult.ALREADY_EXISTS)
			throw new AlreadyExistsException(result.getMessage());
		checkResult(result);
	}

	/** Deletes cluster alias alias. */
	void deleteClusterAlias(String alias)
		throws HASContextException, ClusterAliasNotFoundException
	{
		HASNativeResult result = new HASNativeResult();
		nativeDeleteClusterAlias(result, alias);

		if (traced("deleteClusterAlias " + alias, result) == HASNativeResult.NOT_FOUND)
			throw new ClusterAliasNotFoundException(result.getMessage());
		checkResult(result);
	}

	/** Adds the local node to cluster alias alias. */
	void addNodeToClusterAlias(String alias)
		throws HASContextException, AlreadyExistsException, ClusterAliasNotFoundException,
		NodeNotFoundException
	{
		HASNativeResult result = new HASNativeResult();
		// Acts on the local node, so it has to run in the daemon of the node that joins, as
		// ClusterAliasJoinOperation does.
		nativeAddNodeToClusterAlias(result, alias);

		int status = traced("addNodeToClusterAlias " + alias, result);
		if (status == HASNativeResult.ALREADY_EXISTS)
			throw new AlreadyExistsException(result.getMessage());
		if (status == HASNativeResult.NOT_FOUND)
			throw new ClusterAliasNotFoundException(result.getMessage());
		if (status == HASNativeResult.NODE_NOT_FOUND)
			throw new NodeNotFoundException(result.getMessage());
		checkResult(result);
	}

	/** Removes the local node from cluster alias alias. */
	void removeNodeFromClusterAlias(String alias)
		throws HASContextException, ClusterAliasNotFoundException, NodeNotFoundException
	{
		HASNativeResult result = new HASNativeResult();
		// Acts on the local node, so it has to run in the daemon of the node that leaves.
		nativeRemoveNodeFromClusterAlias(result, alias);

		int status = traced("removeNodeFromClusterAlias " + alias, result);
		// NOT_FOUND means the alias is missing; NODE_NOT_FOUND means a node is not part of the
		// cluster.
		if (status == HASNativeResult.NOT_FOUND)
			throw new ClusterAliasNotFoundException(result.getMessage());
		if (status == HASNativeResult.NODE_NOT_FOUND)
			throw new NodeNotFoundException(result.getMessage());
		checkResult(result);
	}

	/** Returns the name of the cluster. */
	String getClusterName() throws HASContextException
	{
		HASNativeResult result = new HASNativeResult();
		String name = nativeGetClusterName(result);

		traced("getClusterName", result);
		checkResult(result);
		return name;
	}

	/** Traces the outcome of a native call and returns its status. */
	private static int traced(String call, HASNativeResult result)
	{
		// Every call is traced, successful ones included, before its status is acted on.
		Trace.out("HASContext." + call + ": status " + result.getStatus());
		return result.getStatus();
	}

	//---- Native Method Declarations (cluster aliases; the LOCAL node joins or leaves)
	static native boolean nativeIsClusterAliasSupported(HASNativeResult result);
	static native void nativeCreateClusterAlias(HASNativeResult result, String alias,
		String ip, String netMask);
	static native void nativeDeleteClusterAlias(HASNativeResult result, String alias);
	static native void nativeAddNodeToClusterAlias(HASNativeResult result, String alias);
	static native void nativeRemoveNodeFromClusterAlias(HASNativeResult result, String alias);
	static native String nativeGetClusterName(HASNativeResult result);
}
