/*
 * Builds non-cancelable AlertDialogs with a confirm button and a negative button. The confirm
 * button calls the single stored OnConfirmListener, read at click time, so a listener set after
 * the dialog is shown still applies. The negative button only dismisses.
 */
package com.taltalia.qvfun.publico.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.deli.delicamera.R;

public class DialogHelper {
	public Context context;
	private OnConfirmListener listener;

	public interface OnConfirmListener {
		void onConfirm();
	}

	public DialogHelper(Context context) {
		this.context = context;
	}

	public void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// Back presses and outside taps do not close the dialog; the user must press a button.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.key_general_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * title is text, while icon and both button labels are resource ids.
	 */
	public void showTitledDialog(CharSequence title, int icon, int positiveText, int negativeText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(icon);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		builder.setNegativeButton(negativeText, null);
		builder.show();
	}

	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}
}
