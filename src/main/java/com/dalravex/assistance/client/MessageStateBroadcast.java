/*
 * Turns a broadcast into a short toast built from the zyt_toast layout. The "type" extra picks the
 * text: most types map to a fixed string resource; the sync and network types use the "state"
 * extra to choose a success or error string; "error", "ok" and "info" show the "message" extra as
 * given. The static mToast is reused, so each new message replaces the text in the same toast. An
 * empty or unknown type, or an empty message, shows nothing.
 */
package com.dalravex.assistance.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.core.ext.R;

public class MessageStateBroadcast extends BroadcastReceiver {

	/**
	 * Built from the context of the first broadcast that arrives and then shared by all later
	 * broadcasts.
	 */
	private static Toast	mToast;

	@Override
	public void onReceive(Context context, Intent intent) {

		String type = intent.getStringExtra("type");
		// A missing "state" extra counts as false, which selects the error text for the sync and
		// network types.
		boolean state = intent.getBooleanExtra("state", false);
		String message = "";
		
		TextView textView;
		if (mToast == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.zyt_toast, null);
			textView = (TextView) view.findViewById(R.id.toast_message);
			mToast = new Toast(context);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setView(view);
		}else {
			// The reused toast keeps its view, so the text view is looked up again from it.
			textView = (TextView) mToast.getView().findViewById(R.id.toast_message);
		}

		if (!TextUtils.isEmpty(type)) {

			// Both sync directions share one success string and one error string.
			if (type.equalsIgnoreCase("uploadDefination") || type.equalsIgnoreCase("downloadDefination")) {
				if (state) {
					message = context.getString(R.string.app_synchronous_ok);
				}
				else {
					message = context.getString(R.string.app_synchronous_err);
				}
			}

			if (type.equalsIgnoreCase("networkMessage")) {
				// Removes any drawables from the text view; because the view is reused, they stay
				// removed for every later toast.
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if (state) {
					message = context.getString(R.string.app_network_ok);
				}
				else {
					message = context.getString(R.string.app_network_err);
				}
			}
			if (type.equalsIgnoreCase("xmlsave")) {
				message = context.getString(R.string.app_datasavainfo);
			}

			if (type.equalsIgnoreCase("user_empty")) {
				message = context.getString(R.string.app_login_user_empty);
			}

			// A missing "message" extra gives null, which TextUtils.isEmpty treats as empty, so
			// nothing is shown.
			if (type.equalsIgnoreCase("error")) {
				message = intent.getStringExtra("message");
			}

			if (type.equalsIgnoreCase("ok")) {
				message = intent.getStringExtra("message");
			}

			if (type.equalsIgnoreCase("info")) {
				message = intent.getStringExtra("message");
			}

			// Same error text as "networkMessage" with state false, but with no state check and no
			// drawable change.
			if (type.equalsIgnoreCase("networkerr")) {
				message = context.getString(R.string.app_network_err);
			}

			if (type.equalsIgnoreCase("loginerror")) {
				message = context.getString(R.string.app_login_validateerror);
			}

			if (type.equalsIgnoreCase("loginmessageerror")) {
				message = context.getString(R.string.app_login_message_validateerror);
			}

			if (type.equalsIgnoreCase("remote_device_error")) {
				message = context.getString(R.string.app_remote_device_validateerror);
			}

			if (type.equalsIgnoreCase("loginok")) {
				message = context.getString(R.string.app_login_ok);
			}

			if (type.equalsIgnoreCase("siploginerror")) {
				message = context.getString(R.string.app_sip_login);
			}

			if (type.equalsIgnoreCase("app_message_name_length_err")) {
				message = context.getString(R.string.app_message_name_length_err);
			}

			if (type.equalsIgnoreCase("network_config_error")) {
				message = context.getString(R.string.app_network_config_err);
			}

			if (type.equalsIgnoreCase("app_message_machcode_ok")) {
				message = context.getString(R.string.app_message_machcode_ok);
			}

			if (type.equalsIgnoreCase("app_message_machcode_err")) {
				message = context.getString(R.string.app_message_machcode_err);
			}

			if (type.equalsIgnoreCase("app_message_equipment_remove_ok")) {
				message = context.getString(R.string.app_message_equipment_remove_ok);
			}

			if (type.equalsIgnoreCase("app_message_equipment_no_equipments")) {
				message = context.getString(R.string.app_message_equipment_no_equipments);
			}

			if (type.equalsIgnoreCase("app_message_equipment_addtoscene_error")) {
				message = context.getString(R.string.app_message_equipment_addtoscene_error);
			}

			if (type.equalsIgnoreCase("app_message_equipment_removetoscene_error")) {
				message = context.getString(R.string.app_message_equipment_removetoscene_error);
			}

			if (type.equalsIgnoreCase("app_message_equipment_removetogroup_error")) {
				message = context.getString(R.string.app_message_equipment_removetogroup_error);
			}

			if (type.equalsIgnoreCase("app_message_equipment_setting_ok")) {
				message = context.getString(R.string.app_message_equipment_setting_ok);
			}

			if (type.equalsIgnoreCase("app_message_ok")) {
				message = context.getString(R.string.app_message_ok);
			}

			if (type.equalsIgnoreCase("app_read_state_ok")) {
				message = context.getString(R.string.app_read_state_ok);
			}

			if (type.equalsIgnoreCase("app_message_seeding")) {
				message = context.getString(R.string.app_message_seeding);
			}

			if (type.equalsIgnoreCase("app_message_seed_timeout")) {
				message = context.getString(R.string.app_message_seed_timeout);
			}
		}

		// Also covers a known type whose resource or extra gives an empty string.
		if (!TextUtils.isEmpty(message)) {
			
			textView.setText(message);
			mToast.show();
		}
	}

}
