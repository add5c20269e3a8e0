// Stand-in for ColorPickerDialog of com.evvavex.free_colorpicker_library, the maker's own colour
// picker (served by no registry). Written from the screens' calls: a dialog of colour swatches,
// the presets plus the colour set by setColor; a tap reports the colour and closes the dialog.
package com.evvavex.free_colorpicker_library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

public class ColorPickerDialog extends DialogFragment {

    // the app's palette
    public static final int[] BIJIMOJI_COLORS = {
            Color.BLACK, Color.WHITE, 0xFF808080, 0xFFE53935, 0xFFFF9800, 0xFFFFEB3B,
            0xFF43A047, 0xFF1E88E5, 0xFF1A237E, 0xFF8E24AA, 0xFFF06292, 0xFF795548
    };

    private static final int COLUMNS = 6;

    private ColorPickerDialogListener listener;

    public static Builder newBuilder() {
        return new Builder();
    }

    public void setColorPickerDialogListener(ColorPickerDialogListener listener) {
        this.listener = listener;
    }

    private ColorPickerDialogListener listener() {
        if (listener == null && getActivity() instanceof ColorPickerDialogListener) {
            listener = (ColorPickerDialogListener) getActivity();
        }
        return listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int[] presets = args.getIntArray("presets");
        final int current = args.getInt("color");
        int[] colors = presets;
        boolean inPresets = false;
        for (int c : presets) {
            inPresets |= c == current;
        }
        if (!inPresets) {
            colors = new int[presets.length + 1];
            colors[0] = current;
            System.arraycopy(presets, 0, colors, 1, presets.length);
        }

        float density = getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (4 * density);
        LinearLayout grid = new LinearLayout(requireContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(requireContext());
                grid.addView(row);
            }
            final int color = colors[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(args.getInt("shape") == 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatch.setColor(color);
            swatch.setStroke(color == current ? (int) (3 * density) : (int) density, Color.DKGRAY);
            View view = new View(requireContext());
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the screens set no dialog id
                    if (listener() != null) {
                        listener().onColorSelected(0, color);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(view, lp);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(grid);
        if (args.getInt("title") != 0) {
            builder.setTitle(args.getInt("title"));
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener() != null) {
            listener().onDialogDismissed(0);
        }
    }

    public static class Builder {

        private final Bundle args = new Bundle();

        Builder() {
            args.putIntArray("presets", BIJIMOJI_COLORS);
            args.putInt("color", Color.BLACK);
        }

        public Builder setDialogTitle(int titleResId) {
            args.putInt("title", titleResId);
            return this;
        }

        // 0 round swatches, otherwise square
        public Builder setColorShape(int shape) {
            args.putInt("shape", shape);
            return this;
        }

        public Builder setPresets(int[] presets) {
            args.putIntArray("presets", presets);
            return this;
        }

        public Builder setColor(int color) {
            args.putInt("color", color);
            return this;
        }

        // the screens also pass these; this plain picker has only the swatch grid, so they change nothing
        public Builder setDialogType(int dialogType) {
            return this;
        }

        public Builder setAllowPresets(boolean allowPresets) {
            return this;
        }

        public Builder setAllowCustom(boolean allowCustom) {
            return this;
        }

        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            return this;
        }

        public Builder setShowColorShades(boolean showColorShades) {
            return this;
        }

        public ColorPickerDialog create() {
            ColorPickerDialog dialog = new ColorPickerDialog();
            dialog.setArguments(new Bundle(args));
            return dialog;
        }
    }
}
