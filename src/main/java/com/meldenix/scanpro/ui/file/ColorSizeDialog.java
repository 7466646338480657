/*
 * Shows a bottom-anchored, untitled, undimmed panel with a horizontal color list and two seek
 * bars, and forwards each choice to a StyleChangeListener set from outside. onCreateView styles
 * the dialog window and inflates the binding, then onViewCreated wires both bars to this fragment
 * and installs the color adapter; onProgressChanged tells the bars apart by view id. The listener
 * is optional: with none set, color picks still update selectedColor, but seek bar moves change
 * nothing, not even their labels.
 */
package com.meldenix.scanpro.ui.file;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;

import app.filelist.ui.ColorPickerAdapter;
import app.binding.BottomPropertiesDialogBinding;
import com.blankj.utilcode.util.ColorUtils;

public final class ColorSizeDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * setOpacity and setSize receive the raw seek bar progress, unscaled.
     */
    public interface StyleChangeListener {
        void setColor(int color);

        void setOpacity(int opacity);

        void setSize(int size);
    }

    /**
     * Color the picker shows as chosen when its adapter is built; later picks overwrite it.
     */
    private int selectedColor = ColorUtils.getColor(R.color.red_de4d4d);
    private StyleChangeListener styleListener;

    private BottomPropertiesDialogBinding binding;

    public ColorSizeDialog() {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView colorsRv = view.findViewById(R.id.rvColors);
        SeekBar opacitySeekBar = view.findViewById(R.id.sbOpacity);
        SeekBar sizeSeekBar = view.findViewById(R.id.sbSize);

        opacitySeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        FragmentActivity context = getActivity();

        colorsRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        colorsRv.setHasFixedSize(true);

        // The adapter is built only when the list has none yet.
        if (colorsRv.getAdapter() == null) {
            FragmentActivity activity = requireActivity();
            ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(activity, selectedColor, true);
            // Notifies the listener first, then stores the pick so an adapter built later starts
            // from it.
            colorPickerAdapter.setListener(color -> {
                StyleChangeListener listener = styleListener;
                if (listener != null) {
                    listener.setColor(color);
                }
                selectedColor = color;
            });
            colorsRv.setAdapter(colorPickerAdapter);
        }
    }

    public final void setStyleListener(StyleChangeListener listener) {
        styleListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is reported to the listener and echoed into the matching label as plain text,
        // e.g. progress 40 shows "40".
        if (seekBar.getId() == R.id.sbOpacity) {
            if (styleListener != null) {
                StyleChangeListener listener = styleListener;
                if (listener != null) {
                    listener.setOpacity(progress);
                }
                // binding is set in onCreateView, which runs before onViewCreated attaches these
                // listeners, so it is already there.
                BottomPropertiesDialogBinding bind = binding;
                bind.tvOpacity.setText(String.valueOf(progress));
            }
        } else if (seekBar.getId() == R.id.sbSize) {
            if (styleListener != null) {
                StyleChangeListener listener = styleListener;
                if (listener != null) {
                    listener.setSize(progress);
                }
                BottomPropertiesDialogBinding bind = binding;
                bind.tvBrushSize.setText(String.valueOf(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        Window window = getDialog() != null ? getDialog().getWindow() : null;

        if (window != null){
            // Zero decor padding, no dim and a transparent background let the panel span the full
            // width and leave the screen behind it fully visible.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        if (window != null){
            window.setDimAmount(0.0f);
        }
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;

        if (params != null){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (params != null){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (params != null){
            // Assigning replaces all existing flags with FLAG_NOT_FOCUSABLE alone, so the panel
            // takes no key focus and touches outside it reach the window behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        if (window != null){
            // The edited attributes take effect only once handed back through setAttributes.
            window.setAttributes(params);
        }

        if (window != null){
            window.setGravity(Gravity.BOTTOM);
        }

        if (window != null){
            window.setWindowAnimations(R.style.BottomAnimation);
        }

        BottomPropertiesDialogBinding inflate = BottomPropertiesDialogBinding.inflate(inflater, container, false);
        binding = inflate;
        return inflate.getRoot();
    }
}
