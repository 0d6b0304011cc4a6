// Stand-in for the Android-Binding library (gueei.binding), which no registry serves: it inflates
// layouts for real and leaves the view models unbound.
package gueei.binding;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts; binding a model to a view hands the view back as it is.
 */
public final class Binder {
    private static Application application;

    private Binder() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static View inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    public static View bindView(Context context, View view, Object model) {
        return view;
    }
}
