// Stand-in for ColorPickerDialogListener of com.evvavex.free_colorpicker_library, the maker's own
// colour picker (served by no registry). Written from the screens that implement it.
package com.evvavex.free_colorpicker_library;

public interface ColorPickerDialogListener {

    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
