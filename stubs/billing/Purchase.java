package billing;

/** Part of the billing stand-in (see BillingHelper): one purchase of a product. */
public class Purchase {

    private final String sku;
    private final String developerPayload;
    private final int purchaseState;

    public Purchase(String sku, String developerPayload, int purchaseState) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** 0 purchased. */
    public int getPurchaseState() {
        return purchaseState;
    }
}
