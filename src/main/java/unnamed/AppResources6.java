/*
 * Holds integer identifiers as public static final int fields, grouped by kind into five static
 * nested holder classes, with no methods and no instance state, so callers only ever read fields.
 * In each holder most fields are initialized inline, which makes them compile-time constants that
 * javac copies as literals into every class that reads them. Each holder also has a few blank
 * finals that are assigned in the static block at the end of the holder. Reads of those blank
 * finals are ordinary static field loads, and the first such read initializes that holder. Nothing
 * is written after class initialization, so callers need not follow any order of calls.
 */
package unnamed;

/**
 * The outer class declares no fields or methods and works only as a namespace. Because the holders
 * are static nested classes, reading a field such as AppResources6.Id.title or
 * AppResources6.String.cancel initializes at most the holder that owns it. It never initializes
 * AppResources6 itself, and initializing one holder does not initialize the others.
 */
public final class AppResources6 {

    /**
     * Style identifiers. Every field is a plain int, so the compiler cannot tell a Style2 value
     * from a Layout2, Id or Drawable2 value. Passing the wrong holder's constant where a style is
     * expected still compiles, and nothing in these classes records which holder a number came
     * from.
     */
    public static final class Style2 {
        /**
         * Worked number on overflow: these values sit just below Integer.MAX_VALUE (2147483647),
         * so adding two of them overflows. For example, AlertDialog_AppCompat +
         * AlertDialog_AppCompat_Light = 2131558572 + 2131558573 = 4263117145, which wraps to
         * -31850151 in int arithmetic. Code that combines identifiers, for instance into a packed
         * key or a running sum, has to widen to long first.
         */
        public static final int AlertDialog_AppCompat = 2131558572;
        public static final int AlertDialog_AppCompat_Light = 2131558573;
        /**
         * Gaps between neighbouring values are normal here. AlertDialog_AppCompat_Light ends at
         * 2131558573 and Animation_AppCompat_Dialog starts at 2131558579, so no code can derive
         * one field from another by adding 1 or by counting declarations.
         */
        public static final int Animation_AppCompat_Dialog = 2131558579;
        public static final int Animation_AppCompat_DropDownUp = 2131558580;
        public static final int Animation_AppCompat_Tooltip = 2131558581;
        public static final int Animation_Design_BottomSheetDialog = 2131558582;
        /**
         * AppTheme_AppBarOverlay follows Animation_Design_BottomSheetDialog (2131558582) with
         * 2131558584, and no field in Style2 holds 2131558583. A reverse lookup from number to
         * name over these fields must therefore be ready for values that match nothing.
         */
        public static final int AppTheme_AppBarOverlay = 2131558584;
        public static final int AppTheme_PopupOverlay = 2131558585;
        /**
         * Base_ names and their unprefixed twins carry unrelated numbers:
         * Base_AlertDialog_AppCompat is 2131558587, while AlertDialog_AppCompat is 2131558572.
         * Writing one name where the other was meant still compiles and quietly yields a different
         * value.
         */
        public static final int Base_AlertDialog_AppCompat = 2131558587;
        public static final int Base_AlertDialog_AppCompat_Light = 2131558588;
        public static final int Base_Animation_AppCompat_Dialog = 2131558589;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131558590;
        public static final int Base_Animation_AppCompat_Tooltip = 2131558591;
        public static final int Base_CardView = 2131558592;
        /**
         * Declaration order follows the names, not the values. This field holds 2131558594, yet it
         * is declared before Base_DialogWindowTitle_AppCompat at 2131558593. Code that assumes the
         * listing runs in ascending numeric order, such as a binary search built on declaration
         * order, would misplace pairs like this one.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131558594;
        public static final int Base_DialogWindowTitle_AppCompat = 2131558593;
        /**
         * The Base_TextAppearance_AppCompat run uses a lower band, 2131558432 upward, than the
         * Base_ entries declared just above it. A shared name prefix therefore does not mean a
         * contiguous value range.
         */
        public static final int Base_TextAppearance_AppCompat = 2131558432;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131558433;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131558434;
        public static final int Base_TextAppearance_AppCompat_Button = 2131558435;
        public static final int Base_TextAppearance_AppCompat_Caption = 2131558436;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131558437;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131558438;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131558439;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131558440;
        public static final int Base_TextAppearance_AppCompat_Headline = 2131558441;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131558442;
        public static final int Base_TextAppearance_AppCompat_Large = 2131558443;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131558444;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558445;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558446;
        public static final int Base_TextAppearance_AppCompat_Medium = 2131558447;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131558448;
        public static final int Base_TextAppearance_AppCompat_Menu = 2131558449;
        /**
         * This value, 2131558595, is declared between 2131558449 and 2131558450. Numerically it
         * sits right after Base_DialogWindowTitleBackground_AppCompat (2131558594), far from its
         * neighbours in the listing.
         */
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131558595;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131558450;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131558451;
        public static final int Base_TextAppearance_AppCompat_Small = 2131558452;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131558453;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131558454;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131558596;
        public static final int Base_TextAppearance_AppCompat_Title = 2131558455;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131558597;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 2131558598;
        /**
         * The ActionBar_Menu entry (2131558538) and the Button text appearances (2131558546,
         * 2131558547 and 2131558539) come from yet another band than the surrounding 24584xx
         * values. A switch may use any of these inline constants as case labels, but it compiles
         * only while no two of its labels share a value.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558538;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558456;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558457;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558458;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558459;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558460;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558461;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131558462;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131558546;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131558547;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131558539;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131558599;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131558463;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558464;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558465;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131558466;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131558467;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558600;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558468;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558469;
        /**
         * The overlays listed here hold 2131558624 to 2131558631, except
         * Base_ThemeOverlay_AppCompat_Dialog at 2131558474. A range test such as value >=
         * 2131558624 && value <= 2131558631 would miss that overlay, so membership has to be
         * checked against the named fields rather than by numeric range.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131558624;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131558625;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131558626;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131558627;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131558474;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131558628;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131558629;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131558630;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131558631;
        /**
         * Base_Theme_AppCompat (2131558470) and Theme_AppCompat (2131558897) are separate
         * constants. An equality test has to use the exact field the caller stored, because a
         * value taken from one will never equal the other.
         */
        public static final int Base_Theme_AppCompat = 2131558470;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131558601;
        public static final int Base_Theme_AppCompat_Dialog = 2131558471;
        /**
         * The DialogWhenLarge variants of both families hold 2131558402 to 2131558405, far below
         * the 24584xx and 24586xx values declared around them. They illustrate again that the
         * numeric band of a field cannot be inferred from its place in the list.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131558402;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131558602;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131558603;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131558604;
        public static final int Base_Theme_AppCompat_Light = 2131558472;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131558605;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131558473;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131558403;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131558606;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131558607;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131558608;
        public static final int Base_Theme_MaterialComponents = 2131558609;
        public static final int Base_Theme_MaterialComponents_Bridge = 2131558610;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 2131558611;
        public static final int Base_Theme_MaterialComponents_Dialog = 2131558612;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131558404;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131558613;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131558614;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131558615;
        public static final int Base_Theme_MaterialComponents_Light = 2131558616;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131558617;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131558618;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131558619;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131558620;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131558405;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131558621;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131558622;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131558623;
        /**
         * The V-numbered names (V7, V14, V21, V22, V23, V26, V28) are plain int fields like the
         * rest. The digits are only part of the name, and nothing in this class compares, filters
         * or selects among them.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131558639;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131558640;
        public static final int Base_V14_Theme_MaterialComponents = 2131558632;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131558633;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131558634;
        public static final int Base_V14_Theme_MaterialComponents_Light = 2131558635;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131558636;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131558637;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131558638;
        /**
         * The Base_V21_ styles hold 2131558475 to 2131558479, and the overlay with the highest of
         * those values is declared first. The Base_V7_ group further down repeats this pattern:
         * its overlay, 2131558645, is declared ahead of themes numbered 2131558641 to 2131558644.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131558479;
        public static final int Base_V21_Theme_AppCompat = 2131558475;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131558476;
        public static final int Base_V21_Theme_AppCompat_Light = 2131558477;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131558478;
        public static final int Base_V22_Theme_AppCompat = 2131558536;
        public static final int Base_V22_Theme_AppCompat_Light = 2131558537;
        public static final int Base_V23_Theme_AppCompat = 2131558540;
        public static final int Base_V23_Theme_AppCompat_Light = 2131558541;
        public static final int Base_V26_Theme_AppCompat = 2131558550;
        public static final int Base_V26_Theme_AppCompat_Light = 2131558551;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 2131558552;
        public static final int Base_V28_Theme_AppCompat = 2131558554;
        public static final int Base_V28_Theme_AppCompat_Light = 2131558555;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131558645;
        public static final int Base_V7_Theme_AppCompat = 2131558641;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131558642;
        public static final int Base_V7_Theme_AppCompat_Light = 2131558643;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131558644;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131558646;
        public static final int Base_V7_Widget_AppCompat_EditText = 2131558647;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 2131558648;
        /**
         * Once Style2 is loaded these fields cannot be reassigned by ordinary Java code, because
         * each is a static final primitive. A caller may copy any of them into its own fields or
         * collections without worrying that the value will later change underneath it.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 2131558649;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131558650;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131558651;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131558480;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131558481;
        public static final int Base_Widget_AppCompat_ActionButton = 2131558482;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131558483;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131558484;
        public static final int Base_Widget_AppCompat_ActionMode = 2131558652;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131558653;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131558485;
        public static final int Base_Widget_AppCompat_Button = 2131558486;
        public static final int Base_Widget_AppCompat_ButtonBar = 2131558490;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131558655;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131558487;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131558488;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131558654;
        public static final int Base_Widget_AppCompat_Button_Colored = 2131558542;
        public static final int Base_Widget_AppCompat_Button_Small = 2131558489;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131558491;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131558492;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131558656;
        /**
         * Base_Widget_AppCompat_DrawerArrowToggle holds 2131558400, and Widget_Design_TabLayout,
         * much further down, holds 2131558401. These are the two smallest values in Style2, yet
         * both are declared in the middle of the list.
         */
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131558400;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131558657;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131558493;
        public static final int Base_Widget_AppCompat_EditText = 2131558494;
        public static final int Base_Widget_AppCompat_ImageButton = 2131558495;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131558658;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131558659;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131558660;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131558496;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558497;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131558498;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131558499;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131558500;
        public static final int Base_Widget_AppCompat_ListMenuView = 2131558661;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131558501;
        public static final int Base_Widget_AppCompat_ListView = 2131558502;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131558503;
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131558504;
        public static final int Base_Widget_AppCompat_PopupMenu = 2131558505;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131558506;
        public static final int Base_Widget_AppCompat_PopupWindow = 2131558662;
        public static final int Base_Widget_AppCompat_ProgressBar = 2131558507;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131558508;
        public static final int Base_Widget_AppCompat_RatingBar = 2131558509;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131558543;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 2131558544;
        public static final int Base_Widget_AppCompat_SearchView = 2131558663;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131558664;
        public static final int Base_Widget_AppCompat_SeekBar = 2131558510;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131558665;
        public static final int Base_Widget_AppCompat_Spinner = 2131558511;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131558406;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131558512;
        /**
         * Three toolbar style names carry three different numbers: Base_Widget_AppCompat_Toolbar
         * is 2131558553, Base_V26_Widget_AppCompat_Toolbar is 2131558552, and
         * Base_V7_Widget_AppCompat_Toolbar is 2131558648. Comparing one against another is never
         * equal.
         */
        public static final int Base_Widget_AppCompat_Toolbar = 2131558553;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131558513;
        public static final int Base_Widget_Design_TabLayout = 2131558666;
        public static final int Base_Widget_MaterialComponents_Chip = 2131558667;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131558668;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131558669;
        /**
         * CardView (2131558545) and its suffixed variants CardView_Dark and CardView_Light
         * (2131558673 and 2131558674) are adjacent declarations but not adjacent numbers.
         */
        public static final int CardView = 2131558545;
        public static final int CardView_Dark = 2131558673;
        public static final int CardView_Light = 2131558674;
        /**
         * The DGAppTheme entries run from 2131558699 to 2131558706, and no field holds 2131558703.
         * DGDialogTheme, declared next, receives 2131558707 only in the static block, which places
         * it numerically between DGAppTheme_whiteBackground and DGTheme_Base.
         */
        public static final int DGAppTheme = 2131558699;
        public static final int DGAppTheme_Common_NoActionBar = 2131558700;
        public static final int DGAppTheme_Fullscreen = 2131558701;
        public static final int DGAppTheme_HalfTransparent = 2131558702;
        public static final int DGAppTheme_NoActionBar = 2131558704;
        public static final int DGAppTheme_Transparent = 2131558705;
        public static final int DGAppTheme_whiteBackground = 2131558706;
        /**
         * Declared without an initializer, so this is a blank final rather than a constant
         * variable. Readers fetch it from Style2 at run time, and the first such read initializes
         * Style2. It cannot be a switch case label or an annotation element value, since both
         * require constant expressions. Deleting its assignment in the static block below is a
         * compile error.
         */
        public static final int DGDialogTheme;
        public static final int DGTheme_Base = 2131558708;
        /**
         * The Platform_ entries fall into two bands: 2131558514 to 2131558520 and 2131558548 to
         * 2131558549 for the AppCompat names, against 2131558777 to 2131558781 for the
         * MaterialComponents and Spinner names.
         */
        public static final int Platform_AppCompat = 2131558514;
        public static final int Platform_AppCompat_Light = 2131558515;
        public static final int Platform_MaterialComponents = 2131558777;
        public static final int Platform_MaterialComponents_Dialog = 2131558778;
        public static final int Platform_MaterialComponents_Light = 2131558779;
        public static final int Platform_MaterialComponents_Light_Dialog = 2131558780;
        public static final int Platform_ThemeOverlay_AppCompat = 2131558516;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131558517;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131558518;
        public static final int Platform_V21_AppCompat = 2131558519;
        public static final int Platform_V21_AppCompat_Light = 2131558520;
        public static final int Platform_V25_AppCompat = 2131558548;
        public static final int Platform_V25_AppCompat_Light = 2131558549;
        public static final int Platform_Widget_AppCompat_Spinner = 2131558781;
        /**
         * In this stretch, 2131558415 through 2131558431, declaration order and numeric order
         * nearly coincide. The exception is SearchView_MagIcon at 2131558429, which is declared
         * before the Search_DropDown entries valued 2131558424 to 2131558428.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131558415;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131558416;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131558417;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131558418;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131558419;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131558420;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131558421;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131558422;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131558423;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131558429;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131558424;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131558425;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131558426;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131558427;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131558428;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131558430;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131558431;
        /**
         * TextAppearance_ names mirror the Base_TextAppearance_ names above but not their values.
         * Body1 is 2131558823 here and 2131558433 in the Base_ family, while Tooltip is 2131558414
         * here and 2131558598 there, so no fixed offset maps one family onto the other.
         */
        public static final int TextAppearance_AppCompat = 2131558822;
        public static final int TextAppearance_AppCompat_Body1 = 2131558823;
        public static final int TextAppearance_AppCompat_Body2 = 2131558824;
        public static final int TextAppearance_AppCompat_Button = 2131558825;
        public static final int TextAppearance_AppCompat_Caption = 2131558826;
        public static final int TextAppearance_AppCompat_Display1 = 2131558827;
        public static final int TextAppearance_AppCompat_Display2 = 2131558828;
        public static final int TextAppearance_AppCompat_Display3 = 2131558829;
        public static final int TextAppearance_AppCompat_Display4 = 2131558830;
        public static final int TextAppearance_AppCompat_Headline = 2131558831;
        public static final int TextAppearance_AppCompat_Inverse = 2131558832;
        public static final int TextAppearance_AppCompat_Large = 2131558833;
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131558834;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131558835;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131558836;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558837;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558838;
        public static final int TextAppearance_AppCompat_Medium = 2131558839;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131558840;
        public static final int TextAppearance_AppCompat_Menu = 2131558841;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131558842;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131558843;
        public static final int TextAppearance_AppCompat_Small = 2131558844;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131558845;
        public static final int TextAppearance_AppCompat_Subhead = 2131558846;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131558847;
        public static final int TextAppearance_AppCompat_Title = 2131558848;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131558849;
        public static final int TextAppearance_AppCompat_Tooltip = 2131558414;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558850;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558851;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558852;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558853;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558854;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558855;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131558856;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558857;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131558858;
        public static final int TextAppearance_AppCompat_Widget_Button = 2131558859;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131558860;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131558861;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131558862;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131558863;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131558864;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558865;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558866;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131558867;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131558868;
        /**
         * The notification text appearances are not consecutive: 2131558521, 2131558522,
         * 2131558869, 2131558525 and 2131558527. A loop that steps by one from the first to the
         * last would visit values such as 2131558523 that match none of these fields.
         */
        public static final int TextAppearance_Compat_Notification = 2131558521;
        public static final int TextAppearance_Compat_Notification_Info = 2131558522;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558869;
        public static final int TextAppearance_Compat_Notification_Time = 2131558525;
        public static final int TextAppearance_Compat_Notification_Title = 2131558527;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131558871;
        public static final int TextAppearance_Design_Counter = 2131558872;
        public static final int TextAppearance_Design_Counter_Overflow = 2131558873;
        public static final int TextAppearance_Design_Error = 2131558874;
        public static final int TextAppearance_Design_HelperText = 2131558875;
        public static final int TextAppearance_Design_Hint = 2131558876;
        public static final int TextAppearance_Design_Snackbar_Message = 2131558877;
        public static final int TextAppearance_Design_Tab = 2131558878;
        /**
         * Within this family, Button, Headline6, Overline and Subtitle2 hold values from
         * 2131558529 to 2131558532, while the other TextAppearance_MaterialComponents fields hold
         * 2131558882 to 2131558892. Testing membership in the family therefore needs the explicit
         * list of fields.
         */
        public static final int TextAppearance_MaterialComponents_Body1 = 2131558882;
        public static final int TextAppearance_MaterialComponents_Body2 = 2131558883;
        public static final int TextAppearance_MaterialComponents_Button = 2131558529;
        public static final int TextAppearance_MaterialComponents_Caption = 2131558884;
        public static final int TextAppearance_MaterialComponents_Chip = 2131558885;
        public static final int TextAppearance_MaterialComponents_Headline1 = 2131558886;
        public static final int TextAppearance_MaterialComponents_Headline2 = 2131558887;
        public static final int TextAppearance_MaterialComponents_Headline3 = 2131558888;
        public static final int TextAppearance_MaterialComponents_Headline4 = 2131558889;
        public static final int TextAppearance_MaterialComponents_Headline5 = 2131558890;
        public static final int TextAppearance_MaterialComponents_Headline6 = 2131558530;
        public static final int TextAppearance_MaterialComponents_Overline = 2131558531;
        public static final int TextAppearance_MaterialComponents_Subtitle1 = 2131558891;
        public static final int TextAppearance_MaterialComponents_Subtitle2 = 2131558532;
        public static final int TextAppearance_MaterialComponents_Tab = 2131558892;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558893;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558894;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558895;
        /**
         * The ThemeOverlay_ values happen to be consecutive in declaration order, from 2131558961
         * to 2131558979. Nothing in the class relies on or enforces this, so code should still
         * name each overlay rather than compute one from another.
         */
        public static final int ThemeOverlay_AppCompat = 2131558961;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131558962;
        public static final int ThemeOverlay_AppCompat_Dark = 2131558963;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131558964;
        public static final int ThemeOverlay_AppCompat_Dialog = 2131558965;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131558966;
        public static final int ThemeOverlay_AppCompat_Light = 2131558967;
        public static final int ThemeOverlay_MaterialComponents = 2131558968;
        public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131558969;
        public static final int ThemeOverlay_MaterialComponents_Dark = 2131558970;
        public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131558971;
        public static final int ThemeOverlay_MaterialComponents_Dialog = 2131558972;
        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131558973;
        public static final int ThemeOverlay_MaterialComponents_Light = 2131558974;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131558975;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131558976;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131558977;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131558978;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131558979;
        /**
         * The Theme_AppCompat_DayNight entries hold 2131558407 to 2131558413, far below
         * Theme_AppCompat (2131558897), which is declared just before them. Inside that group,
         * DialogWhenLarge (2131558412) is also declared ahead of Dialog_Alert (2131558410).
         */
        public static final int Theme_AppCompat = 2131558897;
        public static final int Theme_AppCompat_CompactMenu = 2131558898;
        public static final int Theme_AppCompat_DayNight = 2131558407;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131558408;
        public static final int Theme_AppCompat_DayNight_Dialog = 2131558409;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131558412;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131558410;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131558411;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131558413;
        public static final int Theme_AppCompat_Dialog = 2131558899;
        public static final int Theme_AppCompat_DialogWhenLarge = 2131558902;
        public static final int Theme_AppCompat_Dialog_Alert = 2131558900;
        public static final int Theme_AppCompat_Dialog_MinWidth = 2131558901;
        public static final int Theme_AppCompat_Light = 2131558903;
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131558904;
        public static final int Theme_AppCompat_Light_Dialog = 2131558905;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131558908;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131558906;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131558907;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131558909;
        public static final int Theme_AppCompat_NoActionBar = 2131558910;
        public static final int Theme_Design = 2131558911;
        public static final int Theme_Design_BottomSheetDialog = 2131558912;
        public static final int Theme_Design_Light = 2131558913;
        public static final int Theme_Design_Light_BottomSheetDialog = 2131558914;
        public static final int Theme_Design_Light_NoActionBar = 2131558915;
        public static final int Theme_Design_NoActionBar = 2131558916;
        /**
         * The Bridge variants are independent constants. Theme_MaterialComponents_Bridge is
         * 2131558921 while Theme_MaterialComponents is 2131558919, so an equality test treats them
         * as unrelated values.
         */
        public static final int Theme_MaterialComponents = 2131558919;
        public static final int Theme_MaterialComponents_BottomSheetDialog = 2131558920;
        public static final int Theme_MaterialComponents_Bridge = 2131558921;
        public static final int Theme_MaterialComponents_CompactMenu = 2131558922;
        public static final int Theme_MaterialComponents_Dialog = 2131558923;
        public static final int Theme_MaterialComponents_DialogWhenLarge = 2131558926;
        public static final int Theme_MaterialComponents_Dialog_Alert = 2131558924;
        public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131558925;
        public static final int Theme_MaterialComponents_Light = 2131558927;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131558928;
        public static final int Theme_MaterialComponents_Light_Bridge = 2131558929;
        public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131558930;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131558931;
        public static final int Theme_MaterialComponents_Light_Dialog = 2131558932;
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131558935;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131558933;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131558934;
        public static final int Theme_MaterialComponents_Light_NoActionBar = 2131558936;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131558937;
        public static final int Theme_MaterialComponents_NoActionBar = 2131558938;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131558939;
        /**
         * These Widget_ values are compile-time constants, so a class compiled against this file
         * keeps the literal, for example 2131558992 for Widget_AppCompat_ActionBar, in its own
         * bytecode. Changing a number here has no effect on that class until it is recompiled.
         */
        public static final int Widget_AppCompat_ActionBar = 2131558992;
        public static final int Widget_AppCompat_ActionBar_Solid = 2131558993;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131558994;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131558995;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131558996;
        public static final int Widget_AppCompat_ActionButton = 2131558997;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131558998;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131558999;
        public static final int Widget_AppCompat_ActionMode = 2131559000;
        public static final int Widget_AppCompat_ActivityChooserView = 2131559001;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131559002;
        public static final int Widget_AppCompat_Button = 2131559003;
        public static final int Widget_AppCompat_ButtonBar = 2131559009;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131559010;
        public static final int Widget_AppCompat_Button_Borderless = 2131559004;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131559005;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131559006;
        public static final int Widget_AppCompat_Button_Colored = 2131559007;
        public static final int Widget_AppCompat_Button_Small = 2131559008;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131559011;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131559012;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131559013;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131559014;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131559015;
        public static final int Widget_AppCompat_EditText = 2131559016;
        public static final int Widget_AppCompat_ImageButton = 2131559017;
        public static final int Widget_AppCompat_Light_ActionBar = 2131559018;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131559019;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131559020;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131559021;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131559022;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131559023;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131559024;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131559025;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131559026;
        public static final int Widget_AppCompat_Light_ActionButton = 2131559027;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131559028;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131559029;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131559030;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131559031;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131559032;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131559033;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131559034;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131559035;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131559036;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131559037;
        public static final int Widget_AppCompat_Light_SearchView = 2131559038;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131559039;
        public static final int Widget_AppCompat_ListMenuView = 2131559040;
        public static final int Widget_AppCompat_ListPopupWindow = 2131559041;
        public static final int Widget_AppCompat_ListView = 2131559042;
        public static final int Widget_AppCompat_ListView_DropDown = 2131559043;
        public static final int Widget_AppCompat_ListView_Menu = 2131559044;
        public static final int Widget_AppCompat_PopupMenu = 2131559045;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131559046;
        public static final int Widget_AppCompat_PopupWindow = 2131559047;
        public static final int Widget_AppCompat_ProgressBar = 2131559048;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131559049;
        public static final int Widget_AppCompat_RatingBar = 2131559050;
        public static final int Widget_AppCompat_RatingBar_Indicator = 2131559051;
        public static final int Widget_AppCompat_RatingBar_Small = 2131559052;
        public static final int Widget_AppCompat_SearchView = 2131559053;
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131559054;
        public static final int Widget_AppCompat_SeekBar = 2131559055;
        public static final int Widget_AppCompat_SeekBar_Discrete = 2131559056;
        public static final int Widget_AppCompat_Spinner = 2131559057;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131559058;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131559059;
        public static final int Widget_AppCompat_Spinner_Underlined = 2131559060;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131559061;
        public static final int Widget_AppCompat_Toolbar = 2131559062;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131559063;
        /**
         * Widget_Compat_NotificationActionContainer and NotificationActionText hold 2131558534 and
         * 2131558535, and Widget_Design_TabLayout below holds 2131558401. All three lie well
         * outside the 25590xx range of the Widget_ fields around them.
         */
        public static final int Widget_Compat_NotificationActionContainer = 2131558534;
        public static final int Widget_Compat_NotificationActionText = 2131558535;
        public static final int Widget_Design_AppBarLayout = 2131559065;
        public static final int Widget_Design_BottomNavigationView = 2131559066;
        public static final int Widget_Design_BottomSheet_Modal = 2131559067;
        public static final int Widget_Design_CollapsingToolbar = 2131559068;
        public static final int Widget_Design_FloatingActionButton = 2131559069;
        public static final int Widget_Design_NavigationView = 2131559070;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 2131559071;
        public static final int Widget_Design_Snackbar = 2131559072;
        public static final int Widget_Design_TabLayout = 2131558401;
        public static final int Widget_Design_TextInputLayout = 2131559073;
        /**
         * From Widget_MaterialComponents_BottomAppBar (2131559074) to
         * Widget_MaterialComponents_Toolbar (2131559109), the values rise by exactly one per
         * declaration. Widget_Support_CoordinatorLayout then jumps to 2131559114, and no field in
         * Style2 holds 2131559110 to 2131559113.
         */
        public static final int Widget_MaterialComponents_BottomAppBar = 2131559074;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131559075;
        public static final int Widget_MaterialComponents_BottomNavigationView = 2131559076;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131559077;
        public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131559078;
        public static final int Widget_MaterialComponents_Button = 2131559079;
        public static final int Widget_MaterialComponents_Button_Icon = 2131559080;
        public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131559081;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131559082;
        public static final int Widget_MaterialComponents_Button_TextButton = 2131559083;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131559084;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131559085;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131559086;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131559087;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131559088;
        public static final int Widget_MaterialComponents_CardView = 2131559089;
        public static final int Widget_MaterialComponents_Chip_Action = 2131559090;
        public static final int Widget_MaterialComponents_Chip_Choice = 2131559091;
        public static final int Widget_MaterialComponents_Chip_Entry = 2131559092;
        public static final int Widget_MaterialComponents_Chip_Filter = 2131559093;
        public static final int Widget_MaterialComponents_ChipGroup = 2131559094;
        public static final int Widget_MaterialComponents_FloatingActionButton = 2131559095;
        public static final int Widget_MaterialComponents_NavigationView = 2131559096;
        public static final int Widget_MaterialComponents_Snackbar = 2131559097;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131559098;
        public static final int Widget_MaterialComponents_TabLayout = 2131559099;
        public static final int Widget_MaterialComponents_TabLayout_Colored = 2131559100;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131559101;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131559102;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131559103;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131559104;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131559105;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131559106;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131559107;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131559108;
        public static final int Widget_MaterialComponents_Toolbar = 2131559109;
        /**
         * This is the largest value in Style2, but it is not a count of styles. An array indexed
         * directly by 2131559114 would need more than two billion slots, beyond what a Java array
         * can hold, so any lookup keyed by these identifiers needs a map.
         */
        public static final int Widget_Support_CoordinatorLayout = 2131559114;

        static {
            // Runs once, when Style2 is first initialized, for instance on the first read of
            // DGDialogTheme. Reading the inline constants never triggers it, because those reads
            // compile to literals. Each blank final may be assigned only once; a second assignment
            // here would not compile.
            DGDialogTheme = 2131558707;
        }
    }

    /**
     * This nested class named String hides java.lang.String by simple name inside AppResources6
     * and all of its nested classes. Any code added here that needs text must write
     * java.lang.String, or a declaration such as String s = "x" fails to compile. A file that
     * imports this nested class gets the same hiding.
     */
    public static final class String {
        /**
         * Each field is an int identifier, not text. Concatenating one directly, as in "x" +
         * abc_action_bar_home_description, produces "x2131427328" rather than any message, so a
         * caller has to pass the number to whatever lookup turns identifiers into text.
         */
        public static final int abc_action_bar_home_description = 2131427328;
        public static final int abc_action_bar_up_description = 2131427329;
        public static final int abc_action_menu_overflow_description = 2131427330;
        public static final int abc_action_mode_done = 2131427331;
        public static final int abc_activity_chooser_view_see_all = 2131427332;
        public static final int abc_activitychooserview_choose_application = 2131427333;
        public static final int abc_capital_off = 2131427334;
        public static final int abc_capital_on = 2131427335;
        /**
         * The values jump here from 2131427354, the last abc_ value above, to 2131433783. The
         * abc_font_family_ entries then run without gaps to 2131433794, so the abc_ prefix does
         * not mark a single numeric range.
         */
        public static final int abc_font_family_body_1_material = 2131433783;
        public static final int abc_font_family_body_2_material = 2131433784;
        public static final int abc_font_family_button_material = 2131433785;
        public static final int abc_font_family_caption_material = 2131433786;
        public static final int abc_font_family_display_1_material = 2131433787;
        public static final int abc_font_family_display_2_material = 2131433788;
        public static final int abc_font_family_display_3_material = 2131433789;
        public static final int abc_font_family_display_4_material = 2131433790;
        public static final int abc_font_family_headline_material = 2131433791;
        public static final int abc_font_family_menu_material = 2131433792;
        public static final int abc_font_family_subhead_material = 2131433793;
        public static final int abc_font_family_title_material = 2131433794;
        /**
         * The next abc_ entries drop back to 2131427336, continuing the run that began at
         * 2131427328 before the font_family block interrupted it in the listing.
         */
        public static final int abc_menu_alt_shortcut_label = 2131427336;
        public static final int abc_menu_ctrl_shortcut_label = 2131427337;
        public static final int abc_menu_delete_shortcut_label = 2131427338;
        public static final int abc_menu_enter_shortcut_label = 2131427339;
        public static final int abc_menu_function_shortcut_label = 2131427340;
        public static final int abc_menu_meta_shortcut_label = 2131427341;
        public static final int abc_menu_shift_shortcut_label = 2131427342;
        public static final int abc_menu_space_shortcut_label = 2131427343;
        public static final int abc_menu_sym_shortcut_label = 2131427344;
        public static final int abc_prepend_shortcut_label = 2131427345;
        public static final int abc_search_hint = 2131427346;
        public static final int abc_searchview_description_clear = 2131427347;
        public static final int abc_searchview_description_query = 2131427348;
        public static final int abc_searchview_description_search = 2131427349;
        public static final int abc_searchview_description_submit = 2131427350;
        public static final int abc_searchview_description_voice = 2131427351;
        public static final int abc_shareactionprovider_share_with = 2131427352;
        public static final int abc_shareactionprovider_share_with_application = 2131427353;
        public static final int abc_toolbar_collapse_description = 2131427354;
        /**
         * From here on, most String constants lie between 2131433796 and 2131435935 and rise with
         * declaration order. Entries noted further down drop into a lower band near 2131429xxx.
         */
        public static final int about_dingtalk = 2131433796;
        public static final int about_dingtalk_gov = 2131433797;
        public static final int accept_new_msg_notification = 2131433799;
        public static final int account = 2131433800;
        public static final int account_safety_confirm_str = 2131433806;
        public static final int account_security = 2131433807;
        public static final int admin_info = 2131433808;
        public static final int apk_path = 2131433814;
        public static final int app_login_activate_account = 2131433820;
        public static final int app_login_activate_account_already = 2131433821;
        public static final int app_login_activate_hint = 2131433822;
        public static final int app_login_activate_new_account = 2131433823;
        public static final int appbar_scrolling_view_behavior = 2131433824;
        public static final int avatar = 2131433830;
        public static final int back = 2131433839;
        public static final int back_str = 2131433840;
        public static final int ban_str = 2131433842;
        public static final int bind_user_operation = 2131433843;
        public static final int bool_true_str = 2131433849;
        public static final int bottom_sheet_behavior = 2131433850;
        public static final int cacel_str = 2131433855;
        public static final int call_up = 2131433856;
        public static final int camera_no_permission = 2131433857;
        public static final int camera_open_error = 2131433858;
        public static final int can_str = 2131433860;
        /**
         * A blank final, set to 2131427629 by the static block at the end of this class. Unlike an
         * inline constant such as dialog_cancel, it cannot label a switch case. Reading it
         * initializes String and runs that block, whose twenty statements only store literals.
         */
        public static final int cancel;
        public static final int cannot_str = 2131433861;
        public static final int certify_white_paper = 2131433862;
        public static final int change_password = 2131433863;
        public static final int change_phone = 2131433864;
        public static final int change_phone_by_admin = 2131433865;
        public static final int change_phone_code = 2131433866;
        public static final int change_phone_hint = 2131433867;
        public static final int change_phone_success = 2131433868;
        public static final int change_phone_tips = 2131433869;
        public static final int character_counter_content_description = 2131433870;
        public static final int character_counter_pattern = 2131433871;
        public static final int check_staff = 2131433875;
        /**
         * A blank final whose static-block value, 2131433876, falls between check_staff
         * (2131433875) and china_tel_part_str (2131433877). Numerically it lines up with its
         * neighbours even though it is assigned late rather than inline.
         */
        public static final int checking_upgrade;
        public static final int china_tel_part_str = 2131433877;
        public static final int choose_a_group = 2131433878;
        public static final int choose_country_area = 2131433880;
        public static final int choose_groups = 2131433882;
        public static final int choose_limit_tip = 2131433883;
        public static final int clear_away = 2131433886;
        public static final int close = 2131433887;
        public static final int close_torch_tip = 2131433889;
        public static final int common_message = 2131433892;
        public static final int common_message_type_no = 2131433893;
        public static final int common_message_type_vibrate = 2131433894;
        public static final int common_message_type_vox = 2131433895;
        public static final int common_setting = 2131433896;
        public static final int confirm_pwd = 2131433899;
        public static final int contact_disable = 2131433903;
        public static final int contact_group_num = 2131433904;
        public static final int contact_num = 2131433906;
        public static final int contact_search_all = 2131433907;
        public static final int contact_search_hint = 2131433908;
        public static final int contact_select_user_title = 2131433922;
        public static final int continue_str = 2131433923;
        public static final int copyright = 2131433924;
        public static final int country_area = 2131433929;
        public static final int create_group = 2131433932;
        public static final int cur_ver_is = 2131433934;
        public static final int custom_interval_upgrade = 2131433935;
        public static final int custom_interval_upgrade_tip = 2131433936;
        public static final int custom_title = 2131433937;
        /**
         * A blank final set to 2131433938, one above custom_title (2131433937).
         * default_interval_upgrade, the next inline field, is 2131433959, so values between the
         * two match no field.
         */
        public static final int data_invalid;
        public static final int default_interval_upgrade = 2131433959;
        public static final int default_interval_upgrade_tip = 2131433960;
        public static final int del_history = 2131433961;
        public static final int dialog_cancel = 2131433965;
        public static final int dialog_send = 2131433968;
        public static final int dinggov_filter_words_tips = 2131434021;
        public static final int document_decrypt_tip = 2131434077;
        public static final int done = 2131434078;
        /**
         * Six consecutive blank finals, download_cancel through downloading, receive 2131434081,
         * 2131434084, 2131434085, 2131434087, 2131434088 and 2131434090 in the static block.
         * Because they are not constant variables, code that branches on them needs if/else
         * comparisons instead of switch case labels.
         */
        public static final int download_cancel;
        public static final int download_error_str;
        public static final int download_exception;
        public static final int download_finished;
        public static final int download_start_str;
        public static final int downloading;
        public static final int dt_accessibility_remove = 2131434091;
        public static final int dt_choose_kit_dept_hint = 2131434092;
        public static final int efficient_mode = 2131434157;
        public static final int enable_receive_sms_now = 2131434159;
        public static final int env_label_string = 2131434162;
        public static final int error_unknown = 2131434163;
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        /**
         * A blank final set to 2131434177. The blank final find_new_versions gets 2131434179,
         * while the inline find_new_version between them is 2131434178, so the singular and plural
         * names differ by exactly one and are easy to swap in an equality test.
         */
        public static final int filedir_name_str;
        public static final int find_new_version = 2131434178;
        public static final int find_new_versions;
        public static final int find_password = 2131434180;
        public static final int find_password_by_admin = 2131434181;
        public static final int finger_lock = 2131434182;
        /**
         * fingerprint_verify (2131429986) and gesture_verify (2131429987) belong to a lower band.
         * So do other_verify_way (2131429994), password_verify (2131429995) and psd_verify_error
         * (2131430020), all declared among values above 2131434000.
         */
        public static final int fingerprint_verify = 2131429986;
        public static final int finish = 2131434183;
        public static final int font_tip_1 = 2131434189;
        public static final int font_tip_2 = 2131434190;
        public static final int font_tip_3 = 2131434191;
        public static final int force_upgrade = 2131434193;
        public static final int forget_password = 2131434194;
        public static final int from_platform = 2131434196;
        public static final int gesture_lock = 2131434200;
        public static final int gesture_verify = 2131429987;
        public static final int get_phone_fail_retry_str = 2131434201;
        public static final int get_phone_fail_str = 2131434202;
        public static final int go_to_setting_page_str = 2131434207;
        public static final int grant_str = 2131434208;
        public static final int group_num = 2131434210;
        public static final int group_person_count = 2131434211;
        /**
         * A blank final set to 2131434215. A caller that caches it at its own class-initialization
         * time still gets the assigned value, because reading it first completes String's
         * initialization.
         */
        public static final int has_no_new_version;
        public static final int hide = 2131434218;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        public static final int home_menu_create_conv_tips = 2131434224;
        public static final int innerOrg = 2131435260;
        public static final int input_account_placeholder = 2131435262;
        public static final int input_name = 2131435263;
        public static final int input_new_phone = 2131435264;
        public static final int input_new_psd_again_str = 2131435265;
        public static final int input_password_again = 2131435266;
        public static final int input_password_placeholder = 2131435267;
        public static final int input_password_with_rule = 2131435268;
        public static final int input_sms_verify_code_str = 2131435269;
        public static final int input_valid_password = 2131435270;
        public static final int input_verify_code = 2131435271;
        /**
         * install and install_new are both blank finals, but their values are far apart. install
         * is 2131429330, in the lower band, while install_new is 2131435272, between
         * input_verify_code (2131435271) and local_package_exist (2131435293).
         */
        public static final int install;
        public static final int install_new;
        public static final int local_package_exist = 2131435293;
        public static final int login = 2131435294;
        public static final int logout = 2131435301;
        public static final int logout_tips = 2131435302;
        public static final int mine_message = 2131435363;
        public static final int mine_message_type_ba = 2131435364;
        public static final int mine_message_type_gao = 2131435365;
        public static final int mtrl_chip_close_icon_content_description = 2131435367;
        public static final int multi_choose = 2131435368;
        public static final int multi_upgrade = 2131435370;
        public static final int my_bussiness_card = 2131435371;
        public static final int my_duty = 2131435372;
        public static final int my_other_organization = 2131435374;
        public static final int my_profile = 2131435375;
        public static final int my_work_address = 2131435376;
        public static final int my_work_mail = 2131435377;
        public static final int my_work_phone = 2131435378;
        public static final int name = 2131435379;
        public static final int network_send_fail = 2131435402;
        public static final int new_message_notification = 2131435406;
        public static final int new_msg_details = 2131435407;
        public static final int new_msg_details_not = 2131435408;
        public static final int new_msg_details_show = 2131435409;
        public static final int new_msg_details_tips = 2131435410;
        public static final int new_phone_num = 2131435411;
        public static final int new_phone_text = 2131435412;
        public static final int new_psd_str = 2131435413;
        public static final int next_step = 2131435415;
        public static final int no_force_upgrade = 2131435417;
        /**
         * A blank final set to 2131435418. It sits between no_force_upgrade (2131435417) and
         * notice (2131435421), so no field holds 2131435419 or 2131435420.
         */
        public static final int no_update_now_str;
        public static final int notice = 2131435421;
        public static final int open = 2131435426;
        public static final int open_torch_tip = 2131435428;
        public static final int org_or_company = 2131435432;
        public static final int org_search_area = 2131435433;
        public static final int org_search_btn = 2131435434;
        public static final int org_search_clear = 2131435435;
        public static final int org_search_dialog_tip = 2131435436;
        public static final int org_search_lines = 2131435437;
        public static final int org_search_title = 2131435438;
        public static final int organization_name = 2131435439;
        public static final int other_organization_info = 2131435441;
        public static final int other_verify_way = 2131429994;
        public static final int password = 2131435442;
        public static final int password_tips = 2131435444;
        public static final int password_tips2 = 2131435445;
        public static final int password_toggle_content_description = 2131435446;
        public static final int password_twice_input_error = 2131435447;
        public static final int password_verify = 2131429995;
        public static final int path_password_eye = 2131435448;
        public static final int path_password_eye_mask_strike_through = 2131435449;
        public static final int path_password_eye_mask_visible = 2131435450;
        public static final int path_password_strike_through = 2131435451;
        public static final int phone = 2131435452;
        public static final int phone_read_state_permission = 2131435456;
        public static final int phone_storage_permission = 2131435457;
        public static final int please_input_login_psd_str = 2131435470;
        public static final int please_input_new_psd = 2131435471;
        public static final int please_input_psd_str = 2131435472;
        public static final int please_input_verify_code_str = 2131435473;
        public static final int pre_psd_str = 2131435475;
        public static final int privacy_protocol = 2131435476;
        public static final int psd_cannot_empty_str = 2131435479;
        public static final int psd_verify_error = 2131430020;
        public static final int relate_account = 2131435493;
        public static final int reload_tips = 2131435494;
        public static final int report_log_result = 2131435495;
        public static final int request_install_str = 2131435496;
        public static final int request_permission_str = 2131435497;
        public static final int request_storage_str = 2131435498;
        public static final int resent_sms_code = 2131435499;
        public static final int reset_password_success = 2131435500;
        public static final int return_application = 2131435505;
        public static final int safety_certificate = 2131435509;
        public static final int scan_error = 2131435512;
        public static final int scan_tip = 2131435513;
        public static final int search_company = 2131435515;
        public static final int search_contract = 2131435516;
        public static final int search_hint = 2131435518;
        public static final int search_history = 2131435519;
        public static final int search_link = 2131435521;
        public static final int search_menu_title = 2131427375;
        public static final int search_per = 2131435523;
        public static final int second_str = 2131435525;
        public static final int select_contactandgroup_num = 2131435526;
        public static final int select_private_group_chat = 2131435527;
        /**
         * send_fail (2131429471) and share_success (2131429482) also fall in the lower band. A
         * check that only accepts String values above some threshold taken from the surrounding
         * entries would reject them.
         */
        public static final int send_fail = 2131429471;
        public static final int send_msg = 2131435531;
        public static final int send_verfiy_code_fail_str = 2131435532;
        public static final int send_verify_code_success_str = 2131435533;
        public static final int server_goes_dwon_error = 2131435535;
        public static final int service_protocol = 2131435536;
        public static final int set_font_size = 2131435537;
        public static final int set_gestur_psd_str = 2131435538;
        public static final int set_login_pwd = 2131435539;
        public static final int set_new_pwd_title = 2131435540;
        public static final int set_pwd = 2131435541;
        public static final int set_pwd_title = 2131435542;
        public static final int setting = 2131435543;
        public static final int share_search_contact = 2131435547;
        public static final int share_success = 2131429482;
        public static final int show = 2131435552;
        public static final int single_choose = 2131435553;
        public static final int single_upgrade = 2131435555;
        public static final int sms_code = 2131435557;
        public static final int sms_code_to_phone = 2131435558;
        public static final int sms_verify_fail_str = 2131435564;
        public static final int standard = 2131435568;
        /**
         * status_bar_notification_info_overflow (2131427376) and search_menu_title (2131427375)
         * belong to the band that begins with the abc_ entries, even though both are declared
         * among values above 2131435000.
         */
        public static final int status_bar_notification_info_overflow = 2131427376;
        public static final int stay_zwdd = 2131435571;
        public static final int success_str = 2131435572;
        /**
         * sure is 2131429498, while sure_new_psd_str right after it is 2131435578. Matching field
         * names by prefix therefore says nothing about how close their values are.
         */
        public static final int sure = 2131429498;
        public static final int sure_new_psd_str = 2131435578;
        public static final int system_error_send_fail = 2131435581;
        public static final int tab_contact = 2131435583;
        public static final int tab_messages = 2131435584;
        public static final int tab_mine = 2131435585;
        public static final int tab_todo = 2131435590;
        public static final int tab_work = 2131435591;
        /**
         * title_activity_settings holds 2131429506, again in the lower band, while the other
         * title_ entries next to it hold 2131435767 and 2131435769.
         */
        public static final int title_activity_settings = 2131429506;
        public static final int title_add_staff = 2131435767;
        public static final int title_contact_select = 2131435769;
        public static final int todo = 2131435770;
        public static final int token_error_str = 2131435798;
        public static final int unbind_use_operation = 2131435873;
        public static final int unique_tag = 2131435877;
        public static final int unitOrg = 2131435878;
        public static final int unknown_upgrade_state = 2131435883;
        /**
         * update_str, updating_newest_app_str, upgrade_exception and upgrade_less_than_interval
         * are blank finals whose static-block values (2131435885, 2131435886, 2131435888 and
         * 2131435889) interleave with the inline upgrade (2131435887) and upgrade_release
         * (2131435890). Inline and late-assigned fields thus share one numeric sequence.
         */
        public static final int update_str;
        public static final int updating_newest_app_str;
        public static final int upgrade = 2131435887;
        public static final int upgrade_exception;
        public static final int upgrade_less_than_interval;
        public static final int upgrade_release = 2131435890;
        public static final int user_active_result = 2131435895;
        public static final int verify_change_phone_fail = 2131435902;
        public static final int verify_login_psd_str = 2131435903;
        public static final int versions_update = 2131435904;
        public static final int vpn_already_connect = 2131435907;
        public static final int vpn_connect = 2131435908;
        public static final int vpn_connect_fail = 2131435909;
        public static final int vpn_connected = 2131435910;
        public static final int vpn_connecting = 2131435911;
        public static final int vpn_disconnect_description = 2131435912;
        public static final int vpn_disconnect_title = 2131435913;
        public static final int vpn_go_connect = 2131435914;
        public static final int vpn_is_connecting = 2131435915;
        public static final int vpn_str = 2131435916;
        public static final int vpn_unconnected = 2131435917;
        /**
         * This is the last blank final of String, set to 2131435918, one above vpn_unconnected
         * (2131435917).
         */
        public static final int warning_updating;
        public static final int welcome_login_str = 2131435929;
        public static final int your_phone_num = 2131435934;
        public static final int your_phonenum_str = 2131435935;

        static {
            // Assigns all twenty blank finals in their declaration order. Because each statement
            // stores a literal and none reads another field, the statements can be reordered
            // freely. Every blank final must still be assigned exactly once, or the class does not
            // compile.
            cancel = 2131427629;
            checking_upgrade = 2131433876;
            data_invalid = 2131433938;
            download_cancel = 2131434081;
            download_error_str = 2131434084;
            download_exception = 2131434085;
            download_finished = 2131434087;
            download_start_str = 2131434088;
            downloading = 2131434090;
            filedir_name_str = 2131434177;
            find_new_versions = 2131434179;
            has_no_new_version = 2131434215;
            install = 2131429330;
            install_new = 2131435272;
            no_update_now_str = 2131435418;
            update_str = 2131435885;
            updating_newest_app_str = 2131435886;
            upgrade_exception = 2131435888;
            upgrade_less_than_interval = 2131435889;
            warning_updating = 2131435918;
        }
    }

    /**
     * Layout identifiers, starting at 2130968757, below every value in String, Style2 and Id.
     * dialog_update_permission and dialog_version_update are its only blank finals and are set in
     * the closing static block.
     */
    public static final class Layout2 {
        /**
         * The abc_ layouts run without gaps from 2130968757 to 2130968784 in declaration order.
         * The design_ entries that follow start again at 2130969195 and also run consecutively, up
         * to 2130969208.
         */
        public static final int abc_action_bar_title_item = 2130968757;
        public static final int abc_action_bar_up_container = 2130968758;
        public static final int abc_action_menu_item_layout = 2130968759;
        public static final int abc_action_menu_layout = 2130968760;
        public static final int abc_action_mode_bar = 2130968761;
        public static final int abc_action_mode_close_item_material = 2130968762;
        public static final int abc_activity_chooser_view = 2130968763;
        public static final int abc_activity_chooser_view_list_item = 2130968764;
        public static final int abc_alert_dialog_button_bar_material = 2130968765;
        public static final int abc_alert_dialog_material = 2130968766;
        public static final int abc_alert_dialog_title_material = 2130968767;
        public static final int abc_cascading_menu_item_layout = 2130968768;
        public static final int abc_dialog_title_material = 2130968769;
        public static final int abc_expanded_menu_layout = 2130968770;
        public static final int abc_list_menu_item_checkbox = 2130968771;
        public static final int abc_list_menu_item_icon = 2130968772;
        public static final int abc_list_menu_item_layout = 2130968773;
        public static final int abc_list_menu_item_radio = 2130968774;
        public static final int abc_popup_menu_header_item_layout = 2130968775;
        public static final int abc_popup_menu_item_layout = 2130968776;
        public static final int abc_screen_content_include = 2130968777;
        public static final int abc_screen_simple = 2130968778;
        public static final int abc_screen_simple_overlay_action_mode = 2130968779;
        public static final int abc_screen_toolbar = 2130968780;
        public static final int abc_search_dropdown_item_icons_2line = 2130968781;
        public static final int abc_search_view = 2130968782;
        public static final int abc_select_dialog_material = 2130968783;
        public static final int abc_tooltip = 2130968784;
        public static final int design_bottom_navigation_item = 2130969195;
        public static final int design_bottom_sheet_dialog = 2130969196;
        public static final int design_layout_snackbar = 2130969197;
        public static final int design_layout_snackbar_include = 2130969198;
        public static final int design_layout_tab_icon = 2130969199;
        public static final int design_layout_tab_text = 2130969200;
        public static final int design_menu_item_action_area = 2130969201;
        public static final int design_navigation_item = 2130969202;
        public static final int design_navigation_item_header = 2130969203;
        public static final int design_navigation_item_separator = 2130969204;
        public static final int design_navigation_item_subheader = 2130969205;
        public static final int design_navigation_menu = 2130969206;
        public static final int design_navigation_menu_item = 2130969207;
        public static final int design_text_input_password_icon = 2130969208;
        /**
         * These two blank finals get 2130969229 and 2130969232 in the static block, between the
         * design_ layouts (up to 2130969208) and mtrl_layout_snackbar (2130969695). Code that
         * picks between them must compare with == rather than use switch case labels.
         */
        public static final int dialog_update_permission;
        public static final int dialog_version_update;
        public static final int mtrl_layout_snackbar = 2130969695;
        public static final int mtrl_layout_snackbar_include = 2130969696;
        /**
         * The notification_ layouts have small gaps. notification_action_tombstone is 2130969724
         * and notification_template_custom_big is 2130969731, so no field here holds 2130969725
         * through 2130969730.
         */
        public static final int notification_action = 2130969723;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;
        public static final int select_dialog_item_material = 2130969814;
        public static final int select_dialog_multichoice_material = 2130969815;
        public static final int select_dialog_singlechoice_material = 2130969816;
        public static final int support_simple_spinner_dropdown_item = 2130969837;

        static {
            // Runs on the first read of either blank final above. Reading any inline Layout2
            // constant leaves this block unexecuted, since such reads compile to literals in the
            // caller.
            dialog_update_permission = 2130969229;
            dialog_version_update = 2130969232;
        }
    }

    /**
     * View and item identifiers. The six names bottom, end, left, right, start and top hold the
     * consecutive values 2131951793 to 2131951798 in that order, which is name order. The numbers
     * give no ranking beyond being distinct.
     */
    public static final class Id {
        /**
         * The action_bar_ entries span two bands. action_bar_activity_content and
         * action_bar_spinner hold 2131951671 and 2131951672, while action_bar,
         * action_bar_container and action_bar_root hold 2131952802, 2131952801 and 2131952797,
         * which fall as the declarations go down.
         */
        public static final int action_bar = 2131952802;
        public static final int action_bar_activity_content = 2131951671;
        public static final int action_bar_container = 2131952801;
        public static final int action_bar_root = 2131952797;
        public static final int action_bar_spinner = 2131951672;
        public static final int action_bar_subtitle = 2131952770;
        public static final int action_bar_title = 2131952769;
        public static final int action_container = 2131952656;
        public static final int action_context_bar = 2131952803;
        /**
         * action_divider (2131955544), action_image (2131955539) and action_text (2131955540) sit
         * in a band above 2131955500, far from action_container (2131952656) and
         * action_context_bar (2131952803) declared around them.
         */
        public static final int action_divider = 2131955544;
        public static final int action_image = 2131955539;
        public static final int action_menu_divider = 2131951673;
        public static final int action_menu_presenter = 2131951674;
        public static final int action_mode_bar = 2131952799;
        public static final int action_mode_bar_stub = 2131952798;
        public static final int action_mode_close_button = 2131952771;
        public static final int action_text = 2131955540;
        public static final int actions = 2131955551;
        public static final int activity_chooser_view_content = 2131952772;
        public static final int add = 2131951850;
        public static final int alertTitle = 2131952789;
        public static final int async = 2131951962;
        public static final int auto = 2131951863;
        public static final int blocking = 2131951963;
        public static final int bottom = 2131951793;
        public static final int buttonPanel = 2131952777;
        public static final int center = 2131951843;
        public static final int checkbox = 2131952795;
        public static final int chronometer = 2131955548;
        public static final int container = 2131951698;
        public static final int content = 2131951699;
        public static final int contentPanel = 2131952780;
        public static final int coordinator = 2131954086;
        public static final int custom = 2131951931;
        public static final int customPanel = 2131952786;
        public static final int decor_content_parent = 2131952800;
        public static final int default_activity_button = 2131952775;
        public static final int design_bottom_sheet = 2131954088;
        public static final int design_menu_item_action_area = 2131954093;
        public static final int design_menu_item_action_area_stub = 2131954092;
        public static final int design_menu_item_text = 2131954091;
        public static final int design_navigation_view = 2131954090;
        public static final int dialog_content = 2131954113;
        /**
         * dialog_info, dialog_left, dialog_right and dialog_title are blank finals set to
         * 2131954121, 2131954125, 2131954123 and 2131954114. The inline dialog_content
         * (2131954113) and dialog_view (2131954124) interleave with them, so dialog_title follows
         * dialog_content numerically and dialog_view falls between dialog_right and dialog_left.
         */
        public static final int dialog_info;
        public static final int dialog_left;
        public static final int dialog_right;
        public static final int dialog_title;
        public static final int dialog_view = 2131954124;
        public static final int edit_query = 2131952804;
        public static final int end = 2131951794;
        public static final int expand_activities_button = 2131952773;
        public static final int expanded_menu = 2131952794;
        public static final int fill = 2131951916;
        public static final int filled = 2131952001;
        public static final int fixed = 2131951999;
        public static final int forever = 2131951964;
        public static final int ghost_view = 2131951709;
        public static final int group_divider = 2131952791;
        public static final int home = 2131951710;
        public static final int icon = 2131951934;
        public static final int icon_group = 2131955552;
        public static final int image = 2131952774;
        public static final int info = 2131955549;
        public static final int italic = 2131951913;
        public static final int item_touch_helper_previous_elevation = 2131951727;
        public static final int labeled = 2131951864;
        public static final int largeLabel = 2131954085;
        public static final int left = 2131951795;
        public static final int line1 = 2131951729;
        public static final int line3 = 2131951730;
        public static final int listMode = 2131951835;
        public static final int list_item = 2131952776;
        /**
         * masked holds 2131956603, the largest value among the Id constants here, about a thousand
         * above the nearest ones such as icon_group (2131955552).
         */
        public static final int masked = 2131956603;
        public static final int message = 2131952817;
        public static final int mini = 2131951961;
        public static final int mtrl_child_content_container = 2131951739;
        public static final int mtrl_internal_children_alpha_tag = 2131951740;
        public static final int multiply = 2131951851;
        public static final int navigation_header_container = 2131954089;
        public static final int none = 2131951825;
        public static final int normal = 2131951830;
        public static final int notification_background = 2131955550;
        public static final int notification_main_column = 2131955546;
        public static final int notification_main_column_container = 2131955545;
        public static final int outline = 2131952002;
        public static final int parallax = 2131951907;
        public static final int parentPanel = 2131952779;
        public static final int parent_matrix = 2131951744;
        public static final int pin = 2131951908;
        public static final int progress_circular = 2131951745;
        public static final int progress_horizontal = 2131951746;
        public static final int radio = 2131952796;
        public static final int rel_two = 2131954115;
        public static final int right = 2131951796;
        public static final int right_icon = 2131952696;
        public static final int right_side = 2131955547;
        public static final int save_image_matrix = 2131951748;
        public static final int save_non_transition_alpha = 2131951749;
        public static final int save_scale_type = 2131951750;
        public static final int screen = 2131951852;
        public static final int scrollIndicatorDown = 2131952785;
        public static final int scrollIndicatorUp = 2131952781;
        public static final int scrollView = 2131952782;
        public static final int scrollable = 2131952000;
        public static final int search_badge = 2131952806;
        public static final int search_bar = 2131952805;
        public static final int search_button = 2131952807;
        public static final int search_close_btn = 2131952812;
        public static final int search_edit_frame = 2131952808;
        public static final int search_go_btn = 2131952814;
        public static final int search_mag_icon = 2131952809;
        public static final int search_plate = 2131952810;
        public static final int search_src_text = 2131952811;
        public static final int search_voice_btn = 2131952815;
        public static final int select_dialog_listview = 2131952816;
        public static final int selected = 2131951865;
        public static final int shortcut = 2131952792;
        public static final int smallLabel = 2131954084;
        public static final int snackbar_action = 2131951751;
        public static final int snackbar_text = 2131951752;
        public static final int spacer = 2131952778;
        public static final int split_action_bar = 2131951753;
        public static final int src_atop = 2131951853;
        public static final int src_in = 2131951854;
        public static final int src_over = 2131951855;
        public static final int start = 2131951797;
        public static final int stretch = 2131951960;
        public static final int submenuarrow = 2131952793;
        public static final int submit_area = 2131952813;
        public static final int tabMode = 2131951836;
        public static final int tag_transition_group = 2131951758;
        public static final int tag_unhandled_key_event_manager = 2131951759;
        public static final int tag_unhandled_key_listeners = 2131951760;
        public static final int text = 2131951763;
        public static final int text2 = 2131951764;
        public static final int textSpacerNoButtons = 2131952784;
        public static final int textSpacerNoTitle = 2131952783;
        public static final int text_input_password_toggle = 2131954094;
        public static final int textinput_counter = 2131951765;
        public static final int textinput_error = 2131951766;
        public static final int textinput_helper_text = 2131951767;
        public static final int time = 2131955408;
        public static final int title = 2131951768;
        public static final int titleDividerNoCustom = 2131952790;
        public static final int title_template = 2131952788;
        public static final int top = 2131951798;
        public static final int topPanel = 2131952787;
        public static final int touch_outside = 2131954087;
        public static final int transition_current_scene = 2131951771;
        public static final int transition_layout_save = 2131951772;
        public static final int transition_position = 2131951773;
        public static final int transition_scene_layoutid_cache = 2131951774;
        public static final int transition_transform = 2131951775;
        /**
         * tv_ban_permission, tv_content and tv_grant_permission are blank finals. tv_content gets
         * 2131952646 in the static block, below every dialog_ identifier, while the other two get
         * the adjacent values 2131954164 and 2131954165.
         */
        public static final int tv_ban_permission;
        public static final int tv_content;
        public static final int tv_grant_permission;
        public static final int uniform = 2131951856;
        public static final int unlabeled = 2131951866;
        public static final int up = 2131951788;
        public static final int view_offset_helper = 2131951789;
        public static final int visible = 2131951801;
        public static final int wrap_content = 2131951857;

        static {
            // Assigns the seven Id blank finals. The JVM runs a class initializer once, under its
            // initialization lock, so threads that race to read one of these fields first all see
            // the assigned value and never the default 0.
            dialog_info = 2131954121;
            dialog_left = 2131954125;
            dialog_right = 2131954123;
            dialog_title = 2131954114;
            tv_ban_permission = 2131954164;
            tv_content = 2131952646;
            tv_grant_permission = 2131954165;
        }
    }

    /**
     * Drawable identifiers, the lowest-valued holder in this file, starting at 2130838299.
     * launch_welcome_logo is its only blank final.
     */
    public static final class Drawable2 {
        /**
         * The abc_ drawables run without gaps from 2130838299 to abc_vector_test at 2130838382,
         * one value per declaration. avd_hide_password then jumps to 2130838480.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130838299;
        public static final int abc_action_bar_item_background_material = 2130838300;
        public static final int abc_btn_borderless_material = 2130838301;
        public static final int abc_btn_check_material = 2130838302;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130838303;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130838304;
        public static final int abc_btn_colored_material = 2130838305;
        public static final int abc_btn_default_mtrl_shape = 2130838306;
        public static final int abc_btn_radio_material = 2130838307;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130838308;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130838309;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130838310;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130838311;
        public static final int abc_cab_background_internal_bg = 2130838312;
        public static final int abc_cab_background_top_material = 2130838313;
        public static final int abc_cab_background_top_mtrl_alpha = 2130838314;
        public static final int abc_control_background_material = 2130838315;
        public static final int abc_dialog_material_background = 2130838316;
        public static final int abc_edit_text_material = 2130838317;
        public static final int abc_ic_ab_back_material = 2130838318;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2130838319;
        public static final int abc_ic_clear_material = 2130838320;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130838321;
        public static final int abc_ic_go_search_api_material = 2130838322;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130838323;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130838324;
        public static final int abc_ic_menu_overflow_material = 2130838325;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130838326;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130838327;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130838328;
        public static final int abc_ic_search_api_material = 2130838329;
        public static final int abc_ic_star_black_16dp = 2130838330;
        public static final int abc_ic_star_black_36dp = 2130838331;
        public static final int abc_ic_star_black_48dp = 2130838332;
        public static final int abc_ic_star_half_black_16dp = 2130838333;
        public static final int abc_ic_star_half_black_36dp = 2130838334;
        public static final int abc_ic_star_half_black_48dp = 2130838335;
        public static final int abc_ic_voice_search_api_material = 2130838336;
        public static final int abc_item_background_holo_dark = 2130838337;
        public static final int abc_item_background_holo_light = 2130838338;
        public static final int abc_list_divider_material = 2130838339;
        public static final int abc_list_divider_mtrl_alpha = 2130838340;
        public static final int abc_list_focused_holo = 2130838341;
        public static final int abc_list_longpressed_holo = 2130838342;
        public static final int abc_list_pressed_holo_dark = 2130838343;
        public static final int abc_list_pressed_holo_light = 2130838344;
        public static final int abc_list_selector_background_transition_holo_dark = 2130838345;
        public static final int abc_list_selector_background_transition_holo_light = 2130838346;
        public static final int abc_list_selector_disabled_holo_dark = 2130838347;
        public static final int abc_list_selector_disabled_holo_light = 2130838348;
        public static final int abc_list_selector_holo_dark = 2130838349;
        public static final int abc_list_selector_holo_light = 2130838350;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130838351;
        public static final int abc_popup_background_mtrl_mult = 2130838352;
        public static final int abc_ratingbar_indicator_material = 2130838353;
        public static final int abc_ratingbar_material = 2130838354;
        public static final int abc_ratingbar_small_material = 2130838355;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2130838356;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130838357;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130838358;
        public static final int abc_scrubber_primary_mtrl_alpha = 2130838359;
        public static final int abc_scrubber_track_mtrl_alpha = 2130838360;
        public static final int abc_seekbar_thumb_material = 2130838361;
        public static final int abc_seekbar_tick_mark_material = 2130838362;
        public static final int abc_seekbar_track_material = 2130838363;
        public static final int abc_spinner_mtrl_am_alpha = 2130838364;
        public static final int abc_spinner_textfield_background_material = 2130838365;
        public static final int abc_switch_thumb_material = 2130838366;
        public static final int abc_switch_track_mtrl_alpha = 2130838367;
        public static final int abc_tab_indicator_material = 2130838368;
        public static final int abc_tab_indicator_mtrl_alpha = 2130838369;
        public static final int abc_text_cursor_material = 2130838370;
        public static final int abc_text_select_handle_left_mtrl_dark = 2130838371;
        public static final int abc_text_select_handle_left_mtrl_light = 2130838372;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2130838373;
        public static final int abc_text_select_handle_middle_mtrl_light = 2130838374;
        public static final int abc_text_select_handle_right_mtrl_dark = 2130838375;
        public static final int abc_text_select_handle_right_mtrl_light = 2130838376;
        public static final int abc_textfield_activated_mtrl_alpha = 2130838377;
        public static final int abc_textfield_default_mtrl_alpha = 2130838378;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130838379;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130838380;
        public static final int abc_textfield_search_material = 2130838381;
        public static final int abc_vector_test = 2130838382;
        /**
         * Every value shown in this file, inline or assigned in a static block, is positive and
         * above two billion. A sentinel such as 0 or -1 therefore never equals any field here and
         * can safely mark "no identifier" in code that stores these ints.
         */
        public static final int avd_hide_password = 2130838480;
        public static final int avd_show_password = 2130838481;
        public static final int border_business_card = 2130838600;
        public static final int design_bottom_navigation_item_background = 2130838912;
        public static final int design_fab_background = 2130838913;
        public static final int design_ic_visibility = 2130838914;
        public static final int design_ic_visibility_off = 2130838915;
        public static final int design_password_eye = 2130838916;
        public static final int design_snackbar_background = 2130838917;
        public static final int ic_mtrl_chip_checked_black = 2130840363;
        public static final int ic_mtrl_chip_checked_circle = 2130840364;
        public static final int ic_mtrl_chip_close_circle = 2130840365;
        /**
         * A blank final set to 2130840685 in the static block. That value falls between
         * ic_mtrl_chip_close_circle (2130840365) and mtrl_snackbar_background (2130840783),
         * matching its place in the listing.
         */
        public static final int launch_welcome_logo;
        public static final int mtrl_snackbar_background = 2130840783;
        public static final int mtrl_tabs_default_indicator = 2130840784;
        public static final int navigation_empty_icon = 2130840817;
        public static final int notification_action_background = 2130840837;
        public static final int notification_bg = 2130840838;
        public static final int notification_bg_low = 2130840839;
        public static final int notification_bg_low_normal = 2130840840;
        public static final int notification_bg_low_pressed = 2130840841;
        public static final int notification_bg_normal = 2130840842;
        public static final int notification_bg_normal_pressed = 2130840843;
        /**
         * notification_icon_background is 2130840845, one past 2130840844, a value no field holds
         * after notification_bg_normal_pressed (2130840843). notification_template_icon_bg and
         * notification_template_icon_low_bg then hold 2130841609 and 2130841610, above the final
         * tooltip_frame_dark (2130841433).
         */
        public static final int notification_icon_background = 2130840845;
        public static final int notification_template_icon_bg = 2130841609;
        public static final int notification_template_icon_low_bg = 2130841610;
        public static final int notification_tile_bg = 2130840848;
        public static final int notify_panel_notification_icon_bg = 2130840849;
        public static final int tooltip_frame_dark = 2130841433;
        public static final int tooltip_frame_light = 2130841434;

        static {
            // This is the only statement in Drawable2's initializer. As in the other holders,
            // reads of launch_welcome_logo go through Drawable2 at run time, while reads of its
            // inline constants are replaced by literals in the calling class.
            launch_welcome_logo = 2130840685;
        }
    }

}
