package speedlist;

import androidx.recyclerview.widget.DiffUtil;

import com.torvono.bts.code.bean.ItemBean;

import java.util.List;
import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.Callback {
    public final List<ItemBean> newItems;
    public final SpeedListAdapter oldAdapter;

    public ItemDiffCallback(SpeedListAdapter speedListAdapter, List<ItemBean> list)
         {
        super();
        this.oldAdapter = speedListAdapter;
        this.newItems = list;
    }

    @Override
    public boolean areContentsTheSame(int n, int n2) {
        ItemBean item = this.newItems.get(n2);
        ItemBean item2 = this.oldAdapter.items.get(n);
        // Compares name, speed and check, so a change in speed alone makes this false.
        return Objects.equals(item2.getName(), item.getName()) && item2.getSpeed() == item.getSpeed() && item2.getCheck() == item.getCheck();
    }

    @Override
    public boolean areItemsTheSame(int n, int n2) {
        ItemBean item = this.newItems.get(n2);
        // Sameness rests on the sort name alone.
        return Objects.equals(this.oldAdapter.items.get(n).getNameSort(), item.getNameSort());
    }

    @Override
    public int getOldListSize() {
        // Reads the adapter's live list rather than a snapshot.
        return this.oldAdapter.items.size();
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }
}
