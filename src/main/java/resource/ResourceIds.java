/*
 * Integer constants for resource lookups, in three nested holders: Attr holds attribute ids,
 * Styleable holds attribute id arrays with index constants into them, and Id holds view ids. Code
 * that reads a styled array by position relies on each index constant matching its array's layout,
 * so changing an array means updating every index that points into it.
 */
package resource;

public final class ResourceIds
{
    public static final class Attr
    {
        /**
         * Each of these also appears in decimal inside a Styleable array, for example alpha is the
         * third element of ColorStateListItem.
         */
        public static final int ttcIndex = 0x7f020153;
        public static final int alpha = 0x7f020027;
        public static final int fontProviderCerts = 0x7f020094;
        public static final int fontProviderQuery = 0x7f020098;
        public static final int fontStyle = 0x7f020099;
        public static final int fontVariationSettings = 0x7f02009a;
        public static final int fontWeight = 0x7f02009b;
        public static final int font = 0x7f020091;
        public static final int fontProviderAuthority = 0x7f020093;
        public static final int fontProviderPackage = 0x7f020097;
        public static final int fontProviderFetchStrategy = 0x7f020095;
        public static final int fontProviderFetchTimeout = 0x7f020096;
    }

    public static final class Styleable
    {
        /**
         * Each index is named as array name, underscore, attribute, and its value is that
         * attribute's position in the array: ColorStateListItem_alpha = 2 picks the third element.
         */
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        /**
         * Index values follow array positions rather than declaration order, so android_fontStyle
         * is 2 and android_ttcIndex is 3.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        /**
         * These indices are listed by name but numbered by array position, with startColor at 0,
         * endColor at 1 and type at 2.
         */
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        /**
         * Every array lists its ids in ascending numeric order; inserting an entry shifts all
         * later positions, and the index constants above must follow.
         */
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130837543};
        public static final int[] FontFamily = {2130837651, 2130837652, 2130837653, 2130837654, 2130837655, 2130837656};
        /**
         * Ten entries, matched one to one by the FontFamilyFont indices 0 through 9.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837649, 2130837657, 2130837658, 2130837659, 2130837843};
        /**
         * Twelve entries, matched one to one by the GradientColor indices 0 through 11.
         */
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
    }

    public static final class Id
    {
        /**
         * Values only need to be distinct view ids; their order here carries no meaning.
         */
        public static final int line3 = 0x7f08007a;
        public static final int action_container = 0x7f08000e;
        public static final int normal = 0x7f08008f;
        public static final int info = 0x7f080073;
        public static final int notification_main_column_container = 0x7f080092;
        public static final int line1 = 0x7f080079;
        public static final int notification_main_column = 0x7f080091;
        public static final int action_divider = 0x7f080010;
        public static final int time = 0x7f0800d1;
        public static final int right_icon = 0x7f0800a3;
        public static final int chronometer = 0x7f080031;
        public static final int title = 0x7f0800d2;
        public static final int text = 0x7f0800cd;
        public static final int blocking = 0x7f080024;
        public static final int italic = 0x7f080076;
        public static final int notification_background = 0x7f080090;
        public static final int action_text = 0x7f080017;
        public static final int async = 0x7f08001f;
        public static final int forever = 0x7f080053;
        public static final int actions = 0x7f080018;
        public static final int icon_group = 0x7f08005e;
        public static final int right_side = 0x7f0800a4;
        public static final int action_image = 0x7f080011;
        public static final int text2 = 0x7f0800ce;
        public static final int icon = 0x7f08005d;
        /**
         * These three are blank finals set in the static block, so they are not compile-time
         * constants: they cannot serve as switch case labels and are read from the field at
         * runtime rather than inlined.
         */
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;

        /**
         * Each blank final above must be assigned exactly once here, or the class does not
         * compile.
         */
        static
        {
            tag_transition_group = 0x7f0800ca;
            tag_unhandled_key_event_manager = 0x7f0800cb;
            tag_unhandled_key_listeners = 0x7f0800cc;
        }
    }
}
