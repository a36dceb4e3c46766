/*
 * Maps an integer storage type to a new strategy object, one for sharing and one for verifying
 * that storage is shared. Types either switch does not handle are traced and rejected with
 * StorageException "7014", whose message argument is the type's display name from
 * sStorageUtil.getTypeStr.
 */
package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.trace.Trace;

/**
 * This class provides the correct strategy for all of the storage classes
 */

class sStrategyProvider implements StorageConstants{

	/**
	 * Every call builds a new instance. TYPE_FILESYSTEM has no case here, so it throws, although
	 * getSharedVerifyStrategy accepts it.
	 */
	static SharedStrategy getSharedStrategy(int type) throws StorageException {
		switch (type) {
			case StorageConstants.TYPE_NFS:
				return new NFSSharedStrategy();
			case StorageConstants.TYPE_DISK:
				return new sDiskSharedStrategy();
			case StorageConstants.TYPE_VXVOLUME:
				return new sVXVLSharedStrategy();
			case StorageConstants.TYPE_VXDISKGROUP:
				return new sVXDGSharedStrategy();
			default:
				if (Trace.isTraceEnabled()) Trace.out("Can't handle "+sStorageUtil.getTypeStr(type));
				throw new StorageException("7014", new String []{ sStorageUtil.getTypeStr(type)});
		}
	}	

	static SharedVerifyStrategy getSharedVerifyStrategy(int type) throws StorageException {
		switch (type) {
			case StorageConstants.TYPE_NFS:
    			if(Trace.isTraceEnabled()) Trace.out("FSSharedVerifyStrategy chosen.");
    			// NFS is verified with the base SharedVerifyStrategy itself rather than a
    			// subclass.
    			return new SharedVerifyStrategy();
			case StorageConstants.TYPE_DISK:
    			if(Trace.isTraceEnabled()) Trace.out("sDiskSharedVerifyStrategy chosen.");
    			return new sDiskSharedVerifyStrategy();
			case StorageConstants.TYPE_VXVOLUME:
				if(Trace.isTraceEnabled()) Trace.out("sVXVLSharedVerifyStrategy chosen.");
				return new sVXVLSharedVerifyStrategy();
			case StorageConstants.TYPE_VXDISKGROUP:
				if(Trace.isTraceEnabled()) Trace.out("sVXDGSharedVerifyStrategy chosen.");
				return new sVXDGSharedVerifyStrategy();
			case StorageConstants.TYPE_FILESYSTEM:
    			if(Trace.isTraceEnabled()) Trace.out("FSSharedVerifyStrategy chosen for TYPE_FILESYSTEM.");
				return new FSSharedVerifyStrategy();
			default:
				if(Trace.isTraceEnabled()) Trace.out("Can't handle "+sStorageUtil.getTypeStr(type));
				// For an unmapped value, getTypeStr returns "Unknown", and that string becomes the
				// message argument.
				throw new StorageException("7014", new String []{ sStorageUtil.getTypeStr(type)});
		}
	}

}
