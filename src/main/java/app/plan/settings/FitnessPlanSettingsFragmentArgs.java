/*
 * Reads the required, non-null settings source from a navigation Bundle and keeps it in the
 * arguments map, from which getSource, equals, hashCode and toString all work. fromBundle throws
 * whenever the key is missing, the type cannot travel in a Bundle, or the stored value is null. An
 * instance it returns therefore always holds a non-null source.
 */
package app.plan.settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource;

import java.io.Serializable;
import java.util.HashMap;

public class FitnessPlanSettingsFragmentArgs implements NavArgs {
    public final HashMap arguments;

    /**
     * An instance from this constructor has an empty map, so getSource returns null and equals,
     * hashCode and toString treat the source as null.
     */
    public FitnessPlanSettingsFragmentArgs() {
        this.arguments = new HashMap();
    }

    public static FitnessPlanSettingsFragmentArgs fromBundle(Bundle bundle) {
        FitnessPlanSettingsFragmentArgs fitnessPlanSettingsFragmentArgs = new FitnessPlanSettingsFragmentArgs();
        // The loader has to be set before bundle.get so that a Parcelable source of an app class
        // can be unparceled.
        bundle.setClassLoader(FitnessPlanSettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("source")) {
            // The type check runs before reading, so an unsupported type fails with
            // UnsupportedOperationException even when a value is present.
            if (!Parcelable.class.isAssignableFrom(FitnessPlanSettingsSource.class) && !Serializable.class.isAssignableFrom(FitnessPlanSettingsSource.class)) {
                throw new UnsupportedOperationException(FitnessPlanSettingsSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // Bundle.get returns Object; the cast throws ClassCastException if the key holds
            // another type.
            FitnessPlanSettingsSource fitnessPlanSettingsSource = (FitnessPlanSettingsSource) bundle.get("source");
            if (fitnessPlanSettingsSource == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
            fitnessPlanSettingsFragmentArgs.arguments.put("source",  fitnessPlanSettingsSource);
        } else {
            throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
        }
        return fitnessPlanSettingsFragmentArgs;
    }

    public FitnessPlanSettingsSource getSource() {
        return (FitnessPlanSettingsSource) this.arguments.get("source");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || FitnessPlanSettingsFragmentArgs.class != object.getClass()) {
            return false;
        }
        FitnessPlanSettingsFragmentArgs fitnessPlanSettingsFragmentArgs = (FitnessPlanSettingsFragmentArgs) object;
        if (this.arguments.containsKey("source") != fitnessPlanSettingsFragmentArgs.arguments.containsKey("source")) {
            return false;
        }
        if (getSource() != null) {
            if (!getSource().equals(fitnessPlanSettingsFragmentArgs.getSource())) {
                return false;
            }

            return true;
        } else {
            if (fitnessPlanSettingsFragmentArgs.getSource() != null) {
                return false;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        int hashCode;
        if (getSource() != null) {
            hashCode = getSource().hashCode();
        }  else  {
            hashCode = 0;
        }

        // Unlike the action classes, no action id is mixed in: a source hashing to 7 gives 38, and
        // a null or missing source gives 31.
        return 31 + hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FitnessPlanSettingsFragmentArgs{source=");
        sb.append(getSource());
        sb.append("}");

        return sb.toString();
    }
}
