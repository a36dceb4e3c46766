package oracle.ops.mgmt.rawdevice;

/**
 * Failure to reach the cluster registry.
 */
public class OCRException extends Exception
{
    /** Creates the exception with the given message. */
    public OCRException(String msg)
    {
        // Also carries the text of an UnsatisfiedLinkError raised while OCRTree.init loads the
        // library.
        super(msg);
    }
}
