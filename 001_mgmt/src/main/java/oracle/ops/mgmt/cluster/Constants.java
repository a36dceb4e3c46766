package oracle.ops.mgmt.cluster;

/**
 * Constants holder of the cluster package. The cluster classes take their settings from
 * system properties, so it holds no value yet.
 */
public interface Constants
{
}
