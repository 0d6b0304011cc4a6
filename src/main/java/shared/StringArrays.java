/*
 * A static-only helper; indexOf is a linear scan from the start.
 */
package shared;

/**
 * Helpers for String arrays
 */
public final class StringArrays
{
    private StringArrays()
    {
    }

    /**
     * @return the index of the first element equal to value, or -1
     */
    public static int indexOf(String[] array, String value)
    {
        for (int i = 0; i < array.length; i++)
        {
            // The first match wins: cheering in {beep, cheering} gives 1. A null element throws
            // NullPointerException, while a null value simply never matches.
            if (array[i].equals(value))
            {
                return i;
            }
        }
        return -1;
    }
}
