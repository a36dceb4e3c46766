/*
 * Supplies the framework's English message texts as a ListResourceBundle, keyed by four-digit
 * strings such as "7014". A lookup by key returns the paired text, and a key absent from the table
 * makes the bundle's getString throw MissingResourceException. Texts holding {0} expect one
 * argument when formatted with MessageFormat, as in 0041, 0043, 0046, 4026 and 7014. The others
 * are used as they stand.
 */
package oracle.ops.verification.resource;

import java.util.ListResourceBundle;

/**
 * The English messages of the verification framework.
 */
public class PrvfMsg extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this table to resolve message keys.
     */
    public Object [][] getContents() {
        // Hands back the static table itself, not a copy. Any text added to it that goes through
        // MessageFormat must write an apostrophe as two, since a single one starts quoted text and
        // would hide a following {0}.
        return contents;
    }

    /**
     * Keys are numeric strings; values with {0} are MessageFormat patterns.
     */
    static final Object[][] contents = {
      { "0041",
        "The remote shell {0} given by the user does not exist or is not a regular file."},
      { "0042",
        "The remote copy command {0} given by the user does not exist or is not a regular file."},
      { "0043",
        "Unknown command line option \"{0}\"."},
      { "0044",
        "The command line parameters have not been set up yet."},
      { "0045",
        "The location of the verification helper is not configured (CV_EXECTASK)."},
      { "0046",
        "The verification helper gave no usable answer on node {0}."},
      { "4026",
        "The inventory pointer file {0} does not exist or cannot be read."},
      { "7001",
        "Failed to retrieve storage information"},
      { "7007",
        "Unable to determine the name of the local host"},
      { "7008",
        "No disk group was found for the given volume or disk."},
      { "7009",
        "Unable to determine the storage type of the given path."},
      { "7014",
        "Storage type {0} is not supported for this operation."},
      { "7015",
        "The path lies on a file system that is local to the node and cannot be shared."},
      { "7017",
        "A program needed to gather disk information was not found on the node."},
      { "7021",
        "Access was denied while reading the disks of the node; more privileges are needed."},
      { "9035",
        "Unable to determine the current group of the user."},
    };

}
