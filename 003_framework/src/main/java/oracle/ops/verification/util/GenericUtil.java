package oracle.ops.verification.util;

import java.util.Vector;

/**
 * Helpers that read the texts the verification helper and the system tools print: tagged
 * elements (&lt;tag&gt;...&lt;/tag&gt;), KEY=VALUE lines and "key value" tokens.
 */
public class GenericUtil
{
    /**
     * Returns the value of KEY=VALUE where KEY starts the text, a line or follows a tag: the rest
     * of the line (up to a tag), trimmed; null when the key is absent.
     */
    public static String getValueByKey(String text, String key)
    {
        if (text == null || key == null)
        {
            return null;
        }
        String pair = key + "=";
        // Tries every occurrence, so a match inside a longer key such as MYKEY= is skipped and the
        // search goes on.
        for (int at = text.indexOf(pair); at >= 0; at = text.indexOf(pair, at + 1))
        {
            // The start of the text counts as the start of a line.
            char before = (at == 0) ? '\n' : text.charAt(at - 1);
            if (before == '\n' || before == '\r' || before == '>' || Character.isWhitespace(before))
            {
                int start = at + pair.length();
                int end = start;
                // The value ends at a line break or a '<': "A=1 KEY=2" gives "1 KEY=2" for A, and
                // "<v>KEY=5</v>" gives "5" for KEY.
                while (end < text.length() && "\r\n<".indexOf(text.charAt(end)) < 0)
                {
                    end++;
                }
                return text.substring(start, end).trim();
            }
        }
        return null;
    }

    /**
     * Finds key (ignoring case) and returns what follows it, leading white space skipped, up to
     * the next white space (delim null) or up to delim; null when the key is absent.
     */
    public static String getNextStrNoCase(String text, String key, String delim)
    {
        // A null text or key gives -1 here, so the method returns null.
        int at = indexOfNoCase(text, key, 0);
        if (at < 0)
        {
            return null;
        }
        int start = at + key.length();
        while (start < text.length() && Character.isWhitespace(text.charAt(start)))
        {
            start++;
        }
        int end = start;
        if (delim == null)
        {
            while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
            {
                end++;
            }
        }
        else
        {
            // The key is matched ignoring case but delim is not; with no delim the value runs to
            // the end of the text.
            end = text.indexOf(delim, start);
            if (end < 0)
            {
                end = text.length();
            }
        }
        // Example: "Memory size: 2048 Megabytes" with key "memory size:" and delim null gives
        // "2048".
        return text.substring(start, end);
    }

    /**
     * Returns the content of every &lt;tag&gt; element in order (tag compared ignoring case; a
     * longer tag name such as &lt;tag_name&gt; does not match); empty when there is none.
     * @throws ParsingException if an element is not closed
     */
    public static Vector getAllStrByTags(String text, String tag) throws ParsingException
    {
        Vector found = new Vector();
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int at = indexOfNoCase(text, open, 0);
        while (at >= 0)
        {
            int start = at + open.length();
            // Elements cannot nest: the content ends at the first closing tag after the opening.
            int end = indexOfNoCase(text, close, start);
            if (end < 0)
            {
                // One unclosed element fails the whole call; the elements already found are not
                // returned.
                throw new ParsingException("Element <" + tag + "> is not closed");
            }
            found.add(text.substring(start, end));
            // The search resumes after the closing tag, so elements never overlap.
            at = indexOfNoCase(text, open, end + close.length());
        }
        return found;
    }

    /**
     * Returns the content of the first &lt;tag&gt; element (tag compared ignoring case).
     * @throws ParsingException if there is no such complete element
     */
    public static String getMidStrNoCase(String text, String tag) throws ParsingException
    {
        String open = "<" + tag + ">";
        int at = indexOfNoCase(text, open, 0);
        int end = (at < 0) ? -1 : indexOfNoCase(text, "</" + tag + ">", at + open.length());
        if (end < 0)
        {
            throw new ParsingException("No element <" + tag + "> found");
        }
        return text.substring(at + open.length(), end);
    }

    /**
     * Returns, for each tag, the trimmed content of its first element in the text.
     * @throws ParsingException if one of them is missing
     */
    public static String[] getFieldsByTags(String text, String[] tags) throws ParsingException
    {
        String[] fields = new String[tags.length];
        for (int i = 0; i < tags.length; i++)
        {
            // Stops at the first missing tag; fields found before it are lost.
            fields[i] = getMidStrNoCase(text, tags[i]).trim();
        }
        return fields;
    }

    /**
     * indexOf that ignores case; -1 when either text is null or there is no match.
     */
    private static int indexOfNoCase(String text, String part, int from)
    {
        if (text == null || part == null)
        {
            return -1;
        }
        // A negative from starts at 0; the bound keeps the compared region inside the text.
        for (int i = Math.max(from, 0); i + part.length() <= text.length(); i++)
        {
            if (text.regionMatches(true, i, part, 0, part.length()))
            {
                return i;
            }
        }
        return -1;
    }
}
