/*
 * Mutable request holder in which responseCode starts at 0 and every reference field stays null
 * until set; QuerySubsCallable reads only sku.
 */
package billing.client;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class SkuRequest {
    public String accountId;
    public String oldSku;
    public String purchaseToken;
    public String sku;
    public boolean subscription;
    public boolean replaceSkus;
    public int responseCode = 0;
    public ArrayList<SkuDetails> skuDetailsList;
}
