/*
 * Empty abstract base type that BillingClientImpl extends; it has no members of its own.
 */
package billing.client;

public abstract class BillingClientBase {
}
