package oracle.ops.mgmt.has;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.GetActiveNodes;
import oracle.ops.mgmt.command.RemoteCommand;
import oracle.ops.mgmt.operation.OperationResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Wraps one HASContext instance for creating, deleting and joining or leaving cluster aliases; the
 * context is taken in the constructor and handed back by destroy() or finalize().
 */
public class ClusterAlias
{
	private HASContext m_ctx;
	/**
	 * Caches the platform support answer; null means it has not been asked yet, so the context is
	 * queried at most once per instance unless the query fails.
	 */
	private Boolean m_supported;

	/*---------------- public methods ---------------------------*/

	public ClusterAlias() throws ClusterAliasException
	{
		// Module code passed to HASContext.getInstance; ClusterUtil passes its own code of 16.
		int moduleInit = 56;

		try
		{
			m_ctx = HASContext.getInstance(moduleInit, this);
		}
		catch (HASContextException hce)
		{
			Trace.out("ClusterAlias Instance Allocation Failed: " + hce);
			throw new ClusterAliasException(NLSMessage.getHASInitFailed(), hce);
		}

		Trace.out("ClusterAlias Instance created.");
	}

	/**
	 * Releases the context right away instead of waiting for garbage collection; any failure is
	 * wrapped in a ClusterAliasException.
	 */
	public void destroy() throws ClusterAliasException
	{
		try
		{
			finalize();
		}
		catch (Throwable t)
		{
			throw new ClusterAliasException(
				NLSMessage.getInternalErrorMessage() + ":" + t.toString());
		}
	}

	/**
	 * Both destroy() and the collector may run this, so the null check and the reset below keep
	 * the context from being released twice.
	 */
	protected void finalize() throws Throwable
	{
		Trace.out("ClusterAlias: finalized called for " + this);

		if (m_ctx != null)
			m_ctx.releaseInstance(this);

		m_ctx = null;
	}

	private void handleUnexpectedException(HASContextException hce)
		throws ClusterAliasException
	{
		throw new ClusterAliasException(hce.getMessage(), hce);
	}

	/**
	 * Keeps the "alias not found" case as its own exception type so callers can catch it apart
	 * from other remote failures; all other causes become ClusterAliasException.
	 */
	private void handleRemoteOpException(String msg, Exception e)
		throws ClusterAliasException, ClusterAliasNotFoundException
	{
		if (e instanceof ClusterAliasNotFoundException)
		{
			throw new ClusterAliasNotFoundException(msg, e);
		}

		throw new ClusterAliasException(msg, e);
	}

	// Check whether the node is a node in the cluster or not
	private void checkNode(String nodeName)
		throws NodeNotFoundException, ClusterAliasException
	{
		// Wraps a single node in an array so both overloads share one membership check.
		String nodeList[] = {nodeName};
		checkNode(nodeList);
	}

	// Check whether the given nodes are nodes in the cluster or not
	private void checkNode(String[] nodeList)
		 throws NodeNotFoundException, ClusterAliasException
	{
		String[] activeList = null;
		GetActiveNodes nodeMgr = null;

		try
		{
			nodeMgr = GetActiveNodes.create();
			activeList = nodeMgr.getNodeList();
		}
		catch(ClusterException ce)
		{
			throw new ClusterAliasException(ce);
		}

		// Gathers every requested node missing from the active list, so the exception names all
		// bad nodes at once rather than only the first. Names must match exactly, case included.
		Vector v = new Vector(nodeList.length);

		for (int i = 0; i < nodeList.length; i++)
		{
			boolean found = false;

			for (int j = 0; j < activeList.length; j++)
			{
				if (nodeList[i].equals(activeList[j]))
				{
					found = true;
					break;
				}
			}
			// Did the node list contain a node not in the cluster?
			if (!found)
			{
				v.addElement(nodeList[i]);
			}
		}

		// Are there nodes in the list that are not in the cluster?
		if (v.size() > 0)
		{
			String[] notFound = new String[v.size()];
			int i = 0;
			// Copy the nodes in the vector to the array of strings
			for (Enumeration e = v.elements(); e.hasMoreElements(); )
			{
				notFound[i++] = (String) e.nextElement();
			}
			// Throw this exception indicating one or more nodes is not found.
			throw new NodeNotFoundException(notFound);
		}

	}

	// Create an array of join commands for the given alias and nodes.
	// Note: nodes are assumed to have been verified.
	private RemoteCommand[] createJoinCommands(
		String alias, String[] nodeList)
		throws ClusterAliasException
	{
		// One command per node, in the same order as nodeList. If any constructor fails, i still
		// indexes the failing node, and that node's name is added to the message.
		RemoteCommand[] remoteCommands = new RemoteCommand[nodeList.length];
		int i = 0;

		try
		{
			for (i = 0; i < nodeList.length; i++)
			{
				ClusterAliasJoinOperation joinOp
					= new ClusterAliasJoinOperation(alias);
				remoteCommands[i]
					= new RemoteCommand(nodeList[i], joinOp);
			}
			return remoteCommands;
		}
		catch(ClusterException ce)
		{
			String[] args = {alias};
			throw new ClusterAliasException(
				m_ctx.getNLSMessage("1004", args) + " " + nodeList[i]);
		}
	}

	// Create an array of leave commands for the given alias and nodes.
	// Note: nodes are assumed to have been verified.
	private RemoteCommand[] createLeaveCommands(
		String alias, String[] nodeList)
		throws ClusterAliasException
	{
		RemoteCommand[] remoteCommands = new RemoteCommand[nodeList.length];
		int i = 0;

		try
		{
			for (i = 0; i < nodeList.length; i++)
			{
				ClusterAliasLeaveOperation leaveOp
					= new ClusterAliasLeaveOperation(alias);
				remoteCommands[i]
					= new RemoteCommand(nodeList[i], leaveOp);
			}
			return remoteCommands;
		}
		catch(ClusterException ce)
		{
			String[] args = {alias};
			throw new ClusterAliasException(
				m_ctx.getNLSMessage("1005", args) + " " + nodeList[i]);
		}
	}

	// Process the result of a remote operation.  If the operation does not
	// execute successfully, remotely or locally an exception is thrown.
	private void processRemoteOperationResult(
		String alias, RemoteCommand[] cmds, boolean join)
		throws ClusterAliasException, ClusterAliasNotFoundException,
		NodeNotFoundException
	{
		// Node names of failed commands are collected with a leading space each, e.g. " n2 n4",
		// and appended after the NLS message.
		StringBuffer sb = new StringBuffer();
		Exception resultException = null;
		boolean status = true;

		// Collect any exceptions and nodes that had an exception.
		for (int i = 0; i < cmds.length; i++)
		{
			try
			{
				OperationResult result
					= cmds[i].getOperationResult();
				if (result.getStatus() != 0)
				{
					status = false;
					// Only the last failing node's exception is kept. If its result holds no
					// exception, a plain ClusterAliasException is thrown instead of a wrapped one.
					resultException = result.getException();
					// Remember the node with the exception for future error
					// message.
					sb.append(" " + cmds[i].getNode());
				}
			}
			catch(ClusterException ce)
			{
				Trace.out("Failed to get remote operation result for node: "
					   + cmds[i].getNode());
				Trace.out(ce);
				// A failure to even read the result counts as a failed node, the same as a nonzero
				// status.
				resultException = ce;
				sb.append(" " + cmds[i].getNode());
				status = false;
			}
		}

		// Throw an appropriate exception.
		// If none of the remote operations were unsuccessful, no exception.
		if (!status)
		{
			String[] args = {alias};
			String msg = join ?
				(m_ctx.getNLSMessage("1004", args)	 // nls message
				 + sb.toString() + "\n")             // nodes not added
				 : (m_ctx.getNLSMessage("1005", args) // nls message
					+ sb.toString() + "\n");          // nodes not removed

			if (resultException == null)
			{
				throw new ClusterAliasException(msg);
			}
			else
			{
				handleRemoteOpException(msg, resultException);
			}
		}
	}

	// Assert ctx is not null -- internal debug function
	private void assertCtxNotNull() throws ClusterAliasException
	{
		HASDebug.assertFunc(
			this, (m_ctx != null), "ClusterAlias: ctx is null");
	}

	/*---------------------------------------------------------------*/

	/**
	 * isSupported
	 *
	 * checks to see if current platform supports cluster aliases
	 *
	 * @return true if supported, false otherwise
	 *
	 */
	public synchronized boolean isSupported() throws ClusterAliasException
	{
		// check for null ctx just in case
		HASDebug.assertFunc(
			this, (m_ctx != null), "ClusterAlias: ctx is null");

		// The cached value is used only after a successful query; if the query throws, m_supported
		// stays null and the next call asks again.
		if (m_supported == null)
		{
			try
			{
				m_supported = new Boolean(m_ctx.isClusterAliasSupported());
			}
			catch (HASContextException hce)
			{
				handleUnexpectedException(hce);
			}
		}

		return m_supported.booleanValue();
	}

	/*---------------------------------------------------------------*/

	/**
	 * create
	 *
	 * creates a cluster alias.
	 *
	 * @param alias name of alias
	 * @param ip ip address to associate with alias
	 * @param netMask netmask to associate with alias
	 * @throws IllegalArgumentException
	 * @throws AlreadyExistsException
	 *
	 */
	public void create(String alias, String ip, String netMask)
		throws ClusterAliasException, IllegalArgumentException,
		AlreadyExistsException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");
		HASDebug.assertStringArgument(ip, "IP Address");
		HASDebug.assertStringArgument(netMask, "NetMask");
		assertCtxNotNull();

		try
		{
			m_ctx.createClusterAlias(alias, ip, netMask);
		}
		catch (HASContextException hce)
		{
			handleUnexpectedException(hce);
		}
	}

	/*---------------------------------------------------------------*/

	/**
	 * delete
	 *
	 * deletes a cluster alias
	 *
	 * @param alias name of alias
	 * @throws ClusterAliasNotFoundException
	 * @throws IllegalArgumentException
	 *
	 */
	public void delete(String alias)
		throws ClusterAliasException, ClusterAliasNotFoundException,
		IllegalArgumentException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");
		assertCtxNotNull();

		try
		{
			m_ctx.deleteClusterAlias(alias);
		}
		catch (HASContextException hce)
		{
			handleUnexpectedException(hce);
		}
	}

	/*---------------------------------------------------------------*/

	/**
	 * addNode
	 *
	 * adds a cluster alias on the local node
	 *
	 * @param alias name of alias
	 * @throws IllegalArgumentException
	 * @throws NodeNotFoundException
	 * @throws ClusterAliasNotFoundException
	 *
	 */
	public void addNode(String alias)
		throws ClusterAliasException, IllegalArgumentException,
		NodeNotFoundException, ClusterAliasNotFoundException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");
		assertCtxNotNull();

		try
		{
			m_ctx.addNodeToClusterAlias(alias);
		}
		catch (HASContextException hce)
		{
			handleUnexpectedException(hce);
		}
		// If the alias is already a member, ignore the exception.
		catch (AlreadyExistsException aee)
		{
		}
	}

	/*---------------------------------------------------------------*/

	/**
	 * addNode
	 *
	 * adds a cluster alias on a node
	 *
	 * @param alias name of alias
	 * @param nodeName node to attach alias to
	 * @throws IllegalArgumentException
	 * @throws NodeNotFoundException
	 * @throws ClusterAliasException
	 * @throws ClusterAliasNotFoundException
	 *
	 */
	public void addNode(String alias, String nodeName)
		throws ClusterAliasException, IllegalArgumentException,
		NodeNotFoundException, ClusterAliasNotFoundException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");
		HASDebug.assertStringArgument(nodeName, "NodeName");
		assertCtxNotNull();

		try
		{
			// Local node requires special processing.
			if (nodeName.equals(oracle.ops.mgmt.cluster.Cluster.getLocalNode()))
				addNode(alias);
			else
			{
				String[] nodeList = {nodeName};
				addNode(alias, nodeList);
			}
		}
		catch (ClusterException ce)
		{
			throw new ClusterAliasException(ce);
		}
	}

	/*---------------------------------------------------------------*/

	/**
	 * addNode
	 *
	 * adds a cluster alias on a node
	 *
	 * @param alias name of alias
	 * @param nodeList nodes to attach alias to
	 * @throws IllegalArgumentException
	 * @throws NodeNotFoundException
	 * @throws ClusterAliasException
	 * @throws ClusterAliasNotFoundException
	 *
	 */
	public void addNode(String alias, String[] nodeList)
		throws ClusterAliasException, IllegalArgumentException,
		NodeNotFoundException, ClusterAliasNotFoundException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");

		// An empty list is rejected before any commands are built; a null list fails here with
		// NullPointerException.
		if (nodeList.length <= 0)
		{
			throw new IllegalArgumentException("Node list has no members.");
		}

		checkNode(nodeList);
		RemoteCommand[] cmds = createJoinCommands(alias, nodeList);

		try
		{
			// A submit failure is only traced; per-node results are still read below, so unsent
			// commands show up as failed nodes there.
			new ClusterCmd().submit(cmds);
		}
		catch (ClusterException ce)
		{
			// No handling here. Just submitted.
			Trace.out(
				"Could not submit join cluster alias commands:"
				+ ce.getMessage());
		}

		processRemoteOperationResult(alias, cmds, true);
	}

	/*---------------------------------------------------------------*/

	/**
	 * removeNode
	 *
	 * removes a cluster alias on the local node
	 *
	 * @param alias name of alias
	 * @throws ClusterAliasNotFoundException
	 * @throws IllegalArgumentException
	 * @throws NodeNotFoundException
	 *
	 */
	public void removeNode(String alias)
		throws ClusterAliasException, ClusterAliasNotFoundException,
		IllegalArgumentException, NodeNotFoundException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");
		assertCtxNotNull();

		try
		{
			m_ctx.removeNodeFromClusterAlias(alias);
		}
		catch (HASContextException hce)
		{
			handleUnexpectedException(hce);
		}
	}

	/*---------------------------------------------------------------*/

	/**
	 * removeNode
	 *
	 * removes a cluster alias from a node
	 *
	 * @param alias name of alias
	 * @param nodeName node to remove alias from
	 * @throws NodeNotFoundException
	 * @throws ClusterAliasException
	 * @throws IllegalArgumentException
	 *
	 */
	public void removeNode(String alias, String nodeName)
		throws ClusterAliasException, NodeNotFoundException,
		IllegalArgumentException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");
		HASDebug.assertStringArgument(nodeName, "NodeName");
		assertCtxNotNull();

		try
		{
			// Local node requires special processing.
			if (nodeName.equals(oracle.ops.mgmt.cluster.Cluster.getLocalNode()))
				removeNode(alias);
			else
			{
				String[] nodeList = {nodeName};
				removeNode(alias, nodeList);
			}
		}
		catch (ClusterException ce)
		{
			throw new ClusterAliasException(ce);
		}
	}

	/*---------------------------------------------------------------*/

	/**
	 * removeNode
	 *
	 * removes a cluster alias from a node
	 *
	 * @param alias name of alias
	 * @param nodeList nodes to remove alias from
	 * @throws NodeNotFoundException
	 * @throws IllegalArgumentException
	 * @throws ClusterAliasException
	 * @throws ClusterAliasNotFoundException
	 *
	 */
	public void removeNode(String alias, String[] nodeList)
		throws ClusterAliasException, IllegalArgumentException,
		NodeNotFoundException, ClusterAliasNotFoundException
	{
		HASDebug.assertStringArgument(alias, "ClusterAlias");

		if (nodeList.length <= 0)
		{
			throw new IllegalArgumentException("Node list has no members.");
		}

		checkNode(nodeList);
		RemoteCommand[] cmds = createLeaveCommands(alias, nodeList);

		try
		{
			new ClusterCmd().submit(cmds);
		}
		catch (ClusterException ce)
		{
			// No handling here. Just submitted.
			Trace.out(
				"Could not submit leave cluster alias commands:"
				+ ce.getMessage());
		}

		processRemoteOperationResult(alias, cmds, false);
	}

	/**
	 * Never returns null: handleUnexpectedException always throws, and the final return only
	 * satisfies the compiler.
	 */
	public String getClusterName()
		throws UtilException, ClusterAliasException
	{
		assertCtxNotNull();
		try
		{
			return m_ctx.getClusterName();
		}
		catch (HASContextException hasce)
		{
			handleUnexpectedException(hasce);
		}
		return null;
	}

}
