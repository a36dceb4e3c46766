package oracle.ops.mgmt.resource;

import java.util.ListResourceBundle;

/**
 * The messages of the daemon (facility Prkn).
 */
public class PrknMsg extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this table to resolve message keys.
     */
    public Object [][] getContents() {
        // The array itself is returned; its single message takes no arguments.
        return contents;
    }

    /**
     * Keys are numeric strings.
     */
    static final Object[][] contents = {
      { "1001",
        "The daemon group name set by srvm.daemon.groupname is too long"},
    };

}
