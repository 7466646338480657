/*
 * Lists plain strings, one per row, each shown in the tv_invite text view of an inflated
 * item_invite_result layout.
 */
package app.filelist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;

import java.util.List;

public final class InviteResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> items;

    public InviteResultAdapter(Context context, List<String> datas) {
        this.context = context;
        this.items = datas;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        View view = from.inflate(R.layout.item_invite_result, viewGroup, false);
        return new InviteResultViewHolder(view);
    }

    /**
     * Reads the list held by reference from the constructor, so a row shows the string at index i
     * when it is bound.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((InviteResultViewHolder) viewHolder).getTextView().setText(this.items.get(i));
    }

    public int getItemCount() {
        return this.items.size();
    }

    private final class InviteResultViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public InviteResultViewHolder(View mView) {
            super(mView);
            View findViewById = mView.findViewById(R.id.tv_invite);
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
