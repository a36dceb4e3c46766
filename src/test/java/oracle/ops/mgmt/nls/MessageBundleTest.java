/*
 * Checks MessageBundle lookups: the id prefix, argument formatting, keys that are not ids,
 * apostrophes under the French locale, and that each facility used by the code resolves its ids.
 */
package oracle.ops.mgmt.nls;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class MessageBundleTest
{
    @Test
    public void idPrefixArgumentsAndUnknownId()
    {
        MessageBundle prkc = MessageBundle.getMessageBundle("Prkc");
        String plain = prkc.getMessage("1019", false, new Object[] {"nodeA"});
        assertTrue(plain, plain.contains("nodeA"));
        assertFalse(plain, plain.startsWith("PRKC"));
        // With true the plain text gains the upper-cased facility and the id in front, as in
        // "PRKC-1019: " followed by the text.
        assertEquals("PRKC-1019: " + plain, prkc.getMessage("1019", true, new Object[] {"nodeA"}));
        // A key that is no message id comes back unchanged.
        assertEquals("Failed to get shared disk groups",
                     prkc.getMessage("Failed to get shared disk groups", false));
    }

    @Test
    public void apostropheKeptWhenNoArgumentIsGiven()
    {
        // The default locale is shared state for the whole JVM, so it is put back in finally for
        // the tests that follow.
        Locale saved = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.FRENCH);
            MessageBundle prkh = MessageBundle.getMessageBundle("Prkh");
            // Without arguments the apostrophe must appear as written; with arguments the
            // formatted text must still contain a single apostrophe.
            String text = prkh.getMessage("1002", false);
            assertTrue(text, text.contains("l'appel"));
            String formatted = prkh.getMessage("1008", false, new Object[] {"vipName"});
            assertTrue(formatted, formatted.contains("l'argument vipName"));
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void everyFacilityOfTheCodeIsFound()
    {
        for (String f : new String[] {"Prkc", "Prke", "Prkn", "Prkh", "Prvf"})
        {
            MessageBundle b = MessageBundle.getMessageBundle(f);
            // Prvf and Prkh are probed with ids they hold instead of 1001; a failed lookup returns
            // the key itself, which assertNotEquals would catch.
            String id = f.equals("Prvf") ? "7015" : f.equals("Prkh") ? "1000" : "1001";
            assertNotEquals(f, id, b.getMessage(id, false));
        }
    }
}
