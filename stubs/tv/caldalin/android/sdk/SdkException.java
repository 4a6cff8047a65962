// Stand-in for the backend SDK (not available): the error its server calls throw.
package tv.caldalin.android.sdk;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
