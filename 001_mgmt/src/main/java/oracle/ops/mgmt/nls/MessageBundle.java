package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;

/**
 * The messages of one facility, e.g. "Prkc", read from the ListResourceBundle
 * {@code <Facility>Msg} of the default Locale.
 */
public class MessageBundle
{
    /**
     * Searched in this order; the first package that holds the facility's bundle wins.
     */
    private static final String[] PACKAGES = {
        "oracle.ops.mgmt.resource", "oracle.ops.mgmt.has.resource",
        "oracle.ops.verification.resource" };

    private String m_facility;
    private String m_bundleName;

    private MessageBundle(String facility, String bundleName)
    {
        m_facility = facility;
        m_bundleName = bundleName;
    }

    /**
     * Returns the messages of a facility. When no bundle exists, every message reads as its id.
     *
     * @param facility the facility, e.g. "Prkc"
     */
    public static MessageBundle getMessageBundle(String facility)
    {
        for (int i = 0; i < PACKAGES.length; i++)
        {
            String bundleName = PACKAGES[i] + "." + facility + "Msg";
            try
            {
                // Loaded only to test that it exists; getMessage loads it again by name on every
                // call.
                ResourceBundle.getBundle(bundleName);
                return new MessageBundle(facility, bundleName);
            }
            catch (MissingResourceException e)
            {
                // not in this package
            }
        }
        Trace.out("MessageBundle: no bundle for facility " + facility);
        // A null bundle name makes every getMessage return the bare id.
        return new MessageBundle(facility, null);
    }

    /**
     * Returns a message without arguments.
     *
     * @param msgId the id, e.g. "1019"; an unknown id is returned as it is
     * @param withId whether to prefix the message with e.g. "PRKC-1019: "
     */
    public String getMessage(String msgId, boolean withId)
    {
        return getMessage(msgId, withId, null);
    }

    /**
     * Returns a message with its {n} arguments filled in; arguments missing from args read as
     * empty.
     *
     * @param msgId the id, e.g. "1019"; an unknown id is returned as it is
     * @param withId whether to prefix the message with e.g. "PRKC-1019: "
     * @param args the arguments, or null for a message taken as it is
     */
    public String getMessage(String msgId, boolean withId, Object[] args)
    {
        String text;
        try
        {
            // getBundle throws NullPointerException for a null name. Either failure returns the
            // bare id, without a prefix even when withId is set.
            text = ResourceBundle.getBundle(m_bundleName).getString(msgId);
        }
        catch (MissingResourceException | NullPointerException e)
        {
            // no bundle for the facility (null name) or no such id
            return msgId;
        }
        // With null args the pattern is returned as it is: quotes and {n} are not processed.
        if (args != null)
        {
            MessageFormat format = new MessageFormat(text);
            // Pads args with "" up to the highest {n} in the pattern. "{0} on {2}" with one
            // argument fills {1} and {2} with empty strings.
            int count = Math.max(args.length, format.getFormatsByArgumentIndex().length);
            Object[] allArgs = Arrays.copyOf(args, count);
            Arrays.fill(allArgs, args.length, count, "");
            text = format.format(allArgs);
        }
        // For example, facility "Prkc" and id "1019" give "PRKC-1019: " followed by the text.
        return withId ? m_facility.toUpperCase() + "-" + msgId + ": " + text : text;
    }
}
