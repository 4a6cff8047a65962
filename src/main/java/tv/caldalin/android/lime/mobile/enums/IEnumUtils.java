package tv.caldalin.android.lime.mobile.enums;

public interface IEnumUtils {
    /** The constant whose name equals name ignoring case, or null when none does. */
    static <T extends Enum<T>> T valueOfIgnoreCase(Class<T> type, String name) {
        for (T constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        return null;
    }
}
