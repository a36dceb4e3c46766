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
	/** The native layer could not allocate memory. */
	String NATIVE_ALLOC_FAILED = "1003";
	/** Remote join of cluster alias {0} failed; the nodes follow. */
	String REMOTE_JOIN_ALIAS_FAILED = "1004";
	/** Remote leave of cluster alias {0} failed; the nodes follow. */
	String REMOTE_LEAVE_ALIAS_FAILED = "1005";
	/** Nodes not active or not configured; the nodes follow. */
	String NODES_NOT_FOUND = "1006";
	/** Prefix of a cause. */
	String EXCEPTION_CAUSED_BY = "1007";
	/** Argument {0} must be set. */
	String ILLEGAL_NULL_ARGUMENT = "1008";
	/** The CRS home is not defined. */
	String CRS_HOME_NOT_DEFINED = "1009";
	/** CRS services cannot be reached. */
	String CRS_COMMUNICATION_FAILED = "1010";
	/** Insufficient privileges; {0} is the detail. */
	String INSUFFICIENT_PRIVILEGES = "1011";
	/** User {0} cannot be resolved. */
	String UNKNOWN_USER = "1012";
	/** Oracle home {0} does not exist. */
	String ORACLE_HOME_NOT_FOUND = "1013";
	/** Current user {0} is not the owner {1} of oracle home {2}. */
	String OWNER_MISMATCH = "1014";
}
