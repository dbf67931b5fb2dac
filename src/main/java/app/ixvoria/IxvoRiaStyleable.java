package app.ixvoria;

/**
 * Attribute set for IxvoRiaView. Each index constant below is a position in this array, so the
 * array order and the constants must stay in step.
 */
public final class IxvoRiaStyleable {
    public static final int[] IxvoRiaView = {2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739};
    public static final int IxvoRiaView_slantedBackgroundColor = 0;
    public static final int IxvoRiaView_slantedLength = 1;
    public static final int IxvoRiaView_slantedMode = 2;
    public static final int IxvoRiaView_ixvoRia = 3;
    public static final int IxvoRiaView_ixvoRiaColor = 4;
    public static final int IxvoRiaView_ixvoRiaSize = 5;
}
