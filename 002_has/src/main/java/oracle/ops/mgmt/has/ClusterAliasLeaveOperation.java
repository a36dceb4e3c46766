package oracle.ops.mgmt.has;

/**
 * Removes the local node from a cluster alias; sent to the daemon of the node that is to leave.
 */
public class ClusterAliasLeaveOperation extends ClusterAliasOperation
{
	/** Creates the operation for cluster alias <code>alias</code>. */
	public ClusterAliasLeaveOperation(String alias)
	{
		super(alias);
	}

	void apply(ClusterAlias clusterAlias, String alias) throws Exception
	{
		// Runs in the daemon of the leaving node, so the native call acts on that node.
		clusterAlias.removeNode(alias);
	}
}
