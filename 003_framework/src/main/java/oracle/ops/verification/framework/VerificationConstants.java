package oracle.ops.verification.framework;

import java.io.File;

/**
 * Constants shared by the verification framework.
 */
public interface VerificationConstants
{
    /** The line separator of this platform. */
    String LSEP = System.getProperty("line.separator");

    /** The file separator of this platform. */
    String FILE_SEPARATOR = File.separator;
}
