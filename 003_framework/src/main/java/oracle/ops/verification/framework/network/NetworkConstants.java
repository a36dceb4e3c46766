package oracle.ops.verification.framework.network;

/**
 * Marks the classes of the network checks; the platform classes keep their constants private.
 */
public interface NetworkConstants
{
}
