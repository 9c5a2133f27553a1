/*
 * Builds a simple alert dialog from a title, a message and button texts stored in the fragment
 * arguments, with one click listener shared by both buttons and kept in a field until the dialog
 * is dismissed.
 */
package com.dalvavo.gofit.charts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class InfoDialogFragment extends DialogFragment {
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	private static final String KEY_POS = "positive";
	private static final String KEY_NEG = "negative";
	// Fields
	private DialogInterface.OnClickListener mListener;
	
	/**
	 * Immutable pair of an id and the value of the clicked button.
	 */
	public static class Result {
		private final long mId;
		private final int mWhich;
		
		public Result(long id, int which) {
			mId = id;
			mWhich = which;
		}
		
		public long getId() {
			return mId;
		}
		
		public int getWhich() {
			return mWhich;
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		Bundle args = getArguments();
		if (args != null) {
			String title = args.getString(KEY_TITLE);
			String message = args.getString(KEY_MESSAGE);
			String positive = args.getString(KEY_POS);
			String negative = args.getString(KEY_NEG);
			
			builder.setTitle(title);
			builder.setMessage(message);
			
			// Without a positive text the platform OK label is used, so a positive button is
			// always added whenever arguments exist.
			if(positive==null) {
				builder.setPositiveButton(this.getString(android.R.string.ok), mListener);
			}
			else {
				builder.setPositiveButton(positive, mListener);
			}
			// The negative text only decides whether the button appears; its label is always the
			// platform Cancel string.
			if (negative != null) {
				builder.setNegativeButton(this.getString(android.R.string.cancel), mListener);
			}
		}
		
		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dropping the listener here keeps the fragment from holding the caller's listener after
		// dismissal.
		mListener = null;
		super.onDismiss(dialog);
	}
	
	/**
	 * No positive text and no listener, so the OK button only closes the dialog, and the dialog
	 * stays cancelable.
	 */
	public static InfoDialogFragment newInstance(String title, String message) {
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);

		InfoDialogFragment fragment = new InfoDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public static InfoDialogFragment newInstance(String title, String message, String positive, DialogInterface.OnClickListener listener) {
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);
		args.putString(KEY_POS, positive);

		InfoDialogFragment fragment = new InfoDialogFragment();
		fragment.setArguments(args);
		// Only this overload turns off cancelling, so the user must press the button to leave the
		// dialog.
		fragment.setCancelable(false);
		fragment.mListener = listener;

		return fragment;
	}
	
	public static InfoDialogFragment newInstance(String title, String message, String positive, String negative, DialogInterface.OnClickListener listener) {
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);
		args.putString(KEY_POS, positive);
		args.putString(KEY_NEG, negative);
		
		InfoDialogFragment fragment = new InfoDialogFragment();
		fragment.setArguments(args);
		fragment.mListener = listener;

		return fragment;
	}
}
