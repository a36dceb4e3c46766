package oracle.ops.verification.framework.storage;

/**
 * This class provides a strategy for sharing vx volume storage
 * devices.
 */

public class sVXVLSharedStrategy extends SharedStrategy implements StorageConstants {
	
	/**
	 * A field, not an override: code that reads the type through a SharedStrategy reference gets
	 * the superclass field.
	 */
	int m_type = StorageConstants.TYPE_VXVOLUME;
	
}
