/*
 * Renders a list of strings in which the first row is styled as a heading and every later row as
 * body text. The heading's color depends on its exact text. Holders are recycled, so each branch
 * sets boldness, size, height and color again rather than relying on the inflated defaults.
 */
package app.filelist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import com.meldenix.scanpro.R;

import java.util.List;

public final class VipDetailAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List items;

    public VipDetailAdapter(Context context, List datas) {
        this.context = context;
        this.items = datas;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        View view = from.inflate(R.layout.item_vip_detail, viewGroup, false);
        return new VipDetailViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VipDetailViewHolder holder = (VipDetailViewHolder) viewHolder;
        // Every item is cast to CharSequence, so the list must hold text values.
        holder.getTextView().setText((CharSequence) this.items.get(i));
        ViewGroup.LayoutParams layoutParams;

        if (i == 0) {     // 标题
            holder.getTextView().getPaint().setFakeBoldText(true);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the heading is 15 sp and body rows are 12
            // sp.
            holder.getTextView().setTextSize(2, 15.f);

            layoutParams = holder.getTextView().getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(38.f);
            holder.getTextView().setLayoutParams(layoutParams);

            // A case-sensitive exact match: "VIP" gets the red color, "SVIP" the gold one, and any
            // other title dark text.
            String title = (String) this.items.get(i);
            if ("VIP".equals(title)) {
                holder.getTextView().setTextColor(this.context.getResources().getColor(R.color.red_de4d4d));
            } else if ("SVIP".equals(title)) {
                holder.getTextView().setTextColor(this.context.getResources().getColor(R.color.gold_ecc382));
            } else {
                holder.getTextView().setTextColor(this.context.getResources().getColor(R.color.black_24));
            }
        } else {         // 内容
            // Bold is cleared here because a holder that last showed the heading would otherwise
            // keep fake bold.
            holder.getTextView().getPaint().setFakeBoldText(false);

            layoutParams = holder.getTextView().getLayoutParams();
            // Body rows are 25 dp tall, against 38 dp for the heading.
            layoutParams.height = SizeUtils.dp2px(25.f);
            holder.getTextView().setLayoutParams(layoutParams);

            holder.getTextView().setTextSize(2, 12.f);
            holder.getTextView().setTextColor(this.context.getResources().getColor(R.color.black_24));
        }
    }

    public int getItemCount() {
        return this.items.size();
    }
    private final class VipDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;


        public VipDetailViewHolder(View mView) {
            super(mView);

            View findViewById = mView.findViewById(R.id.tv_vip_detail);
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
