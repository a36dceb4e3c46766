package oracle.ops.mgmt.has;

/**
 * Joins the local node to a cluster alias; sent to the daemon of the node that is to join.
 */
public class ClusterAliasJoinOperation extends ClusterAliasOperation
{
	/** Creates the operation for cluster alias <code>alias</code>. */
	public ClusterAliasJoinOperation(String alias)
	{
		super(alias);
	}

	void apply(ClusterAlias clusterAlias, String alias) throws Exception
	{
		// Runs in the daemon of the joining node, so the native call acts on that node.
		clusterAlias.addNode(alias);
	}
}
