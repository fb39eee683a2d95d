/*
 * Handles bundles whose message extra is non-empty. The XML is parsed into a protocol message, and
 * its command id and command group pick one branch. That branch forwards the message to the core's
 * message manager, hands an alarm to the push manager, or broadcasts gateway info. A bundle this
 * filter accepts never reaches the task filter.
 */
package neat.smart.assistance.pad.server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.client.UIBaseService;
import com.dalravex.assistance.client.ZytPushMsgManager;

import java.util.HashMap;
import java.util.Map;

public class MessageFilter extends AbstractFilter {

	public MessageFilter(AbstractFilter next, UIBaseService service) {
		super(next, service);
	}

	/**
	 * Strips the first and last characters, then splits on commas and on '=' and trims each side;
	 * "{a = 1, b=2}" gives a→1 and b→2, and "{}" gives an empty map.
	 */
	Map<String, String> values(String text) {
		Map<String, String> map = new HashMap<String, String>();
		String key, value;
		String body = text.substring(1, text.length() - 1);
		if (!body.equals("")) {
			String[] array = body.split(",");
			for (String pair : array) {
				String[] keyvalue = pair.split("=");
				key = keyvalue[0].trim();
				value = keyvalue[1].trim();
				map.put(key, value);
			}
		}
		return map;
	}

	@Override
	protected boolean filt(Bundle arguments) {
		String message = arguments.getString("message");
		if (!TextUtils.isEmpty(message)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void myprocess(Bundle arguments) {
		String message = arguments.getString("message");
		ProtocolMessage bm = ProtocolMessage.fromXml(message);
		ControlXML ctl = bm.getAttr();
		HA_CMDID_E cmd_id = ctl.getCmdId();
		HA_CMDID_E big_id = zyt.get_big_cmd(cmd_id);
		//服务状态查询或控制等
		if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
			if (!TextUtils.isEmpty(ctl.getEqName())) {
				boolean isremote = arguments.getBoolean("isremote", false);
				if (!isremote)
					service.getZytCore().getMessageManager().sendMessage(bm);
			}
		} else if (cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
			String sceneId = ctl.getValue(HA_ATTRID_E.HA_ATTRID_UUID);
			if (!TextUtils.isEmpty(sceneId))
				service.getZytCore().getMessageManager().sendMessage(bm);
		} else if (big_id == HA_CMDID_E.HA_CMDID_DEV
				&& cmd_id.swigValue() > HA_CMDID_E.HA_CMDID_DEV_CONTROL
						.swigValue()) {
			// Device-group commands whose swig value is strictly above the control command's go
			// out unless remote; the read command was already taken above.
			boolean isremote = arguments.getBoolean("isremote", false);
			if (!isremote)
				service.getZytCore().getMessageManager().sendMessage(bm);

		} else if (big_id == HA_CMDID_E.HA_CMDID_MEDIA) {
			// Media commands are accepted but nothing is done.
			;
		} else if (cmd_id == HA_CMDID_E.HA_CMDID_IAS_ALERM) {
			// The alarm is tested before its group, so it goes to the push manager as raw XML
			// instead of to the message manager.
			ZytPushMsgManager.getInstance().receivePushMsg(message);
		} else if (big_id == HA_CMDID_E.HA_CMDID_IAS
				&& cmd_id != HA_CMDID_E.HA_CMDID_IAS_ALERM) {
			boolean isremote = arguments.getBoolean("isremote", false);
			if (!isremote)
				service.getZytCore().getMessageManager().sendMessage(bm);
		} else if (cmd_id == HA_CMDID_E.HA_CMDID_GW_INFO_PUSH) {
			// This push case is tested before the gateway-group branch. It broadcasts the name,
			// title, type, date and raw XML, with the attribute extras keyed by the enum names.
			Intent intent = new Intent();
			intent.setAction("dalravex.info.message");
			intent.putExtra("action", "dalravex.info.message");
			intent.putExtra("name", ctl.getEqName());
			intent.putExtra(HA_ATTRID_E.HA_ATTRID_INFO_TITLE.toString(),
					ctl.getValue(HA_ATTRID_E.HA_ATTRID_INFO_TITLE));
			intent.putExtra(HA_ATTRID_E.HA_ATTRID_INFO_TYPE.toString(),
					ctl.getValue(HA_ATTRID_E.HA_ATTRID_INFO_TYPE));
			intent.putExtra(HA_ATTRID_E.HA_ATTRID_INFO_DATE.toString(),
					ctl.getValue(HA_ATTRID_E.HA_ATTRID_INFO_DATE));
			intent.putExtra("message", message);
			service.sendBroadcast(intent);
		} else if (big_id == HA_CMDID_E.HA_CMDID_GW) {
			service.getZytCore().getMessageManager().sendMessage(bm);
		}
	}
}
