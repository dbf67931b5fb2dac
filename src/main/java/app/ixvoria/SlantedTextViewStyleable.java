/*
 * Styleable table for SlantedTextView: the array holds its attribute resource ids, and each
 * constant is the index of one attribute in that array.
 */
package app.ixvoria;

public final class SlantedTextViewStyleable {
    public static final int[] SlantedTextView = {2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739};
    public static final int SlantedTextView_slantedBackgroundColor = 0;
    public static final int SlantedTextView_slantedLength = 1;
    public static final int SlantedTextView_slantedMode = 2;
    public static final int SlantedTextView_slantedText = 3;
    public static final int SlantedTextView_slantedTextColor = 4;
    public static final int SlantedTextView_slantedTextSize = 5;
}
