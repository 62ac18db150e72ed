/*
 * Carries three navigation arguments, message, icon and requestCode, in a raw map keyed by those
 * names. fromBundle reads them from a Bundle, and Builder takes them as constructor parameters;
 * both end by filling the map. The getters, equals, hashCode, toString and toBundle then read the
 * values back from that map. toBundle writes the same three keys, so its output can be passed to
 * fromBundle again.
 */
package app.args;

import android.os.Bundle;


import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ActionDoneDialogFragmentArgs implements NavArgs {
    /**
     * Public and mutable; the typed getters cast its values, so getIcon and getRequestCode unbox
     * null and throw NullPointerException if their key is absent, as on an instance from the
     * no-argument constructor.
     */
    public final HashMap arguments = new HashMap();

    public ActionDoneDialogFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static ActionDoneDialogFragmentArgs fromBundle(Bundle bundle) {
        ActionDoneDialogFragmentArgs result = new ActionDoneDialogFragmentArgs();
        // The class loader is set before any read, so values in the bundle are unpacked with the
        // loader that loaded this class.
        bundle.setClassLoader(ActionDoneDialogFragmentArgs.class.getClassLoader());
        // Keys are checked in the order message, icon, requestCode; the first one missing raises
        // IllegalArgumentException, and no result is returned.
        if (bundle.containsKey("message")) {
            String message = bundle.getString("message");
            if (message == null) {
                throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            } else {
                result.arguments.put("message", message);
                // The containsKey check is needed because Bundle.getInt returns 0 for a missing
                // key, which could not be told apart from a real 0.
                if (bundle.containsKey("icon")) {
                    int icon = bundle.getInt("icon");
                    result.arguments.put("icon", icon);
                    if (bundle.containsKey("requestCode")) {
                        int requestCode = bundle.getInt("requestCode");
                        result.arguments.put("requestCode", requestCode);
                        return result;
                    } else {
                        throw new IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue");
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"icon\" is missing and does not have an android:defaultValue");
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
        }
    }

    public int getIcon() {
        return (Integer)this.arguments.get("icon");
    }

    public String getMessage() {
        return (String)this.arguments.get("message");
    }

    public int getRequestCode() {
        return (Integer)this.arguments.get("requestCode");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ActionDoneDialogFragmentArgs.class == object.getClass()) {
            ActionDoneDialogFragmentArgs that = (ActionDoneDialogFragmentArgs)object;
            // For each key, presence must match before the values are compared, and the values are
            // read through the getters.
            if (this.arguments.containsKey("message") != that.arguments.containsKey("message")) {
                return false;
            } else if (this.getMessage() != null ? !this.getMessage().equals(that.getMessage()) : that.getMessage() != null) {
                return false;
            } else if (this.arguments.containsKey("icon") != that.arguments.containsKey("icon")) {
                return false;
            } else if (this.getIcon() != that.getIcon()) {
                return false;
            } else {
                return this.arguments.containsKey("requestCode") != that.arguments.containsKey("requestCode") ? false : this.getRequestCode() == that.getRequestCode();
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        // A 31-based fold over message, icon and requestCode in that order: for message "Hi" (hash
        // 2337), icon 0 and requestCode 1, it gives 31+2337=2368, then 2368*31+0=73408, then
        // 73408*31+1=2275649.
        result = 31 * result + (this.getMessage() != null ? this.getMessage().hashCode() : 0);
        result = 31 * result + this.getIcon();
        result = 31 * result + this.getRequestCode();
        return result;
    }

    public String toString() {
        return new StringBuilder("ActionDoneDialogFragmentArgs{message=").append(this.getMessage()).append(", icon=").append(this.getIcon()).append(", requestCode=").append(this.getRequestCode()).append("}").toString();
    }

    // Copies the given argument map; the marker parameter is never read.
    public ActionDoneDialogFragmentArgs(HashMap argumentsMap, Object marker) {
        this.arguments.putAll(argumentsMap);
    }

    public Bundle toBundle() {
        // All three keys are written unconditionally, so an instance missing icon or requestCode
        // fails here inside the getters.
        Bundle result = new Bundle();
        result.putString("message", getMessage());
        result.putInt("icon", getIcon());
        result.putInt("requestCode", getRequestCode());
        return result;
    }

    /** Collects the three required arguments. */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(String message, int icon, int requestCode) {
            // Null is rejected before anything is stored; icon and requestCode are autoboxed to
            // Integer, the type the getters cast to.
            if (message == null) {
                throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
            arguments.put("message", message);
            arguments.put("icon", icon);
            arguments.put("requestCode", requestCode);
        }

        public ActionDoneDialogFragmentArgs build() {
            // The null second argument only selects the map-copying constructor, so each build
            // gets its own map, separate from the Builder's.
            return new ActionDoneDialogFragmentArgs(arguments, null);
        }
    }
}
