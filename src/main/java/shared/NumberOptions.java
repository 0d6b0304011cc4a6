package shared;

/**
 * Options for speaking a number; the TTS engines speak every number with these defaults
 */
public class NumberOptions
{
}
