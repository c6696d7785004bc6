package cz.evverio.nolimits.utility;

/**
 * Utility class for managing View states
 */
public class ViewState {

    /**
     * Reordering these constants changes their ordinal() values and values() order.
     */
    public enum Visibility {

        CONTENT,
        PROGRESS,
        OFFLINE,
        EMPTY
    }
}
