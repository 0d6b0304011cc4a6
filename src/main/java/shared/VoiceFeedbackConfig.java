/*
 * Wraps the Configs handed in. The public static instance field is not assigned here, so it holds
 * whatever was last stored in it.
 */
package shared;

/**
 * Voice feedback configuration of the running app, created once from the app's configs
 */
public class VoiceFeedbackConfig
{
    public static VoiceFeedbackConfig instance;

    public final Configs configs;

    public VoiceFeedbackConfig(Configs configs)
    {
        this.configs = configs;
    }
}
