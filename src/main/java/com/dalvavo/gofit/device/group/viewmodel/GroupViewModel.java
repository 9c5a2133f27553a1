/*
 * An empty ViewModel with no state, which StepCountFragment obtains from ViewModelProviders and
 * sets on its layout binding.
 */
package com.dalvavo.gofit.device.group.viewmodel;

import android.arch.lifecycle.ViewModel;

public class GroupViewModel extends ViewModel {
    public GroupViewModel() {

    }
}
