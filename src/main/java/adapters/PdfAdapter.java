package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.PdfEntity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The rows of "my PDFs": name and a check box shown in select mode. The selection is a map keyed
 * by pdfName, shared with the screen through the listeners.
 */
public final class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PdfHolder> {
    private final Context context;
    private List<PdfEntity> pdfList;
    private boolean selectMode;
    private LinkedHashMap selectedMap = new LinkedHashMap();
    private OnSelectionChangedListener selectionListener;
    private OnCheckBoxClickListener checkBoxListener;
    private OnItemLongPressListener longPressListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int position, PdfEntity pdf, LinkedHashMap selectedMap, int count);
    }

    public interface OnCheckBoxClickListener {
        void onItemClick(PdfEntity pdf, int position, CheckBox checkBox);
    }

    public interface OnItemLongPressListener {
        void onItemLongPress(int position, PdfEntity pdf, LinkedHashMap selectedMap, int count);
    }

    public PdfAdapter(Context context, List<PdfEntity> pdfList, boolean selectMode) {
        this.context = context;
        this.pdfList = pdfList;
        this.selectMode = selectMode;
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setCheckBoxListener(OnCheckBoxClickListener listener) {
        this.checkBoxListener = listener;
    }

    public void setLongPressListener(OnItemLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /** Takes over the list and the selection map and redraws the check boxes from it. */
    public void selectAll(List<PdfEntity> pdfList, boolean selectMode, LinkedHashMap selectedMap) {
        this.pdfList = pdfList;
        this.selectMode = selectMode;
        this.selectedMap = selectedMap;
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(-1, null, selectedMap, getItemCount());
        }
    }

    @Override
    public PdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PdfHolder(LayoutInflater.from(context).inflate(R.layout.item_my_pdf, parent, false));
    }

    @Override
    public void onBindViewHolder(PdfHolder holder, int position) {
        PdfEntity pdf = pdfList.get(position);
        holder.nameTv.setText(pdf.getPdfName());
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selectedMap.containsKey(pdf.getPdfName()));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedMap.put(pdf.getPdfName(), true);
            } else {
                selectedMap.remove(pdf.getPdfName());
            }
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(holder.getAdapterPosition(), pdf, selectedMap, getItemCount());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (checkBoxListener != null) {
                checkBoxListener.onItemClick(pdf, holder.getAdapterPosition(), holder.checkBox);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (selectMode || longPressListener == null) {
                return false;
            }
            selectedMap.put(pdf.getPdfName(), true);
            longPressListener.onItemLongPress(holder.getAdapterPosition(), pdf, selectedMap, getItemCount());
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(holder.getAdapterPosition(), pdf, selectedMap, getItemCount());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return pdfList.size();
    }

    static final class PdfHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final CheckBox checkBox;

        PdfHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.my_pdf_name_tv);
            checkBox = itemView.findViewById(R.id.check);
        }
    }
}
