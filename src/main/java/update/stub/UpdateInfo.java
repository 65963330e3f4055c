/*
 * Mutable holder for one update response, tied to the requestTag given at construction; every
 * other field stays null until a setter stores parsed text.
 */
package update.stub;

public final class UpdateInfo {

    /**
     * Values are kept as the raw XML strings, so sizes and version codes are not parsed as
     * numbers.
     */
    public String appId;
    public String contentSize;
    public final String requestTag;
    public String productId;
    public String productName;
    /**
     * This field has a setter but no getter, so callers read it through the public field.
     */
    public String resultCode;
    public String signature;
    public String versionCode;
    public String versionName;

    public UpdateInfo(String requestTag) {
        this.requestTag = requestTag;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getContentSize() {
        return this.contentSize;
    }

    public final String getRequestTag() {
        return this.requestTag;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final String getVersionCode() {
        return this.versionCode;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    /**
     * Setters store values as given, without checks, and a later call overwrites an earlier one,
     * as happens when a tag repeats in the response.
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
