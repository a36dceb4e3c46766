package oracle.ops.verification.framework.storage;

/**
 * The way shared storage of one type is discovered.
 */
public class SharedStrategy
{
    /** The storage type served; sVXVLSharedStrategy hides it with a field of its own. */
    int m_type;
}
