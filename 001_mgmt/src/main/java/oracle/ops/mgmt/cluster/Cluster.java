package oracle.ops.mgmt.cluster;

import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;

/**
 * Static helpers about the cluster this process runs in.
 */
public final class Cluster
{
    /**
     * Only static helpers; no instance is ever made.
     */
    private Cluster()
    {
    }

    /**
     * Returns the cluster node name of the local node.
     *
     * @throws ClusterException when the cluster layer cannot tell it
     */
    public static String getLocalNode() throws ClusterException
    {
        try
        {
            // A fresh ClusterUtil per call, released with destroy() before the name is returned.
            ClusterUtil clusterUtil = new ClusterUtil();
            String nodeName = clusterUtil.getLocalNodeName();
            clusterUtil.destroy();
            return nodeName;
        }
        catch (ClusterUtilException cue)
        {
            // Keeps the clusterware message and the cause, so callers handle one exception type.
            throw new ClusterException(cue.getMessage(), cue);
        }
    }
}
