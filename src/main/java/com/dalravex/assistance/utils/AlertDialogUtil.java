/*
 * Shows a one-button alert dialog whose button dismisses the dialog and then sets its private
 * mShowing flag back to true through reflection. setNoClose and setClose write that inherited flag
 * as false or true. Every reflection failure is printed and ignored, so the flag may stay as it
 * was.
 */
package com.dalravex.assistance.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Field;

public class AlertDialogUtil
{
	/**
	 * One static listener is shared by all dialogs. Dismiss runs first, so a dialog whose flag was
	 * cleared by setNoClose stays on screen; setClose then restores the flag, which lets a later
	 * dismiss close it.
	 */
	private static DialogInterface.OnClickListener onCloseClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog,
				int which) {

			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
		}
	};
	
	public static void setNoClose(DialogInterface dialog){
		try
		{
			Field field = null;
			// mShowing is declared on Dialog: an exact AlertDialog reaches it one superclass up,
			// and any subclass of AlertDialog two up. Deeper classes get NoSuchFieldException,
			// which is only printed.
			if (dialog.getClass().equals(AlertDialog.class))
				field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
			else
				field = dialog.getClass().getSuperclass().getSuperclass()
						.getDeclaredField("mShowing");
			field.setAccessible(true);
			// false就不会自动关闭对话框了
			field.set(dialog, false);
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setClose(DialogInterface dialog) {
		try
		{
			Field field = null;
			// Same field lookup as in setNoClose.
			if (dialog.getClass().equals(AlertDialog.class))
				field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
			else
				field = dialog.getClass().getSuperclass().getSuperclass()
						.getDeclaredField("mShowing");
			field.setAccessible(true);
			// true就会自动关闭对话框
			field.set(dialog, true);
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}

	}

	public static void showMessageDialog(Context context)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder
				.setTitle(com.dalravex.assistance.core.ext.R.string.app_datasavainfo);
		alertDialogBuilder
				.setIcon(
						android.R.drawable.ic_dialog_alert);
		alertDialogBuilder
				.setPositiveButton(
						com.dalravex.assistance.core.ext.R.string.app_btnclose, onCloseClickListener);
		// The dialog returned here is discarded; Builder.show creates a second dialog and displays
		// that one.
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}
}
