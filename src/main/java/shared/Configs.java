/*
 * An eager singleton: the one instance is made when the class loads and fetches
 * ProjectConfiguration.getInstance() once at that point, so every get() returns that same
 * configuration.
 */
package shared;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Access to the app's configuration.
 */
public final class Configs {
    private static final Configs INSTANCE = new Configs();
    public final ProjectConfiguration configuration;

    private Configs() {
        configuration = ProjectConfiguration.getInstance();
    }

    public static Configs get() {
        return INSTANCE;
    }
}
