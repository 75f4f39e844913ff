package billing;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's billing service. No store is reached and it answers unpaid: setup
 * succeeds, the inventory holds no purchase, and a purchase flow ends failed. Only a test's own
 * call to recordPurchase puts a purchase in the inventory.
 */
public class BillingHelper {

    private static final Map<String, Purchase> recordedPurchases = new HashMap<>();

    public BillingHelper(Activity activity, String base64PublicKey) {
    }

    /** For tests only: the inventory holds this purchase from now on. */
    public static void recordPurchase(Purchase purchase) {
        recordedPurchases.put(purchase.getSku(), purchase);
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchases() {
        recordedPurchases.clear();
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(true));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(true),
                new Inventory(new HashMap<>(recordedPurchases)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String developerPayload) {
        listener.onPurchaseFinished(new BillingResult(false), null);
    }

    /** No purchase screen is ever started, so no result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }
}
