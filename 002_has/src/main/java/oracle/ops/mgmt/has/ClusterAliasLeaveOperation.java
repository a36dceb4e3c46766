package oracle.ops.mgmt.has;

import oracle.ops.mgmt.operation.Operation;
import oracle.ops.mgmt.operation.OperationResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Removes the local node from a cluster alias; sent to the daemon of the node that is to leave.
 */
public class ClusterAliasLeaveOperation extends Operation
{
	private String m_alias;

	/** Creates the operation for cluster alias <code>alias</code>. */
	public ClusterAliasLeaveOperation(String alias)
	{
		m_alias = alias;
	}

	/**
	 * Removes the node running it from the alias. Returns status 0, or a non-zero status with the exception
	 * set; never throws, so the exception keeps its type across the remote call.
	 */
	public OperationResult run()
	{
		ClusterAlias clusterAlias = null;
		OperationResult result;

		try
		{
			clusterAlias = new ClusterAlias();
			clusterAlias.removeNode(m_alias);
			result = new OperationResult(0);
		}
		catch (Exception e)
		{
			Trace.out("ClusterAliasLeaveOperation failed for alias " + m_alias + ": " + e);
			result = new OperationResult(2);
			result.setException(e);
		}
		finally
		{
			if (clusterAlias != null)
			{
				try
				{
					clusterAlias.destroy();
				}
				catch (ClusterAliasException cae)
				{
					Trace.out(cae);
				}
			}
		}
		return result;
	}
}
