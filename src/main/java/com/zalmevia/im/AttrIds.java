/*
 * Groups attribute-id tables for six custom views. Each int[] lists the ids of one view's
 * attributes, and each constant named after that array plus an attribute gives the position of
 * that id inside the array, so a value read against the array is found at that index. The arrays
 * and their index constants live side by side in the nested Styleable class and share no other
 * state.
 */
package com.zalmevia.im;

public final class AttrIds {
  /**
   * Every index constant below must equal the position of its attribute in the array with the same
   * prefix; reordering, inserting or removing an id means renumbering the constants after it, or
   * lookups will read another attribute's value.
   */
  public static final class Styleable {
    /** Attribute ids of ActionBar; the ActionBar_* fields are indices into this array. */
    public static final int[] ActionBar = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
      0x7f010004, 0x7f010005, 0x7f010028, 0x7f010029, 
      0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 
      0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031
    };
    /**
     * ActionBar indices run 0 to 15 over its sixteen ids; indices 0 to 5 cover the same six ids,
     * with the same attribute names, as Topbar indices 0 to 5.
     */
    public static final int ActionBar_leftText = 0;
    public static final int ActionBar_title = 1;
    public static final int ActionBar_rightText = 2;
    public static final int ActionBar_backgroundColor = 3;
    public static final int ActionBar_leftTextColor = 4;
    public static final int ActionBar_rightTextColor = 5;
    public static final int ActionBar_leftImg = 6;
    public static final int ActionBar_leftHide = 7;
    public static final int ActionBar_leftDisable = 8;
    public static final int ActionBar_leftTextDisableColor = 9;
    public static final int ActionBar_titleColor = 10;
    public static final int ActionBar_rightImg = 11;
    public static final int ActionBar_rightHide = 12;
    public static final int ActionBar_rightDisable = 13;
    public static final int ActionBar_rightTextDisableColor = 14;
    public static final int ActionBar_bottomLineHide = 15;
    /** Attribute ids of EditText; the EditText_* fields are indices into this array. */
    public static final int[] EditText = {
      0x7f010025, 0x7f010026, 0x7f010027
    };
    /**
     * EditText has three entries, so only indices 0 to 2 are valid.
     */
    public static final int EditText_type = 0;
    public static final int EditText_disableNull = 1;
    public static final int EditText_maxLength = 2;
    /** Attribute ids of Emojicon; the Emojicon_* fields are indices into this array. */
    public static final int[] Emojicon = {
      0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
    };
    /**
     * Emojicon indices 0 to 3 match its four ids in order.
     */
    public static final int Emojicon_emojiconSize = 0;
    public static final int Emojicon_emojiconTextStart = 1;
    public static final int Emojicon_emojiconTextLength = 2;
    public static final int Emojicon_emojiconUseSystemDefault = 3;
    
    /**
     * The three constants with an android_ prefix index the first three entries; dividerWidth
     * indexes the fourth, at 3.
     */
    public static final int[] HorizontalListView = {
      0x010100e0, 0x01010129, 0x010103a5, 0x7f010032
    };
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    /** Attribute ids of SwitchButton; the SwitchButton_* fields are indices into this array. */
    public static final int[] SwitchButton = {
      0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
      0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 
      0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 
      0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 
      0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
      0x7f010024
    };
    /**
     * SwitchButton indices 0 to 20 follow its twenty-one ids in order; the thumb_margin group sits
     * at 3 to 7 and the inset group at 17 to 20.
     */
    public static final int SwitchButton_onDrawable = 0;
    public static final int SwitchButton_offDrawable = 1;
    public static final int SwitchButton_thumbDrawable = 2;
    public static final int SwitchButton_thumb_margin = 3;
    public static final int SwitchButton_thumb_marginTop = 4;
    public static final int SwitchButton_thumb_marginBottom = 5;
    public static final int SwitchButton_thumb_marginLeft = 6;
    public static final int SwitchButton_thumb_marginRight = 7;
    public static final int SwitchButton_thumb_width = 8;
    public static final int SwitchButton_thumb_height = 9;
    public static final int SwitchButton_onColor = 10;
    public static final int SwitchButton_offColor = 11;
    public static final int SwitchButton_thumbColor = 12;
    public static final int SwitchButton_thumbPressedColor = 13;
    public static final int SwitchButton_animationVelocity = 14;
    public static final int SwitchButton_radius = 15;
    public static final int SwitchButton_measureFactor = 16;
    public static final int SwitchButton_insetLeft = 17;
    public static final int SwitchButton_insetRight = 18;
    public static final int SwitchButton_insetTop = 19;
    public static final int SwitchButton_insetBottom = 20;
    /** Attribute ids of Topbar; the Topbar_* fields are indices into this array. */
    public static final int[] Topbar = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
      0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
      0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
    };
    /**
     * Topbar has twelve ids, so its indices stop at 11; the ids at 6 to 11 differ from ActionBar's
     * entries at those positions.
     */
    public static final int Topbar_leftText = 0;
    public static final int Topbar_title = 1;
    public static final int Topbar_rightText = 2;
    public static final int Topbar_backgroundColor = 3;
    public static final int Topbar_leftTextColor = 4;
    public static final int Topbar_rightTextColor = 5;
    public static final int Topbar_titleTextSize = 6;
    public static final int Topbar_titleTextColor = 7;
    public static final int Topbar_leftTextSize = 8;
    public static final int Topbar_leftImage = 9;
    public static final int Topbar_rightTextSize = 10;
    public static final int Topbar_rightImage = 11;
  }
}
