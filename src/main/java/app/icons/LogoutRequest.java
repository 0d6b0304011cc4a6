/*
 * An API request named "logout" that sends no parameters; getParams returns null rather than an
 * empty map.
 */
package app.icons;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class LogoutRequest extends ApiRequest {

    @Override
    @NonNull
    public final String getRequestName() {
        return "logout";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParams() {
        return null;
    }
}
