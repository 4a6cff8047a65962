/*
 * The two layout modes; BaseApp matches stored names to them ignoring case.
 */
package tv.caldalin.android.lime.mobile.enums;

public enum EAppMode {
    PHONE_MODE,
    TABLET_MODE
}
