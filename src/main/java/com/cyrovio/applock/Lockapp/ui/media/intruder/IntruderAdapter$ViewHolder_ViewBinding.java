/*
 * Connects an IntruderAdapter.ViewHolder to its item layout by looking up the checkbox and image
 * view by id and assigning them to the holder's fields, and clears those fields again on unbind.
 */
package com.cyrovio.applock.Lockapp.ui.media.intruder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class IntruderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IntruderAdapter.ViewHolder target;
    public IntruderAdapter$ViewHolder_ViewBinding(IntruderAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType fails with an exception naming the field if the layout lacks the
        // id or the view has another type.
        viewHolder.checkbox = Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    /**
     * Calling this a second time throws, because target is nulled on the first call.
     */
    @Override
    public void unbind() {
        IntruderAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            viewHolder.checkbox = null;
            viewHolder.imageView = null;
        }
    }
}
