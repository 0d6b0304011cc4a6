/*
 * Pairs a clip's file name with its folder. The callback field is public and not final, so it can
 * be set after construction.
 */
package shared;

/**
 * One clip to play: its file name and the folder it lies in ("audio..." inside the assets, or an
 * absolute folder of downloaded files)
 */
public class AudioCommand
{
    public final String name;
    public final String path;

    /**
     * Called once the clip has been played or skipped; may be null
     */
    public Callback callback;

    public AudioCommand(String name, String path)
    {
        this.name = name;
        this.path = path;
    }

    public interface Callback
    {
        void onComplete();
    }
}
