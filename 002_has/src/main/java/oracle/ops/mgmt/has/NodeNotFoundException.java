package oracle.ops.mgmt.has;

import oracle.ops.mgmt.has.resource.PrkhMsgID;

/**
 * One or more nodes are not active or not configured in the cluster.
 */
public class NodeNotFoundException extends Exception
{
	/** Creates the exception with the given message. */
	public NodeNotFoundException(String msg)
	{
		super(msg);
	}

	/** Creates the exception naming the nodes that were not found (Prkh 1006). */
	public NodeNotFoundException(String[] nodesNotFound)
	{
		// Node names follow the text directly, space separated: {"n1","n2"} adds "n1 n2". An empty
		// array adds nothing.
		super(NLSMessage.getMessage(PrkhMsgID.NODES_NOT_FOUND, null)
			+ String.join(" ", nodesNotFound));
	}
}
