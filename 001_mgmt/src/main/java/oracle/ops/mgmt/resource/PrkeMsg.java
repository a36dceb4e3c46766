package oracle.ops.mgmt.resource;

import java.util.ListResourceBundle;

/**
 * The messages of gsdctl (facility Prke).
 */
public class PrkeMsg extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this table to resolve message keys.
     */
    public Object [][] getContents() {
        // The array itself is returned, not a copy. 1002 takes three arguments for {0}, {1} and
        // {2}, and 1003 takes one; the others take none.
        return contents;
    }

    /**
     * Keys are numeric strings; values with {0} are MessageFormat patterns.
     */
    static final Object[][] contents = {
      { "1001",
        "Usage: gsdctl start|stop|stat <home>"},
      { "1002",
        "Expected a command and a home, got: {0} {1} {2}"},
      { "1003",
        "Unknown command: {0}"},
      { "1004",
        "Successfully started GSD on the local node"},
      { "1005",
        "Successfully stopped GSD on the local node"},
      { "1006",
        "GSD is running on the local node"},
      { "1007",
        "GSD is not running on the local node"},
      { "1008",
        "Unable to initialize the cluster layer"},
      { "1009",
        "Failed to start GSD on the local node"},
      { "1010",
        "Failed to stop GSD on the local node"},
      { "1011",
        "Failed to get the status of GSD on the local node"},
    };

}
