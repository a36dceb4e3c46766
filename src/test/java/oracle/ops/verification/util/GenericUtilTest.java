/*
 * Tests GenericUtil's extraction helpers on text shaped like disk and mount listings: whole
 * elements by tag, fields by tag list, a case-insensitive single tag, key=value lines and the
 * token after a key. It also covers which malformed or missing input raises ParsingException and
 * which gives an empty or null result.
 */
package oracle.ops.verification.util;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** GenericUtil on text shaped like the verification helper's answers. */
public class GenericUtilTest
{
    /**
     * Two disk elements on separate lines. The first holds untagged text between its tags, and the
     * second has an empty disk_signature.
     */
    private static final String DISKS =
        "<disk><disk_name>sda</disk_name><disk_signature>WD-123</disk_signature><NUMPARTS>1</NUMPARTS>"
        + "part2048,512,1,sda1<disk_state>0</disk_state></disk>\n"
        + "<disk><disk_name>sdb</disk_name><disk_signature></disk_signature><NUMPARTS>0</NUMPARTS>"
        + "<disk_state>1</disk_state></disk>";

    @Test
    public void tagsMatchWholeNamesOnly() throws Exception
    {
        Vector disks = GenericUtil.getAllStrByTags(DISKS, "disk");
        // Only 2 elements are found, so the nested tags beginning with "disk" are not taken as
        // disk elements.
        assertEquals(2, disks.size());
        String[] f = GenericUtil.getFieldsByTags((String) disks.get(1),
            new String[] {"disk_name", "disk_signature", "NUMPARTS", "disk_state"});
        // The fields come back in the order of the names asked for, with "" for an empty element.
        assertArrayEquals(new String[] {"sdb", "", "0", "1"}, f);
        // The tag name matches in any case, and the first occurrence (sda) is returned.
        assertEquals("sda", GenericUtil.getMidStrNoCase(DISKS, "DISK_NAME"));
        // An absent tag gives an empty Vector here, whereas getMidStrNoCase throws.
        assertEquals(0, GenericUtil.getAllStrByTags("<exec_status>0</exec_status>", "mount").size());
    }

    @Test
    public void malformedOrMissingTagsAreParsingErrors()
    {
        try
        {
            GenericUtil.getAllStrByTags("<mount><mnt_dev>s:/x</mnt_dev>", "mount");
            fail("unterminated element");
        }
        catch (ParsingException e)
        {
        }
        try
        {
            GenericUtil.getMidStrNoCase("<mount></mount>", "mnt_dir");
            fail("missing tag");
        }
        catch (ParsingException e)
        {
        }
    }

    @Test
    public void keysAndNextTokens()
    {
        String type = "REALPATH=/u01/data\nPREFNAME=/u01/data\nSTTYPE=NFS\n";
        // Each value runs to the end of its line, and an unknown key gives null.
        assertEquals("/u01/data", GenericUtil.getValueByKey(type, "REALPATH"));
        assertEquals("NFS", GenericUtil.getValueByKey(type, "STTYPE"));
        assertNull(GenericUtil.getValueByKey(type, "MISSING"));
        // The key matches in any case and the next whitespace-delimited token is returned whole,
        // including its dots. It also works when the token follows "dgid=" directly, and a missing
        // key gives null.
        assertEquals("dg1", GenericUtil.getNextStrNoCase("Disk group: dg1", "disk group:", null));
        assertEquals("1133.12.host",
                     GenericUtil.getNextStrNoCase("info: dgid=1133.12.host noautoimport", "dgid=", null));
        assertNull(GenericUtil.getNextStrNoCase("flags: private", "activation:", null));
    }
}
