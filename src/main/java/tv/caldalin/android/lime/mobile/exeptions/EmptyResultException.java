package tv.caldalin.android.lime.mobile.exeptions;

/**
 * A request found nothing, or the server refused it without a cause.
 */
public class EmptyResultException extends Exception {
}
