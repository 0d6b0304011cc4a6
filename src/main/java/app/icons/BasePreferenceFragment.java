/*
 * Hosts a platform preference screen inside a support-library fragment. onCreate lets the subclass
 * inflate XML into preferenceScreen through addPreferencesFromResource, then lets it look up and
 * wire individual entries. onCreateView later binds that screen to a plain ListView. The
 * PreferenceManager built by reflection is kept, so every inflation adds to the same screen.
 */
package app.icons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * Support-library fragment that shows a preference screen in a list. Subclasses add their
 * preferences in onCreatePreferences and wire them up in setupPreferences; both run in onCreate.
 */
public abstract class BasePreferenceFragment extends Fragment {

    /**
     * First request code the preference manager may hand out to preferences that start activities.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    /**
     * Null until the first inflation; each later call of addPreferencesFromResource replaces it
     * with the merged screen.
     */
    protected PreferenceScreen preferenceScreen;

    private PreferenceManager preferenceManager;

    protected abstract void onCreatePreferences();

    protected abstract void setupPreferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because setupPreferences looks entries up in the screen this call
        // fills.
        onCreatePreferences();
        setupPreferences();
    }

    /**
     * The screen binds itself to the list: it supplies the adapter and performs the clicks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        // A subclass that inflated nothing leaves the screen null, and the list then stays empty.
        if (this.preferenceScreen != null) {
            this.preferenceScreen.bind(listView);
        }
        return listView;
    }

    /**
     * Inflates the given XML into preferenceScreen, adding to what is already there. The
     * PreferenceManager constructor and its inflateFromResource are hidden API, so they are
     * reached by reflection.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            if (this.preferenceManager == null) {
                // Created once and reused, so a second resource is inflated by the same manager
                // into the existing screen.
                this.preferenceManager = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class)
                        .newInstance(getActivity(), FIRST_REQUEST_CODE);
            }
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            // Passing the current screen, which is null on the first call, makes the inflater
            // append to it rather than start a new one.
            this.preferenceScreen = (PreferenceScreen) inflate.invoke(this.preferenceManager, getActivity(), preferencesResId, this.preferenceScreen);
        } catch (ReflectiveOperationException e) {
            // Covers a missing constructor or method as well as an exception thrown inside the
            // invoked call.
            throw new IllegalStateException("preferences cannot be inflated", e);
        }
    }

    /**
     * The support library of this build has no Fragment.getContext(); the host activity is the
     * context.
     */
    public Context getContext() {
        return getActivity();
    }
}
