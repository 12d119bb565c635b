/*
 * DiffUtil callback comparing the adapter's current items, as the old list, with a new list of
 * ItemBean.
 */
package speedlist;

import androidx.recyclerview.widget.DiffUtil;

import com.torvono.bts.code.bean.ItemBean;

import java.util.List;
import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.Callback {
    public final List<ItemBean> newItems;
    /**
     * The old list is read live from the adapter, so its items must not be swapped for the new
     * list until the diff has been computed.
     */
    public final SpeedListAdapter oldAdapter;

    public ItemDiffCallback(SpeedListAdapter speedListAdapter, List<ItemBean> list)
         {
        super();
        this.oldAdapter = speedListAdapter;
        this.newItems = list;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ItemBean newItem = this.newItems.get(newItemPosition);
        ItemBean oldItem = this.oldAdapter.items.get(oldItemPosition);
        // DiffUtil asks this only for pairs already matched by areItemsTheSame; a false result is
        // reported as a change to that row.
        return Objects.equals(oldItem.getName(), newItem.getName()) && oldItem.getSpeed() == newItem.getSpeed() && oldItem.getCheck() == newItem.getCheck();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ItemBean newItem = this.newItems.get(newItemPosition);
        // Sameness rests on the sort name alone.
        return Objects.equals(this.oldAdapter.items.get(oldItemPosition).getNameSort(), newItem.getNameSort());
    }

    @Override
    public int getOldListSize() {
        return this.oldAdapter.items.size();
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }
}
