package oracle.ops.mgmt.resource;

import java.util.ListResourceBundle;

/**
 * The messages of the cluster layer (facility Prkc).
 */
public class PrkcMsg extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this table to resolve message keys.
     */
    public Object [][] getContents() {
        // The array itself is returned, not a copy. Patterns take as many arguments as they have
        // placeholders; for example 1062 takes the node, the exit status and a message.
        return contents;
    }

    /**
     * Keys are numeric strings; values with {0} are MessageFormat patterns.
     */
    static final Object[][] contents = {
      { "1001",
        "Interrupted while submitting a command to the cluster worker thread"},
      { "1003",
        "Interrupted while waiting for a cluster command to complete"},
      { "1019",
        "Unable to get a handle to the daemon on node {0}"},
      { "1021",
        "Cluster operations are disabled by the system property srvm.cluster"},
      { "1042",
        "The remote shell {0} is not supported; use ssh or rsh"},
      { "1043",
        "The remote copy command {0} is not supported; use scp or rcp"},
      { "1056",
        "Unable to get the host name of node {0}"},
      { "1060",
        "No result came back from the operation on node {0}"},
      { "1061",
        "No daemon of group {0} is running"},
      { "1062",
        "The command on node {0} failed with exit status {1}: {2}"},
    };

}
