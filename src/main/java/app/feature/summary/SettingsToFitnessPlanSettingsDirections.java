/*
 * Describes a navigation action whose id is R.id.action_settings_to_fitnessPlanSettingsFragment2
 * and which carries one required argument, source. The constructor stores a non-null source in the
 * argument map. getArguments turns that map into a Bundle, choosing parcelable or serializable
 * storage from the declared class of FitnessPlanSettingsSource. The action id is constant, so it
 * enters hashCode and toString but not equals.
 */
package app.feature.summary;

import android.os.Bundle;
import android.os.Parcelable;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public class SettingsToFitnessPlanSettingsDirections implements NavDirections {
    public final HashMap arguments = new HashMap();

    // The marker parameter is never read; it only distinguishes this constructor.
    @SuppressWarnings("unused")
    public SettingsToFitnessPlanSettingsDirections(FitnessPlanSettingsSource source, SettingsNavGraph marker) {
        // A null source is rejected here, so after construction the map holds the key source with
        // a non-null value.
        if (source == null) {
            throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
        } else {
            this.arguments.put("source", source);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        if (this.arguments.containsKey("source")) {
            FitnessPlanSettingsSource source = (FitnessPlanSettingsSource)this.arguments.get("source");
            // The test is on the declared class, not the value: if FitnessPlanSettingsSource
            // implements Parcelable, every value, including null, is stored with putParcelable.
            // Otherwise a Serializable class, which includes any enum, is stored with
            // putSerializable, and any other class raises UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(FitnessPlanSettingsSource.class) || source == null) {
                __outBundle.putParcelable("source", (Parcelable)Parcelable.class.cast(source));
            } else {
                if (!Serializable.class.isAssignableFrom(FitnessPlanSettingsSource.class)) {
                    throw new UnsupportedOperationException((FitnessPlanSettingsSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum."));
                }

                __outBundle.putSerializable("source", (Serializable) Serializable.class.cast(source));
            }
        }

        return __outBundle;
    }

    public FitnessPlanSettingsSource getSource() {
        return (FitnessPlanSettingsSource)this.arguments.get("source");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && SettingsToFitnessPlanSettingsDirections.class == object.getClass()) {
            SettingsToFitnessPlanSettingsDirections that = (SettingsToFitnessPlanSettingsDirections)object;
            if (this.arguments.containsKey("source") != that.arguments.containsKey("source")) {
                return false;
            } else {
                // After the presence check, the sources are compared with equals, and two null
                // sources count as equal.
                return this.getSource() == null ? that.getSource() == null : this.getSource().equals(that.getSource());
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Folds the source hash together with the constant action id: a source hash of 2 gives
        // (2+31)*31 = 1023, plus the id.
        return ((this.getSource() != null ? this.getSource().hashCode() : 0) + 31) * 31 + R.id.action_settings_to_fitnessPlanSettingsFragment2;
    }

    public String toString() {
        return new StringBuilder("ActionSettingsToFitnessPlanSettingsFragment2(actionId=").append(R.id.action_settings_to_fitnessPlanSettingsFragment2).append("){source=").append(this.getSource()).append("}").toString();
    }

    @Override
    public int getActionId() {
        return R.id.action_settings_to_fitnessPlanSettingsFragment2;
    }
}
