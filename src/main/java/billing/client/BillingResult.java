/*
 * Mutable pair of response code and debug message that the billing runnables pass to listeners.
 */
package billing.client;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;
}
