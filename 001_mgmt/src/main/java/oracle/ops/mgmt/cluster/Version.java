package oracle.ops.mgmt.cluster;

import java.io.Serializable;

/**
 * A product version such as 9.2.0.0.0. Operations carry one to the daemon, so it is
 * serializable.
 */
public class Version implements Serializable
{
    private final int[] m_numbers;

    /**
     * Only get92Version calls this, each time with a new array, so the array is never shared.
     */
    private Version(int... numbers)
    {
        m_numbers = numbers;
    }

    /** Returns the 9.2 version, the one the daemon runs as. */
    public static Version get92Version()
    {
        return new Version(9, 2, 0, 0, 0);
    }

    /** Returns the version as dotted numbers, e.g. "9.2.0.0.0". */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_numbers.length; i++)
        {
            // No dot before the first number: (9, 2, 0, 0, 0) gives "9.2.0.0.0".
            sb.append(i == 0 ? "" : ".").append(m_numbers[i]);
        }
        return sb.toString();
    }
}
