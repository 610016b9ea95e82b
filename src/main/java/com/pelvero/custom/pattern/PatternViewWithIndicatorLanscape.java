/*
 * The same pattern-with-indicator control built from the landscape layout: the base constructor
 * calls the overridden inflateLayout, so the children are looked up in that layout.
 */
package com.pelvero.custom.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrovio.applock.R;

public class PatternViewWithIndicatorLanscape extends PatternViewWithIndicator {
	public PatternViewWithIndicatorLanscape(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public View inflateLayout() {
		return LayoutInflater.from(this.getContext()).inflate(R.layout.layout_pattern_with_indicator_lanscape, this,
				true);
	}

}
