/*
 * Marker type for click handlers; it adds nothing to View.OnClickListener.
 */
package app.callback;

import android.view.View;

public interface ClickCallback extends View.OnClickListener {
}
