package oracle.ops.mgmt.has.resource;

/**
 * Message ids of the Prkh (HAS) facility; the PrkhMsg bundles hold the texts under these keys.
 */
public interface PrkhMsgID
{
	/** The SRVM HAS shared library could not be loaded. */
	String HAS_INIT_FAILED = "1000";
	/** Internal error of the HAS context. */
	String INTERNAL_ERROR = "1001";
	/** A JNI native call failed. */
	String JNI_CALL_FAILED = "1002";
	/** Nodes not active or not configured; the nodes follow. */
	String NODES_NOT_FOUND = "1006";
	/** Argument {0} must be set. */
	String ILLEGAL_NULL_ARGUMENT = "1008";
	/** The CRS home is not defined. */
	String CRS_HOME_NOT_DEFINED = "1009";
}
