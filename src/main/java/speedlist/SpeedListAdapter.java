/*
 * RecyclerView adapter showing one row per ItemBean: a sort name, a latency in milliseconds
 * colored by range, a check mark with a matching line or select marker, and a country flag loaded
 * from the app's assets. onCreateViewHolder inflates the row layout and wraps its child views in
 * an ItemLayoutBinding held by ItemViewHolder; onBindViewHolder fills that binding from items at
 * the given position. Each row click is handed to a ClickHandler of kind 0 carrying the bound
 * item.
 */
package speedlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvono.bts.R;
import com.torvono.bts.app.IApp;
import com.torvono.bts.code.bean.ItemBean;

import databinding.ItemLayoutBinding;

import java.io.InputStream;
import java.util.List;

import views.ViewFinder;

public final class SpeedListAdapter extends RecyclerView.Adapter {
    /**
     * Not final: it is the list read by position in binding and by ItemDiffCallback as the old
     * list, so replacing it changes both.
     */
    public List<ItemBean> items;

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemLayoutBinding binding;

        public ItemViewHolder(ItemLayoutBinding binding)
         {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    public SpeedListAdapter(List<ItemBean> list)
         {
        super();
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // parent is still passed so layout params come from it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        // Tracks which child view was looked up last, for the error message.
        int missingId = R.id.check;
        // Each lookup sets missingId first, so if check and image are found but line is not, the
        // exception names R.id.line.
        CheckBox check = (CheckBox) ViewFinder.findChildViewById(inflate, R.id.check);
        if (check != null) {
            missingId = R.id.image;
            ImageView image = (ImageView) ViewFinder.findChildViewById(inflate, R.id.image);
            if (image != null) {
                missingId = R.id.line;
                View line = ViewFinder.findChildViewById(inflate, R.id.line);
                if (line != null) {
                    missingId = R.id.name;
                    TextView name = (TextView) ViewFinder.findChildViewById(inflate, R.id.name);
                    if (name != null) {
                        missingId = R.id.select;
                        View select = ViewFinder.findChildViewById(inflate, R.id.select);
                        if (select != null) {
                            missingId = R.id.speed;
                            TextView speed = (TextView) ViewFinder.findChildViewById(inflate, R.id.speed);
                            if (speed != null) {
                                missingId = R.id.txt;
                                TextView txt = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt);
                                if (txt != null) {
                                    // The cast assumes the layout's root is a ConstraintLayout.
                                    ItemLayoutBinding binding = new ItemLayoutBinding((ConstraintLayout) inflate, check, image, line, name, select, speed, txt);
                                    return new ItemViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ItemBean item = this.items.get(position);
        int speed = item.getSpeed();
        // Speed 300 matches this first test, so it is green even though the amber test also covers
        // 300.
        int fast = speed >= 0 && speed <= 300 ? 1 : 0;
        // Green up to 300 ms, amber up to 600 ms, red otherwise.
        String s;
        if (fast != 0) {
            s = "#49C95B";
        } else if (300 <= speed && speed <= 600) {
            s = "#E9AA15";
        } else {
            s = "#FF4040";
        }
        viewHolder.binding.speed.setTextColor(Color.parseColor(s));
        // Shown as the raw number with a unit, so 120 becomes 120ms.
        viewHolder.binding.speed.setText(item.getSpeed() + "ms");
        viewHolder.binding.name.setText(item.getNameSort());
        viewHolder.itemView.setOnClickListener(new ClickHandler(item, 0));
        viewHolder.binding.check.setChecked(item.getCheck());
        // Both views are set in each branch so a recycled row never keeps the previous item's
        // marker.
        if (item.getCheck()) {
            viewHolder.binding.line.setVisibility(View.GONE);
            viewHolder.binding.select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.line.setVisibility(View.VISIBLE);
            viewHolder.binding.select.setVisibility(View.GONE);
        }
        String country = item.getCountry();
        Bitmap bitmap;
        try {
            // A null country still forms a path, flag/null.png, since string concatenation writes
            // null; a missing asset or read error leaves bitmap null.
            String path = "flag/" + country + ".png";
            InputStream input = IApp.getApp().getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        }
        catch (Exception ex) {
            bitmap = null;
        }
        // With no bitmap, the image view is cleared so a recycled row drops its last flag.
        if (bitmap != null) {
            viewHolder.binding.image.setImageBitmap(bitmap);
        } else {
            viewHolder.binding.image.setImageDrawable(null);
        }
    }
}
