package oracle.ops.mgmt.rawdevice;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.HASNativeResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Access to the cluster registry (OCR) through the srvmhas library.
 */
public class OCRTree
{
    /**
     * Private, so an instance comes only from init and only after the registry opened.
     */
    private OCRTree()
    {
    }

    /**
     * Opens the registry for the given version.
     *
     * @throws OCRException when the library cannot be loaded or the registry cannot be opened
     */
    public static OCRTree init(Version version) throws OCRException
    {
        HASNativeResult result = new HASNativeResult();
        try
        {
            // Must load before nativeInit; a missing library surfaces as UnsatisfiedLinkError and
            // is rethrown as OCRException.
            System.loadLibrary("srvmhas");
            nativeInit(result, version.toString());
        }
        catch (UnsatisfiedLinkError e)
        {
            throw new OCRException(e.getMessage());
        }
        // Outside the try because a native failure is reported through result, not thrown.
        if (result.getStatus() != HASNativeResult.SUCCESS)
        {
            throw new OCRException(result.getMessage());
        }
        Trace.out("OCRTree: registry opened for version " + version);
        return new OCRTree();
    }

    private static native void nativeInit(HASNativeResult result, String version);
}
