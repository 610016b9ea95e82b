/*
 * Binds a DetailVideoInVaultAdapter.ViewHolder to its row views in ButterKnife's style: four
 * fields are filled by id, the more button and the row container get debounced click listeners
 * that call openMore and onClick, and unbind undoes all of it.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DetailVideoInVaultAdapter$ViewHolder_ViewBinding implements Unbinder {

    private DetailVideoInVaultAdapter.ViewHolder target;

    private View openMoreClickTarget;

    private View containerClickTarget;

    public DetailVideoInVaultAdapter$ViewHolder_ViewBinding(final DetailVideoInVaultAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing in the row, and the string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.open_more, "field 'btnOpenMore' and method 'openMore'");
        target.btnOpenMore = Utils.castView(view, R.id.open_more, "field 'btnOpenMore'", ImageButton.class);

        openMoreClickTarget = view;
        // ButterKnife's debouncing ignores further clicks on bound views until the main thread has
        // run a posted reset, so a fast double tap acts once.
        openMoreClickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openMore();
            }
        });

        target.ckbSelectCenter = Utils.findRequiredViewAsType(source, R.id.ckb_select_center, "field 'ckbSelectCenter'", AppCompatCheckBox.class);

        target.imgCenter = Utils.findRequiredViewAsType(source, R.id.imv_video_center, "field 'imgCenter'", ImageView.class);

        target.tvNameCenter = Utils.findRequiredViewAsType(source, R.id.tv_name_video_center, "field 'tvNameCenter'", TextView.class);

        // The container has no field; it is kept only so unbind can remove its listener.
        View containerView = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        containerClickTarget = containerView;
        containerClickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        DetailVideoInVaultAdapter.ViewHolder target = this.target;
        if (target != null) {
            // target is cleared first, so a second unbind throws the IllegalStateException below;
            // listeners are removed so the views stop holding the holder.
            this.target = null;
            target.btnOpenMore = null;
            target.ckbSelectCenter = null;
            target.imgCenter = null;
            target.tvNameCenter = null;

            openMoreClickTarget.setOnClickListener(null);
            openMoreClickTarget = null;
            containerClickTarget.setOnClickListener(null);
            containerClickTarget = null;

        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
