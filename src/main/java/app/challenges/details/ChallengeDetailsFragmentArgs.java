/*
 * Reads the single required challengeId string from a navigation Bundle and exposes it through a
 * typed getter. fromBundle is the only shown way to fill the arguments map, and it throws
 * IllegalArgumentException when the key is absent or maps to null, so every instance it returns
 * holds a non-null id. equals and hashCode depend only on that id.
 */
package app.challenges.details;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChallengeDetailsFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static ChallengeDetailsFragmentArgs fromBundle(Bundle bundle) {
        ChallengeDetailsFragmentArgs challengeDetailsFragmentArgs = new ChallengeDetailsFragmentArgs();
        // The class loader is set before the key lookup so that the bundle unparcels its contents
        // with this app's classes.
        bundle.setClassLoader(ChallengeDetailsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("challengeId")) {
            String challengeId = bundle.getString("challengeId");
            if (challengeId != null) {
                challengeDetailsFragmentArgs.arguments.put("challengeId", challengeId);
                return challengeDetailsFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"challengeId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue");
    }

    public String getChallengeId() {
        return (String) this.arguments.get("challengeId");
    }

    @Override 
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ChallengeDetailsFragmentArgs.class != object.getClass()) {
            return false;
        }
        ChallengeDetailsFragmentArgs that = (ChallengeDetailsFragmentArgs) object;
        if (this.arguments.containsKey("challengeId") != that.arguments.containsKey("challengeId")) {
            return false;
        }
        // Ids are compared by String.equals, so two instances built from separate bundles with the
        // same id text are equal.
        return getChallengeId() != null ? getChallengeId().equals(that.getChallengeId()) : that.getChallengeId() == null;
    }

    @Override 
    public int hashCode() {
        // Example: an id whose hashCode is 5 gives 31 + 5 = 36, and a null id gives 31.
        return 31 + (getChallengeId() != null ? getChallengeId().hashCode() : 0);
    }

    @Override 
    public String toString() {
        return "ChallengeDetailsFragmentArgs{challengeId=" + getChallengeId() + "}";
    }
}
