package tv.caldalin.android.lime.mobile.enums;

import tv.caldalin.android.lime.mobile.R;

/**
 * Messages shown to the viewer; each one's text takes the details as its argument.
 */
public enum EMessageType {
    MESSAGE_WARN_RECORD_UNSUPPORTED_DEVICES(R.string.warn_record_unsupported_devices);

    public final int messageRes;

    EMessageType(int messageRes) {
        this.messageRes = messageRes;
    }
}
