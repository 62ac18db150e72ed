/*
 * Holds the required integer week index of one page. It is read from a Bundle in fromBundle,
 * written back in toBundle, or set through the nested Builder. Every path keeps the value boxed in
 * the arguments map, so the accessors, equals, hashCode and toString unbox it and expect the key
 * to be present.
 */
package app.fitness.plan.adapter;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FitnessPlanWeekFragmentArgs implements NavArgs {
    public final HashMap arguments;

    /**
     * Leaves the map empty; getWeekIndex and the methods that call it need "weekIndex" to be
     * filled first.
     */
    public FitnessPlanWeekFragmentArgs() {
        this.arguments = new HashMap();
    }

    public static FitnessPlanWeekFragmentArgs fromBundle(Bundle bundle) {
        FitnessPlanWeekFragmentArgs fitnessPlanWeekFragmentArgs = new FitnessPlanWeekFragmentArgs();
        // The class loader is set before reading, as in the other argument readers. A missing key
        // throws rather than falling back, because this argument has no default.
        bundle.setClassLoader(FitnessPlanWeekFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("weekIndex")) {
            throw new IllegalArgumentException("Required argument \"weekIndex\" is missing and does not have an android:defaultValue");
        } else {
            int weekIndex = bundle.getInt("weekIndex");
            fitnessPlanWeekFragmentArgs.arguments.put("weekIndex", weekIndex);

            return fitnessPlanWeekFragmentArgs;
        }
    }

    public int getWeekIndex() {
        // Casting the stored Integer to int unboxes it, so a missing key here ends in a
        // NullPointerException.
        return (int) this.arguments.get("weekIndex");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || FitnessPlanWeekFragmentArgs.class != object.getClass()) {
            return false;
        }
        FitnessPlanWeekFragmentArgs fitnessPlanWeekFragmentArgs = (FitnessPlanWeekFragmentArgs) object;
        if (this.arguments.containsKey("weekIndex") != fitnessPlanWeekFragmentArgs.arguments.containsKey("weekIndex") || getWeekIndex() != fitnessPlanWeekFragmentArgs.getWeekIndex()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // With weekIndex 2 this yields 33; equal indexes therefore give equal hashes, as equals
        // requires.
        return getWeekIndex() + 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FitnessPlanWeekFragmentArgs{weekIndex=");
        sb.append(getWeekIndex());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Copies the entries into a fresh map so later changes to the source map, such as the
     * Builder's, do not reach the built arguments.
     */
    public FitnessPlanWeekFragmentArgs(HashMap hashMap) {
        HashMap hashMap2 = new HashMap();
        this.arguments = hashMap2;
        hashMap2.putAll(hashMap);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Writes nothing when the key is absent, which gives an empty Bundle that fromBundle would
        // reject.
        if (this.arguments.containsKey("weekIndex")) {
            bundle.putInt("weekIndex", (int) this.arguments.get("weekIndex"));
        }
        return bundle;
    }

    /**
     * Builds the arguments of one week page from its required week index.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(int weekIndex) {
            this.arguments.put("weekIndex", weekIndex);
        }

        public FitnessPlanWeekFragmentArgs build() {
            return new FitnessPlanWeekFragmentArgs(this.arguments);
        }
    }
}
