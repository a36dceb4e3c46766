/*
 * Supplies the default English texts of the HAS messages to java.util.ResourceBundle, keyed by the
 * strings "1000" through "1014". Bundles with a locale suffix, such as PrkhMsg_de, are tried
 * first, and a key they lack is resolved from this base bundle.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * ResourceBundle calls this on the first lookup and builds its key map from the rows returned
     * here.
     */
    public Object [][] getContents() {
        return contents;
    }

    /**
     * Each row is a key followed by its text; {0} to {2} are MessageFormat argument slots, so
     * "1014" takes three arguments.
     */
    static final Object[][] contents = {
      { "1000",
        "Unable to load the SRVM HAS shared library"},
      { "1001",
        "HASContext Internal Error"},
      { "1002",
        "Internal HASContext Error: JNI Native Call Failure"},
      { "1003",
        "Failed to allocate memory in native layer: "},
      { "1004",
        "Failed to execute remote join cluster alias {0} for nodes: "},
      { "1005",
        "Failed to execute remote leave cluster alias {0} for nodes: "},
      { "1006",
        "The following nodes are either not active or not configured: "},
      { "1007",
        "Exception Caused by: "},
      { "1008",
        "Internal HASContext Error: Argument {0} must be set."},
      { "1009",
        "CRS HOME must be defined in the environment or in the Oracle Cluster Registry"},
      { "1010",
        "Unable to communicate with CRS services."},
      { "1011", 
        "Process does not have sufficient privileges to perform the requested operation. {0}"},
      { "1012",
        "Unable to find or resolve user {0}."},
      { "1013",
        "The oracle home {0} does not exist."},
      { "1014",
        "Current user {0} is not the same as oracle owner {1} of oracle home {2}."},
    };

}
