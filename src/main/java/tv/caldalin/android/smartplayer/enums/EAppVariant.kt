package tv.caldalin.android.smartplayer.enums

enum class EAppVariant {
    STARNET,
    LIME;

    companion object {
        fun isLimeApp(variant: EAppVariant?): Boolean = variant == LIME

        // The STARNET build sends its statistics to smart care.
        fun isUseSmartCare(variant: EAppVariant?): Boolean = variant == STARNET
    }
}
