/*
 * Carries one required challenge id string for a navigation action. The constructor stores the id
 * in the arguments map under "challengeId", and getArguments copies it into a Bundle with
 * putString. The getter, equality, hashing and text form all read that same key.
 */
package app.di;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dormevan.thirtydayfitness.R;

import java.util.HashMap;

public class ActionChallengesToDetail implements NavDirections {
    public final HashMap arguments;

    public ActionChallengesToDetail(String challengeId) {
        this.arguments = new HashMap();
        // A null id throws before the constructor returns, so a new instance always starts with a
        // non-null string.
        if (challengeId != null) {
            this.arguments.put("challengeId", challengeId);
            return;
        }
        throw new IllegalArgumentException("Argument \"challengeId\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        return R.id.action_challenges_to_detail;
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("challengeId")) {
            // The id is copied only when the key is present; a map without it yields an empty
            // Bundle rather than an error.
            __result.putString("challengeId", (String) this.arguments.get("challengeId"));
        }
        return __result;
    }

     public String getChallengeId() {
        return (String) this.arguments.get("challengeId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class otherClass = object.getClass();
            Class thisClass = ActionChallengesToDetail.class;
            if (thisClass == otherClass) {
                ActionChallengesToDetail other = (ActionChallengesToDetail) object;
                // The key must be present on both sides or on neither, and the strings are then
                // compared null-safely.
                return this.arguments.containsKey("challengeId") != other.arguments.containsKey("challengeId") ? false : getChallengeId() != null ? getChallengeId().equals(other.getChallengeId()) : other.getChallengeId() == null;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int argumentHash;
        if (getChallengeId() != null) {
            argumentHash = getChallengeId().hashCode();
        } else {
            argumentHash = 0;
        }
        // Example: the id "ab" hashes to 97 * 31 + 98 = 3105, and (31 + 3105) * 31 = 97216, which
        // is then added to the action id.
        return (31 + argumentHash) * 31 + R.id.action_challenges_to_detail;
    }

    @Override
    public String toString() {
        return "ActionChallengesToDetail(actionId=" + R.id.action_challenges_to_detail + "){challengeId=" + getChallengeId() + "}";
    }
}
