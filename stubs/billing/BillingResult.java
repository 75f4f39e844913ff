package billing;

/** Part of the billing stand-in (see BillingHelper): the outcome of a billing call. */
public class BillingResult {

    private final boolean success;

    BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }
}
