/*
 * Shows a dialog whose only content is the dialog_progress layout. newInstance sets, before the
 * fragment is shown, whether the user may dismiss the dialog.
 */
package com.dalvavo.gofit.charts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvavo.gofit.R;

public class ProgressDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The null parent means layout parameters on the root of dialog_progress are ignored. The
		// AlertDialog frame decides the size instead.
		View dialogView = inflater.inflate(R.layout.dialog_progress, null, false);
		builder.setView(dialogView);

		return builder.create();
	}

	public static ProgressDialogFragment newInstance(boolean cancelable) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setCancelable(cancelable);
		return fragment;
	}

}
