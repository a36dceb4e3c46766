package oracle.ops.verification.framework.storage;

import java.net.UnknownHostException;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

/** 
  * <p>
  * This class will supply the static routines that help SOSD
  * Storage code.
  * </p>
 */
public class sStorageUtil implements StorageConstants {
	
    /**
     * Cached by getLocalHost on first success; a lookup failure leaves it null so the next call
     * retries.
     */
    private static String s_localHost = null;
    /**
     * With raw discovery on, NFS, disk and Vx volume are discovered; with it off, only NFS.
     */
    private static final int[] s_ValidDiscoveryTypes = { StorageConstants.TYPE_NFS, StorageConstants.TYPE_DISK, StorageConstants.TYPE_VXVOLUME };
    private static final int[] s_nonRawDiscoveryTypes = { StorageConstants.TYPE_NFS };
    private static final int[] s_ShareCheckTypes = { StorageConstants.TYPE_FILESYSTEM, StorageConstants.TYPE_DISK, StorageConstants.TYPE_VXVOLUME };

	/**
	 * Any positive value counts as valid; zero and negatives do not, and the value is never
	 * matched against the known type constants.
	 */
	public boolean isTypeValid(int type) {
		return type > 0;
	}

    /**
     * Raw discovery stays on unless CV_RAW_CHECK_ENABLED is set to FALSE in any letter case; an
     * unset value or any other text leaves it enabled.
     */
    private static boolean isRawDiscoveryEnabled() {
    	boolean enabled = true;
    	String configVal = VerificationUtil.getConfiguredValue("CV_RAW_CHECK_ENABLED", false);
    	if (null != configVal && configVal.equalsIgnoreCase("FALSE")) {
    		enabled = false;
    	}
    	if (Trace.isTraceEnabled()) {
    		Trace.out("RawDiscovery enabled? "+enabled);
    	}
    	return enabled;
    }
    
	/**
	 * Gets a list of types valid for both discover and share action
	 * @return A list of valid types.
	 */
	public static int[] getDiscoveryTypes() {
		int[] discoveryTypes;
    	if (isRawDiscoveryEnabled()) {
    		// The shared static array itself is returned, so a caller that writes into it changes
    		// the result for every later caller.
    		discoveryTypes = s_ValidDiscoveryTypes;
    	} else {
    		discoveryTypes = s_nonRawDiscoveryTypes;
    	}
		return discoveryTypes;
	}
	
	/**
	 * Gets the string associated with type
	 * @param type Int value associated with some storage type
	 * @return String associated with the type int.
	 */
    public static String getTypeStr(int type) {
        String tStr = null;
        switch (type) {
            case TYPE_NFS:
                tStr = "NFS";
                break;
            case TYPE_DISK:
                tStr = "Disk";
                break;
            case TYPE_VXVOLUME:
                tStr = "Vx Volume";
                break;
            case TYPE_VXDISKGROUP:
                tStr = "Vx Disk Group";
                break;
            case TYPE_FILESYSTEM:
                tStr = "File System";
                break;
            // Unlisted types map to "Unknown" rather than null, so callers can always concatenate
            // the result.
            default:
                tStr = "Unknown";
        }
        return tStr;
    }

    /**
     * Converts a String type to an int type.
     * Throws StorageException if an invalid type is given.
     * @param typeStr String type.
     * @return An int value associated with and identifying the type.
     * @throws StorageException Thrown if an invalid string type is given.
     */
	public static int getTypeByStr(String typeStr) throws StorageException {
		// Matching is exact and case sensitive: "disk" or " DISK" is rejected. A null typeStr
		// throws NullPointerException, not StorageException.
		int type = -1;
		if (typeStr.equals("FS")) {
			type = TYPE_FILESYSTEM;
		} else if (typeStr.equals("DISK")) {
			type = TYPE_DISK;
		} else if (typeStr.equals("VXVOLUME")) {
			type = TYPE_VXVOLUME;
		} else if (typeStr.equals("NFS")) {
			type = TYPE_NFS;
		} else {
			Trace.out("_st_:String "+typeStr+" is not a recognized type.");
			throw new StorageException();
		}
		return type;
	}
	
	/**
	 * Not synchronized; concurrent first calls may each perform the lookup, and the last one to
	 * finish is the value kept.
	 */
	protected static String getLocalHost() throws StorageException {
		if (null == s_localHost) {
			try {
				s_localHost = VerificationUtil.getLocalHost();
			}catch (UnknownHostException e) {
				throw new StorageException("7007", e);
			}
		}
		return s_localHost;
	}
}
