package app.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import billing.client.AcknowledgePurchaseParams
import billing.client.AcknowledgePurchaseResponseListener
import billing.client.BillingClient
import billing.client.BillingClientImpl
import billing.client.BillingClientStateListener
import billing.client.BillingFlowParams
import billing.client.BillingResult
import billing.client.PurchaseHistoryResponseListener
import billing.client.PurchasesUpdatedListener
import billing.client.SkuDetailsResponseListener
import billing.client.a0
import billing.client.d0
import billing.client.e0_2
import billing.client.h0_2
import billing.client.i0_2
import billing.client.k
import billing.client.m
import billing.client.q
import billing.client.s
import billing.client.u
import billing.client.v
import billing.client.x
import billing.client.z
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.dormevan.oracle.api.OracleService
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

class BillingWrapperImpl(private val context: Context) : Monopoly {
    lateinit var billingClient: BillingClient
    lateinit var acknowledgeListener: AcknowledgePurchaseResponseListener
    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    private var connected: Boolean = false

    override fun isReady(): Boolean {
        return connected
    }

    override fun launchPurchaseFlow(
        purchasesUpdatedListener: PurchasesUpdatedListener,
        acknowledgePurchaseResponseListener: AcknowledgePurchaseResponseListener,
        client: BillingClient?
    ) {
        this.purchasesUpdatedListener = purchasesUpdatedListener
        this.acknowledgeListener = acknowledgePurchaseResponseListener
        this.billingClient = client ?: context?.let {
            BillingClientImpl(
                null,
                it, purchasesUpdatedListener
            )
        } ?: throw IllegalArgumentException("Please provide a valid Context.")
    }

    override suspend fun isPremiumUser(): Boolean = suspendCoroutine { cont ->
        if (connected) {
            cont.resume(true)
        } else {
            val billingClient = billingClient as BillingClientImpl

            val listener = object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == 0) {
                        Log.d("BillingClientWrapper", "Billing client connected!")
                        connected = true
                        cont.resume(true)
                    } else {
                        cont.resume(false)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d("BillingClientWrapper", "Billing client disconnected!")
                    connected = false
                }
            }
            // client state: 0 disconnected, 1 connecting, 3 closed
            if (billingClient.isReady) {
                b.d.b.e.h.l.a.a("BillingClient", "Service connection is valid. No need to re-initialize.")
                listener.onBillingSetupFinished(s.l)
            } else if (billingClient.a_4 == 1) {
                b.d.b.e.h.l.a.b("BillingClient", "Client is already in the process of connecting to billing service.")
                listener.onBillingSetupFinished(s.d)
            } else if (billingClient.a_4 == 3) {
                b.d.b.e.h.l.a.b(
                    "BillingClient",
                    "Client was already closed and can't be " + "reused. Please create another instance."
                )
                listener.onBillingSetupFinished(s.m)
            } else {
                billingClient.a_4 = 1
                val receiverRegistration: v = billingClient.d.b
                val appContext: Context = billingClient.d.a
                val IN_APP_BILLING_PURCHASES_UPDATED_ACTION = "com.android.vending.billing.PURCHASES_UPDATED"
                val filter = IntentFilter(IN_APP_BILLING_PURCHASES_UPDATED_ACTION)
                if (!receiverRegistration.b_5) {
                    val rh = receiverRegistration.c
                    appContext.registerReceiver(rh.b, filter)
                    receiverRegistration.b_5 = true
                }
                b.d.b.e.h.l.a.a("BillingClient", "Starting in-app billing setup.")
                billingClient.h = q(billingClient, listener)
                val ACCOUNT_INTERNAL_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND"
                val serviceIntent = Intent(ACCOUNT_INTERNAL_SERVICE_ACTION)
                serviceIntent.setPackage("com.android.vending")
                val intentServices: List<ResolveInfo>? = billingClient.f.getPackageManager()
                    .queryIntentServices(serviceIntent, 0)
                if (intentServices != null) {
                    if (intentServices.isNotEmpty()) {
                        val resolveInfo = intentServices.get(0).serviceInfo
                        if (resolveInfo != null) {
                            val packageName = resolveInfo.packageName
                            val className: String? = resolveInfo.name
                            if ("com.android.vending" == packageName && className != null) {
                                val component = ComponentName(packageName, className)
                                val explicitServiceIntent = Intent(serviceIntent)
                                explicitServiceIntent.component = component
                                explicitServiceIntent.putExtra("playBillingLibraryVersion", billingClient.b_5)
                                if (billingClient.f.bindService(
                                        explicitServiceIntent,
                                        billingClient.h,
                                        Context.BIND_AUTO_CREATE
                                    )
                                ) {
                                    b.d.b.e.h.l.a.a("BillingClient", "Service was bonded successfully.")
                                } else {
                                    b.d.b.e.h.l.a.b(
                                        "BillingClient", "Connection to Billing service is blocked."
                                    )
                                    billingClient.a_4 = 0
                                    b.d.b.e.h.l.a.a(
                                        "BillingClient", "Billing service unavailable on device."
                                    )
                                    listener.onBillingSetupFinished(s.c)
                                }
                            } else {
                                b.d.b.e.h.l.a.b(
                                    "BillingClient", "The device doesn't have valid Play Store."
                                )
                                billingClient.a_4 = 0
                                b.d.b.e.h.l.a.a("BillingClient", "Billing service unavailable on device.")
                                listener.onBillingSetupFinished(s.c)
                            }
                        } else {
                            billingClient.a_4 = 0
                            b.d.b.e.h.l.a.a("BillingClient", "Billing service unavailable on device.")
                            listener.onBillingSetupFinished(s.c)
                        }
                        return@suspendCoroutine
                    }
                }
                billingClient.a_4 = 0
                b.d.b.e.h.l.a.a("BillingClient", "Billing service unavailable on device.")
                listener.onBillingSetupFinished(s.c)
            }
        }
    }

    override fun consumePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val client = billingClient as BillingClientImpl
        val m1: BillingResult
        if (!client.isReady) {
            m1 = s.m
        } else if (TextUtils.isEmpty(params.purchaseToken)) {
            b.d.b.e.h.l.a.b("BillingClient", "Please provide a valid purchase token.")
            m1 = s.j
        } else if (!client.m) {
            m1 = s.b
        } else {
            if (client.d(
                    d0(client, params, listener), 30000L, e0_2(listener)
                ) == null) {
                m1 = client.b()
            } else {
                return
            }
        }
        listener.onAcknowledgePurchaseResponse(m1)
    }

    override suspend fun querySkuDetails(sku: String): SkuDetails? = suspendCoroutine { cont ->
        val skuNamesList = listOf(sku)
        val skuNames = ArrayList(skuNamesList)

        val billingClient = billingClient as BillingClientImpl

        val listener = object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
                if (billingResult.responseCode == 0 && skuDetailsList != null) {
                    var found = false
                    skuDetailsList.forEach {
                        if (it.sku == sku) {
                            found = true
                            cont.resume(it)
                        }
                    }
                    if (!found) {
                        cont.resume(null)
                    }
                } else {
                    Log.d("BillingClientWrapper", billingResult.debugMessage)
                    cont.resume(null)
                }
            }
        }

        val m1: BillingResult
        if (!billingClient.isReady) {
            m1 = s.m
        } else if (TextUtils.isEmpty("subs")) {
            b.d.b.e.h.l.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.")
            m1 = s.f
        } else {
            val skuList = ArrayList<u>()
            for (skuName in skuNames) {
                if (TextUtils.isEmpty(skuName)) {
                    throw IllegalArgumentException("SKU must be set.")
                }
                skuList.add(u(skuName))
            }

            if (billingClient.d(
                    m(
                        billingClient,
                        "subs",
                        skuList,
                        listener
                    ), 30000L, x(listener)
                ) == null) {
                m1 = billingClient.b()
            } else {
                return@suspendCoroutine
            }
        }
        listener.onSkuDetailsResponse(m1, null)
    }

    override suspend fun purchaseProduct(sku: String, activity: Activity): Boolean {
        val skuDetailsList = querySkuDetails(sku) ?: return false

        val skuDetailsList1 = ArrayList<SkuDetails>().apply {
            this.add(skuDetailsList)
        }

        if (skuDetailsList1.isEmpty()) {
            throw IllegalArgumentException("SkuDetails must be provided.")
        }

        val iterator = skuDetailsList1.iterator()
        while (iterator.hasNext()) {
            val subSkuDetails = iterator.next() as SkuDetails
            if (subSkuDetails == null) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
        }

        if (skuDetailsList1.size > 1) {
            val skuDetails = skuDetailsList1[0]
            val skuType = skuDetails.type
            val skuPackage = skuDetails.c()

            for (subSkuDetails2 in skuDetailsList1) {
                if (skuType != subSkuDetails2.type) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }

            for (subSkuDetails2 in skuDetailsList1) {
                if (skuPackage != subSkuDetails2.c()) {
                    throw IllegalArgumentException("All SKUs must have the same package name.")
                }
            }
        }

        val params: BillingFlowParams = BillingFlowParams().apply {
            a = !skuDetailsList1[0].c().isEmpty()
            b = null
            e = null
            c = null
            d = null
            f = 0
            g = skuDetailsList1
            h = false
        }

        val client = billingClient as BillingClientImpl
        val m2: BillingResult = run launch@{
            if (!client.isReady) {
                val result = s.m
                client.d.b.a_4.onPurchasesUpdated(result, null)
                return@launch result
            }
            val skuDetailsList2 = ArrayList<SkuDetails>()
            skuDetailsList2.addAll(params.g)
            val skuDetails = skuDetailsList2[0]
            val skuType = skuDetails.type
            if (skuType == "subs" && !client.i) {
                b.d.b.e.h.l.a.b("BillingClient", "Current client doesn't support subscriptions.")
                val result = s.o
                client.d.b.a_4.onPurchasesUpdated(result, null)
                return@launch result
            }
            val oldSku = params.c
            if (oldSku != null && !client.j) {
                b.d.b.e.h.l.a.b("BillingClient", "Current client doesn't support subscriptions update.")
                val result = s.p
                client.d.b.a_4.onPurchasesUpdated(result, null)
                return@launch result
            }
            if ((params.h || params.b != null || params.e != null || params.f != 0 || params.a) && !client.l) {
                b.d.b.e.h.l.a.b("BillingClient", "Current client doesn't support extra params for buy intent.")
                val result = s.g
                client.d.b.a_4.onPurchasesUpdated(result, null)
                return@launch result
            }
            if (skuDetailsList2.size > 1 && !client.o) {
                b.d.b.e.h.l.a.b("BillingClient", "Current client doesn't support multi-item purchases.")
                val result = s.q
                client.d.b.a_4.onPurchasesUpdated(result, null)
                return@launch result
            }

            var skuNames = ""
            for (i in 0 until skuDetailsList2.size) {
                skuNames = skuNames + skuDetailsList2[i]
                if (i < skuDetailsList2.size - 1) {
                    skuNames = skuNames + ", "
                }
            }
            b.d.b.e.h.l.a.a("BillingClient", "Constructing buy intent for $skuNames, item type: $skuType")

            val future: Future<*>? = if (client.l) {
                val pendingPurchasesSupported = client.m
                val pendingPurchasesEnabled = client.q
                val libraryVersion = client.b_5
                val buyBundle = Bundle()
                buyBundle.putString("playBillingLibraryVersion", libraryVersion)
                val prorationMode = params.f
                if (prorationMode != 0) {
                    buyBundle.putInt("prorationMode", prorationMode)
                }
                if (!TextUtils.isEmpty(params.b)) {
                    buyBundle.putString("accountId", params.b)
                }
                if (!TextUtils.isEmpty(params.e)) {
                    buyBundle.putString("obfuscatedProfileId", params.e)
                }
                if (params.h) {
                    buyBundle.putBoolean("vr", true)
                }
                if (!TextUtils.isEmpty(params.c)) {
                    buyBundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList(params.c)))
                }
                if (!TextUtils.isEmpty(params.d)) {
                    buyBundle.putString("oldSkuPurchaseToken", params.d)
                }
                if (!TextUtils.isEmpty(null)) {
                    buyBundle.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    buyBundle.putString("paymentsSessionData", null)
                }
                if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                    buyBundle.putBoolean("enablePendingPurchases", true)
                }
                val skuDetailsTokens = ArrayList<String>()
                val offerIdTokens = ArrayList<String>()
                val offerIds = ArrayList<String>()
                val offerTypes = ArrayList<Int>()
                var hasOfferIdTokens = false
                var hasOfferIds = false
                var hasOfferTypes = false
                for (details in skuDetailsList2) {
                    if (!details.b.optString("skuDetailsToken").isEmpty()) {
                        skuDetailsTokens.add(details.b.optString("skuDetailsToken"))
                    }
                    var offerIdToken = ""
                    try {
                        offerIdToken = JSONObject(details.a).optString("offer_id_token")
                    } catch (e: JSONException) {
                        // the token stays empty when the json can't be parsed
                    }
                    val offerId = details.b.optString("offer_id")
                    val offerType = details.b.optInt("offer_type")
                    offerIdTokens.add(offerIdToken)
                    hasOfferIdTokens = hasOfferIdTokens or !TextUtils.isEmpty(offerIdToken)
                    offerIds.add(offerId)
                    hasOfferIds = hasOfferIds or !TextUtils.isEmpty(offerId)
                    offerTypes.add(offerType)
                    hasOfferTypes = hasOfferTypes or (offerType != 0)
                }
                if (!skuDetailsTokens.isEmpty()) {
                    buyBundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (hasOfferIdTokens) {
                    if (!client.o) {
                        val result = s.h
                        client.d.b.a_4.onPurchasesUpdated(result, null)
                        return@launch result
                    }
                    buyBundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                }
                if (hasOfferIds) {
                    buyBundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                }
                if (hasOfferTypes) {
                    buyBundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                }
                val hasPackageName: Boolean
                if (!TextUtils.isEmpty(skuDetails.c())) {
                    buyBundle.putString("skuPackageName", skuDetails.c())
                    hasPackageName = true
                } else {
                    hasPackageName = false
                }
                if (!TextUtils.isEmpty(null)) {
                    buyBundle.putString("accountName", null)
                }
                if (skuDetailsList2.size > 1) {
                    val additionalSkus = ArrayList<String>(skuDetailsList2.size - 1)
                    for (i in 1 until skuDetailsList2.size) {
                        additionalSkus.add(skuDetailsList2[i].sku)
                    }
                    buyBundle.putStringArrayList("additionalSkus", additionalSkus)
                }
                if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                    val stringExtra = activity.intent.getStringExtra("PROXY_PACKAGE")
                    buyBundle.putString("proxyPackage", stringExtra)
                    try {
                        buyBundle.putString(
                            "proxyPackageVersion",
                            client.e.packageManager.getPackageInfo(stringExtra!!, 0).versionName
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        buyBundle.putString("proxyPackageVersion", "package not found")
                    }
                }
                val requestVersion = if (client.p && hasPackageName) 15 else if (client.m) 9 else if (params.h) 7 else 6
                client.d(h0_2(client, requestVersion, skuDetails, skuType, params, buyBundle), 5000L, null)
            } else if (oldSku != null) {
                client.d(i0_2(client, params, skuDetails), 5000L, null)
            } else {
                client.d(k(client, skuDetails, skuType), 5000L, null)
            }

            try {
                val resultBundle = future!!.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                val responseCode = b.d.b.e.h.l.a.d(resultBundle, "BillingClient")
                val debugMessage = b.d.b.e.h.l.a.e(resultBundle, "BillingClient")
                if (responseCode != 0) {
                    b.d.b.e.h.l.a.b("BillingClient", "Unable to buy item, Error response code: $responseCode")
                    val result = BillingResult.newBuilder()
                        .setResponseCode(responseCode)
                        .setDebugMessage(debugMessage)
                        .build()
                    client.d.b.a_4.onPurchasesUpdated(result, null)
                    return@launch result
                }
                val intent = Intent(activity, ProxyBillingActivity::class.java)
                intent.putExtra("BUY_INTENT", resultBundle?.getParcelable<PendingIntent>("BUY_INTENT"))
                activity.startActivity(intent)
            } catch (e: Exception) {
                if (e is TimeoutException || e is CancellationException) {
                    b.d.b.e.h.l.a.b(
                        "BillingClient",
                        "Time out while launching billing flow: ; for sku: $skuNames; try to reconnect"
                    )
                    val result = s.n
                    client.d.b.a_4.onPurchasesUpdated(result, null)
                    return@launch result
                }
                b.d.b.e.h.l.a.b(
                    "BillingClient",
                    "Exception while launching billing flow: ; for sku: $skuNames; try to reconnect"
                )
                val result = s.m
                client.d.b.a_4.onPurchasesUpdated(result, null)
                return@launch result
            }
            s.l
        }
        return if (m2.responseCode != 0) {
            Log.d("BillingClientWrapper", m2.debugMessage)
            false
        } else true
    }

    override suspend fun queryPurchases(): List<OracleService.Purchases.Purchase> = suspendCoroutine { cont ->
        val billingClient = billingClient as BillingClientImpl
        val listener = object : PurchaseHistoryResponseListener {
            override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesList: List<PurchaseHistoryRecord>?) {
                if (billingResult.responseCode == 0 && purchasesList != null) {

                    val purchaseList = ArrayList<OracleService.Purchases.Purchase>()
                    for (phr in purchasesList) {
                        val o = phr.c
                        val order = OracleService.Purchases.Purchase(
                            JSONObject(phr.a).optString("orderId"),
                            JSONObject(phr.a).optString("packageName"),
                            o.optString("productId"),
                            o.optLong("purchaseTime"),
                            o.optString("token", o.optString("purchaseToken"))
                        )
                        purchaseList.add(order)
                    }

                    cont.resume(purchaseList)
                } else {
                    cont.resume(emptyList())
                }
            }
        }
        val m: BillingResult
        if (!billingClient.isReady) {
            m = s.m
        } else if (billingClient.d(
                z(
                    billingClient, "subs", listener
                ), 30000L, a0(listener)
            ) == null) {
            m = billingClient.b()
        } else {
            return@suspendCoroutine
        }

        listener.onPurchaseHistoryResponse(m, null)
    }
}
