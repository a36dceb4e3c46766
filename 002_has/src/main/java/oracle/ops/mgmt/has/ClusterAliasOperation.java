package oracle.ops.mgmt.has;

import oracle.ops.mgmt.operation.Operation;
import oracle.ops.mgmt.operation.OperationResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * A change of one cluster alias on the node whose daemon runs the operation; the subclasses join
 * or leave the alias.
 */
abstract class ClusterAliasOperation extends Operation
{
	private String m_alias;

	ClusterAliasOperation(String alias)
	{
		m_alias = alias;
	}

	/** Applies the change to alias through clusterAlias, on the local node. */
	abstract void apply(ClusterAlias clusterAlias, String alias) throws Exception;

	/**
	 * Applies the change on the node running it. Returns status 0, or a non-zero status with the
	 * exception set; never throws, so the exception keeps its type across the remote call.
	 */
	public OperationResult run()
	{
		// Declared outside the try so that finally can destroy it. It stays null if the
		// constructor throws, and destroy is then skipped.
		ClusterAlias clusterAlias = null;
		OperationResult result;

		try
		{
			clusterAlias = new ClusterAlias();
			apply(clusterAlias, m_alias);
			result = new OperationResult(0);
		}
		catch (Exception e)
		{
			Trace.out(getClass().getName() + " failed for alias " + m_alias + ": " + e);
			// Status 2 marks any failure; the caller recovers the exact failure from the
			// exception's type in the result.
			result = new OperationResult(2);
			result.setException(e);
		}
		finally
		{
			// destroy runs after success and failure alike. Its own failure is only traced, so it
			// cannot replace the result or throw out of run.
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
