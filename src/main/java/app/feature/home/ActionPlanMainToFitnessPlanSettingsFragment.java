/*
 * Carries the one required navigation argument, a non-null settings source, for a fixed navigation
 * action and turns it into a Bundle when the navigation library asks for it. The constructor
 * validates the value and stores it in the arguments map. getSource, equals, hashCode and toString
 * all read back that single "source" entry, and getActionId returns the same generated id that
 * hashCode and toString also mix in.
 */
package app.feature.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource;

import java.io.Serializable;
import java.util.HashMap;

public class ActionPlanMainToFitnessPlanSettingsFragment implements NavDirections {
    public final HashMap arguments;

    /**
     * The marker parameter is not read; it only gives this public constructor its own signature.
     * Rejecting null here means an instance built this way holds a non-null "source".
     */
    public ActionPlanMainToFitnessPlanSettingsFragment(FitnessPlanSettingsSource fitnessPlanSettingsSource, NavArgsMarker marker) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        if (fitnessPlanSettingsSource == null) {
            throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("source",  fitnessPlanSettingsSource);
    }

    public FitnessPlanSettingsSource getSource() {
        return (FitnessPlanSettingsSource) this.arguments.get("source");
    }

    @Override
    public Bundle getArguments() {
        // The declared type, not the runtime value, picks the Bundle method: Parcelable is tried
        // first, then Serializable, which every Java enum is. A type that is neither throws
        // UnsupportedOperationException each time this is called.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("source")) {
            FitnessPlanSettingsSource fitnessPlanSettingsSource = (FitnessPlanSettingsSource) this.arguments.get("source");
            if (Parcelable.class.isAssignableFrom(FitnessPlanSettingsSource.class) || fitnessPlanSettingsSource == null) {
                bundle.putParcelable("source", (Parcelable) Parcelable.class.cast(fitnessPlanSettingsSource));
            } else if (Serializable.class.isAssignableFrom(FitnessPlanSettingsSource.class)) {
                bundle.putSerializable("source", (Serializable) Serializable.class.cast(fitnessPlanSettingsSource));
            } else {
                throw new UnsupportedOperationException(FitnessPlanSettingsSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionPlanMainToFitnessPlanSettingsFragment.class != object.getClass()) {
            return false;
        }
        ActionPlanMainToFitnessPlanSettingsFragment actionPlanMainToFitnessPlanSettingsFragment = (ActionPlanMainToFitnessPlanSettingsFragment) object;
        // Key presence is compared before the values, so an instance missing the entry never
        // equals one that holds it. The action id needs no check because the exact-class test
        // already fixes it.
        if (this.arguments.containsKey("source") != actionPlanMainToFitnessPlanSettingsFragment.arguments.containsKey("source")) {
            return false;
        }
        if (getSource() != null) {
            if (!getSource().equals(actionPlanMainToFitnessPlanSettingsFragment.getSource())) {
                return false;
            }

            return true;
        } else {
            if (actionPlanMainToFitnessPlanSettingsFragment.getSource() != null) {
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

        // Folds the source hash with the action id in int arithmetic that wraps on overflow. For
        // example, a source hash of 5 gives (5 + 31) * 31 = 1116 plus the id, and a null source
        // gives 961 plus the id.
        return (hashCode + 31) * 31 + R.id.action_planMain_to_fitnessPlanSettingsFragment;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("ActionPlanMainToFitnessPlanSettingsFragment(actionId=");
        stringBuilder.append(R.id.action_planMain_to_fitnessPlanSettingsFragment);
        stringBuilder.append("){source=");
        stringBuilder.append(getSource());
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    @Override
    public int getActionId() {

        return R.id.action_planMain_to_fitnessPlanSettingsFragment;
    }
}
