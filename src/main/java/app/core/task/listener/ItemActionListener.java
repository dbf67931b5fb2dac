/*
 * Callbacks for deleting or clicking a game item, each passing the view, position and data.
 */
package app.core.task.listener;

import android.view.View;

import com.io.index.bean.GameInfo;

public interface ItemActionListener {

    void onDelete(View view, int position, GameInfo item);

    void onItemClick(View view, int position, GameInfo item);
}
