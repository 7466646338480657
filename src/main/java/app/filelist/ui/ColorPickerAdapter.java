/*
 * Displays color swatches as square cells, each a ninth of the screen width wide, and tracks a
 * single selection. The swatch models come either from the caller or from FACTORY. FACTORY builds
 * them from drawable and color resources and marks the one equal to the initial selectedColor. A
 * tap rewrites the selected flag on every model and reports the tapped color to
 * OnColorSelectedListener. It then redraws the list so only the tapped cell shows its selection
 * marker.
 */
package app.filelist.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.ColorSelectModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ColorPickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean withBrush;
    private int selectedColor;
    private OnColorSelectedListener listener;
    /**
     * Raw list of ColorSelectModel. Selection state lives inside these model objects, so a tap
     * changes the entries of the list the caller passed in.
     */
    private final List colors;
    /**
     * Fixed at construction; for example, a 1080 px wide screen gives 1080 / 9 = 120 px cells.
     */
    private final int itemSize;
    private LayoutInflater inflater;

    /**
     * Shared builder for the default swatch list; its private constructor means this is the only
     * instance.
     */
    public static final ColorModelFactory FACTORY = new ColorModelFactory();

    /**
     * Delegates to the four-argument constructor with models built by FACTORY for this context,
     * selectedColor and withBrush.
     */
    public ColorPickerAdapter(Context context, int selectedColor, boolean withBrush) {
        this(context, selectedColor, withBrush, FACTORY.buildColorModels(context, selectedColor, withBrush));
        this.context = context;
        this.withBrush = withBrush;
        this.selectedColor = selectedColor;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Use this constructor to supply a custom model list; it is stored by reference, not copied.
     */
    public ColorPickerAdapter(Context context, int selectedColor, boolean withBrush, List colorPickerColors) {
        this.context = context;
        this.selectedColor = selectedColor;
        this.withBrush = withBrush;
        this.itemSize = ScreenUtils.getScreenWidth() / 9;
        // 获取 LayoutInflater 实例
        LayoutInflater from = LayoutInflater.from(this.context);
        this.inflater = from;

        this.colors = colorPickerColors;
    }

    public final void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.color_picker_item_list, viewGroup, false);

        // Overwrites the inflated size with itemSize in both directions, so every cell is square
        // whatever the layout file says.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = this.itemSize;
        params.height = this.itemSize;
        view.setLayoutParams(params);

        return new ColorViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        this.bindColorItem(holder, i);
    }

    public void bindColorItem(ColorViewHolder holder, final int position) {
        // Position i maps directly to colors.get(i); the model's drawable becomes the swatch
        // background.
        holder.getColorView().setBackground(((ColorSelectModel) this.colors.get(position)).getDrawable());

        // Visibility is set in both branches because a recycled holder may still show the marker
        // from another item.
        if (((ColorSelectModel) this.colors.get(position)).getSelect()) {
            holder.getSelectView().setVisibility(View.VISIBLE);
        } else {
            holder.getSelectView().setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> {
            // index advances with the iterator, so only the model at the bound position stays
            // selected. For example, tapping position 2 of nine sets true on the third model and
            // false on the other eight.
            int index = 0;

            for (Iterator iterator = ColorPickerAdapter.this.colors.iterator(); iterator.hasNext(); ++index) {
                Object item = iterator.next();
                ((ColorSelectModel) item).setSelect(index == position);

            }
            OnColorSelectedListener listener = this.listener;
            if (listener != null) {
                // Reports the color value of the tapped model, not its position.
                listener.onColorSelected(((ColorSelectModel) ColorPickerAdapter.this.colors.get(position)).getColor());
            }

            // A full refresh is needed because the previously selected cell, possibly far from
            // this one, must also hide its marker.
            ColorPickerAdapter.this.notifyDataSetChanged();

        });
    }

    public int getItemCount() {
        return this.colors.size();
    }

    public static interface OnColorSelectedListener {
        public void onColorSelected(int color);
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        private View colorView;
        private View selectView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            final View findViewById = itemView.findViewById(R.id.color_picker_view);
            this.colorView = findViewById;

            final View findViewById2 = itemView.findViewById(R.id.select_bg);
            this.selectView = findViewById2;
        }

        public final View getColorView() {
            return this.colorView;
        }

        public final View getSelectView() {
            return this.selectView;
        }
    }

    public static final class ColorModelFactory {
        private ColorModelFactory() {}

        /**
         * Adds up to nine models in a fixed order: black, white, red, orange, yellow, green, blue,
         * dark blue, purple. A model is skipped when its drawable resolves to null. Each model is
         * flagged selected when its resource color equals selectedColor; if none match, no cell
         * starts selected.
         */
        public final List buildColorModels(Context context, int selectedColor, boolean withBrush) {
            List models = new ArrayList();

            // withBrush only changes the drawables for black and white; the other seven use the
            // same drawable either way.
            Drawable drawable = context.getDrawable(withBrush ? R.drawable.oval_black_brush : R.drawable.oval_black);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.black), drawable, ColorUtils.getColor(R.color.black) == selectedColor)));
            }


            drawable = context.getDrawable(withBrush ? R.drawable.oval_white_brush : R.drawable.oval_white);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.white), drawable, ColorUtils.getColor(R.color.white) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_red);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.red_de4d4d), drawable, ColorUtils.getColor(R.color.red_de4d4d) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_orange);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.orange_ffa400), drawable, ColorUtils.getColor(R.color.orange_ffa400) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_yellow);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.yellow_ffeb00), drawable, ColorUtils.getColor(R.color.yellow_ffeb00) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_green);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.green_79d48d), drawable, ColorUtils.getColor(R.color.green_79d48d) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_blue);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.blue_04ccee), drawable, ColorUtils.getColor(R.color.blue_04ccee) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_dark_blue);
            if (drawable != null) {
                models.add((new ColorSelectModel(ColorUtils.getColor(R.color.dark_blue_0474ee), drawable, ColorUtils.getColor(R.color.dark_blue_0474ee) == selectedColor)));
            }


            drawable = context.getDrawable(R.drawable.oval_purple);
            if (drawable != null) {
                models.add(new ColorSelectModel(ColorUtils.getColor(R.color.purple_bb63db), drawable, ColorUtils.getColor(R.color.purple_bb63db) == selectedColor));
            }
            return models;
        }

    }
}
