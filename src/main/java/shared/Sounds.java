/*
 * Holds only the constant list of generic sound names; the private constructor keeps the class
 * from being instantiated.
 */
package shared;

/**
 * Sounds that are the same in every language; their clips lie directly in the "audio" assets folder
 */
public final class Sounds
{
    public static final String[] GENERIC_SOUNDS = {"beep", "cheering"};

    private Sounds()
    {
    }
}
