// Stand-in for com.buildware.widget.indeterm.IndeterminateCheckBox (IndeterminateCheckBox, not
// served by a Maven registry): a check box whose state is checked, unchecked or, as null,
// indeterminate (shown half transparent).
package com.buildware.widget.indeterm;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class IndeterminateCheckBox extends AppCompatCheckBox {
    private boolean mIndeterminate;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True or false, or null while indeterminate. */
    public Boolean getState() {
        return mIndeterminate ? null : isChecked();
    }

    public void setState(Boolean state) {
        mIndeterminate = state == null;
        if (state != null) {
            setChecked(state);
        }
        setAlpha(mIndeterminate ? 0.5f : 1f);
    }

    @Override
    public void toggle() {
        if (mIndeterminate) {
            setState(true);
        } else {
            super.toggle();
        }
    }
}
