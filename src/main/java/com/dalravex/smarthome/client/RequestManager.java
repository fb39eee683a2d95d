/*
 * Wraps the app's HTTP calls to a cloud service as static methods, each returning a parsed entity
 * or a success flag. Most calls build a URL from getServiceUrl, put their parameters and a
 * "compile" value into a map, and pass both to the shared HttpRest instance. Only on HTTP 200 do
 * they read the whole body with inputStream2String and parse it with the shared Gson into the
 * requested entity class. Any other status or any exception, including a NullPointerException from
 * trimming a null argument, leaves the result null (false for the two file downloads). The server
 * host is read from configuration on every call, so calls need no particular order.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.SCSystem;
import com.dalravex.assistance.client.AssistanceApplication;
import com.dalravex.assistance.entity.ADInfoEntity;
import com.dalravex.assistance.entity.AppUpdateEntity;
import com.dalravex.assistance.entity.BindGatewayEntity;
import com.dalravex.assistance.entity.BindSecurityPhoneEntity;
import com.dalravex.assistance.entity.DeleteSecurityPhoneEntity;
import com.dalravex.assistance.entity.DeleteUserEntity;
import com.dalravex.assistance.entity.GWInstructionEntity;
import com.dalravex.assistance.entity.GetGatewayCodeEntity;
import com.dalravex.assistance.entity.RegisterUserEntity;
import com.dalravex.assistance.entity.ResetLoginPasswordEntity;
import com.dalravex.assistance.entity.ResultEntity;
import com.dalravex.assistance.entity.SecurityPhoneListEntity;
import com.dalravex.assistance.entity.UserListNameEntity;
import com.dalravex.assistance.entity.UserLoginEntity;
import com.dalravex.assistance.entity.VerifyCodeEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

public class RequestManager {

	/**
	 * One Gson instance serves every method; Gson is thread-safe, so concurrent calls may share
	 * it.
	 */
	private static Gson gson = new Gson();

	/**
	 * Obtained once at class load; every request in this class goes through this same instance.
	 */
	private static HttpRest rest = HttpRest.getInstance();

	private static String TAG = "RequestManager";

	/**
	 * 设备指令模板更新相关检测,成功返回GWInstructionEntity对象，程序发现的实际结果封装在GWInstructionEntity中，
	 * 失败返回null
	 * 
	 * @param productModel
	 *            网关产品型号
	 * @return
	 */
	public static GWInstructionEntity checkGWInstruction(String productModel) {
		// Stays null on a non-200 status or any exception, so callers must treat null as "no
		// answer".
		GWInstructionEntity result = null;
		try {
			// the manual service (the vendor's http://www.vendor-cloud.example:8088) is the setting zyt.instruction.url; none unset
			String url = System.getProperty("zyt.instruction.url", "") + "/IpkWebMgt/GetInstruction?producttype="
					+ productModel;
			// A null argument map is passed, so the product model travels only in the query
			// string.
			HttpURLConnection connection = rest.getRequest(url, null, true);

			// getResponseCode connects if needed and waits for the status; the later call in the
			// log line reuses the cached value.
			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);

				// Gson returns null for an empty body and throws on malformed JSON, which the
				// catch below turns into a null result.
				result = gson.fromJson(data, GWInstructionEntity.class);
			} else {
				Log.e("VENDOR", "checkGWInstruction result failed http status: "
						+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Streams the response body at url into the file savepath. Returns true only on HTTP 200 once
	 * the copy has finished and the file is closed, and false on any other status or on an
	 * exception raised before that point.
	 */
	public static boolean downloadGWInstruction(String url,
			String productModel, String version, String savepath) {
		boolean result = false;
		try {
			HttpURLConnection connection = rest.getRequest(url, null, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				try {
					File file = new File(savepath);
					// createNewFile just returns false when the file already exists; the
					// FileOutputStream below then truncates it, so an older file at savepath is
					// overwritten.
					file.createNewFile();
					OutputStream output = new FileOutputStream(file);
					try {
						// Copies in 4 KiB chunks until read returns -1; a body of 0 bytes leaves
						// an empty file and still counts as success.
						byte[] buffer = new byte[4 * 1024];
						int bytesRead;
						while ((bytesRead = stream.read(buffer)) != -1) {
							output.write(buffer, 0, bytesRead);
						}
						output.flush();
					} finally {
						output.close();
					}
					// Reached only after the output is flushed and closed; if that close throws,
					// the outer catch returns false, but a throw from the input close below comes
					// after this and leaves true.
					result = true;
				} finally {
					stream.close();
				}
			} else {
				Log.i(TAG,
						"downloadGWInstruction result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Registers a new account; the password is sent Base64-encoded, e.g. "abc" becomes "YWJj".
	 */
	public static RegisterUserEntity registerUser(String username,
			String password) {

		RegisterUserEntity result = null;
		try {
			String url = getServiceUrl() + "/mobileAuthorize/userRegister";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("userName", username);
			// NO_WRAP keeps the encoded text on one line with no trailing newline; getBytes uses
			// the platform default charset.
			byte[] pwd = Base64.encode(password.getBytes(), Base64.NO_WRAP);
			arguments.put("password", new String(pwd));
			// clientId is the device value from getClientId, or "" when it cannot be read.
			arguments.put("clientId", getClientId());
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				Log.i("registerUser result", data);
				result = gson.fromJson(data, RegisterUserEntity.class);
			} else {
				Log.i(TAG,
						"registerUser result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 验证码核对
	 * 
	 * @param username
	 *            :用户名（手机）
	 * @param code
	 *            :验证码
	 * @return
	 */
	public static VerifyCodeEntity verifyCode(String username, String code) {

		VerifyCodeEntity result = null;
		try {
			// Sends the same clientId and compile pair as registerUser alongside the code.
			String url = getServiceUrl() + "/mobileAuthorize/codeAuthorize";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("userName", username);
			arguments.put("code", code);
			arguments.put("clientId", getClientId());
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);

				Log.i("verifyCode result", data);

				result = gson.fromJson(data, VerifyCodeEntity.class);

			} else {
				Log.i(TAG,
						"verifyCode result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 绑定网关
	 * 
	 * @param username
	 * @param gwId
	 * @return
	 */
	public static BindGatewayEntity bindGateway(String username, String gwId) {
		BindGatewayEntity result = null;
		try {
			String url = getServiceUrl() + "/mobileAuthorize/bindGateway";

			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("userName", username);
			// The gateway id goes out under the key "code", not under a gwid key.
			arguments.put("code", gwId);
			arguments.put("clientId", getClientId());
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);

				Log.i("bindGateway result", data);

				result = gson.fromJson(data, BindGatewayEntity.class);
			} else {
				Log.i(TAG,
						"bindGateway result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 得到用户登陆验证返回值
	 * 
	 * @param userName
	 * @param password
	 * @param packagetype
	 * @param curversion
	 * @param equid
	 * @return
	 */
	public static UserLoginEntity userLogin(String userName, String password,
			String packagetype, String curversion, String equid) {
		UserLoginEntity result = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/userLogin";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			// Only the user name is trimmed; the password is sent exactly as given.
			arguments.put("userName", userName.trim());
			arguments.put("password", password);
			arguments.put("packageType", packagetype);
			arguments.put("curVersion", curversion);
			arguments.put("equid", equid);
			arguments.put("compile", getconfigCompile());
			// A fixed curVersionCode goes with every login, independent of the curversion
			// argument.
			arguments.put("curVersionCode", "20160114");
			HttpURLConnection connection;

			connection = rest.getRequest(url, arguments, true);

			// Unlike the other calls, a non-200 status here is not logged; both it and an
			// exception return null.
			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, UserLoginEntity.class);
			}
		} catch (Exception e) {
			// The exception itself is dropped; only this fixed message reaches the log.
			Log.e(TAG, "调用接口发送错误");
		}

		return result;
	}

	/**
	 * 获得网关下用户信息
	 * 
	 * @param gwId
	 * @return
	 */
	public static UserListNameEntity userListName(String gwId) {
		UserListNameEntity result = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/getUserListName";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			// trim throws on a null gwId, which the catch turns into a null result.
			arguments.put("gwid", gwId.trim());
			arguments.put("compile", getconfigCompile());

			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, UserListNameEntity.class);
			} else {
				Log.i(TAG,
						"userlogin result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 删除用户账号
	 * 
	 * @param gwid
	 * @param username
	 * @return
	 */
	public static DeleteUserEntity deleteUser(String gwid, String username) {
		DeleteUserEntity result = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/deleteUserAndDevice";
			HashMap<String, Object> arguments = new HashMap<String, Object>();

			// The server keys here are lower-case "username" and "gwid", unlike "userName" in the
			// login and registration calls.
			arguments.put("username", username.trim());
			arguments.put("gwid", gwid.trim());
			arguments.put("compile", getconfigCompile());

			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, DeleteUserEntity.class);
			} else {
				Log.i(TAG,
						"deleteUser result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 意见反馈：把用户的意见交给服务器，返回其应答（result 1 为已收到），失败返回null
	 */
	public static ResultEntity feedback(String gwid, String content) {
		ResultEntity result = null;
		try {
			// The last path segment comes from WorkConfig.FEEDBACK_WEB rather than a literal.
			String url = getServiceUrl() + "/mobileAuthorize/" + WorkConfig.FEEDBACK_WEB;
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("gwid", gwid.trim());
			// The text is URL-encoded as UTF-8 before it goes into the map, e.g. "a b&c" becomes
			// "a+b%26c".
			arguments.put("content", URLEncoder.encode(content, "UTF-8"));
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);
			if (connection.getResponseCode() == 200) {
				result = gson.fromJson(inputStream2String(connection.getInputStream()), ResultEntity.class);
			} else {
				Log.i(TAG, "feedback result failed http status: " + connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取安防手机列表
	 * 
	 * @param gwid
	 * @return
	 */
	public static SecurityPhoneListEntity bindSecurityPhoneList(String gwid) {
		SecurityPhoneListEntity result = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/getSecurityPhone";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("gwid", gwid.trim());
			arguments.put("compile", getconfigCompile());

			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, SecurityPhoneListEntity.class);
			} else {
				Log.i(TAG,
						"bindSecurityPhoneList result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 绑定安防手机
	 * 
	 * @param gwid
	 * @param username
	 * @param phone
	 * @param isSend
	 * @return
	 */
	public static BindSecurityPhoneEntity bindSecurityPhoneCode(String gwid,
			String username, String phone, boolean isSend) {
		BindSecurityPhoneEntity result = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/saveOrUpdateSecurityPhone";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("gwid", gwid.trim());
			// Only the user name is URL-encoded; gwid and phone are just trimmed.
			arguments.put("username",
					URLEncoder.encode(username.trim(), "UTF-8"));
			arguments.put("phone", phone.trim());
			// The boolean is sent as the string "1" for true or "0" for false.
			arguments.put("isSend", isSend ? "1" : "0");
			arguments.put("compile", getconfigCompile());

			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, BindSecurityPhoneEntity.class);
			} else {
				Log.i(TAG,
						"bindSecurityPhoneCode result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 删除不要的安防用手机
	 * 
	 * @param gwid
	 * @param phone
	 * @return
	 */
	public static DeleteSecurityPhoneEntity deleteSecurityPhone(String gwid,
			String phone) {
		DeleteSecurityPhoneEntity result = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/deleteSecurityPhone";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("phone", phone.trim());
			arguments.put("gwid", gwid.trim());
			arguments.put("compile", getconfigCompile());

			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, DeleteSecurityPhoneEntity.class);
			} else {
				Log.i(TAG,
						"deleteSecurityPhone result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 向服务器端请求重置登录密码
	 * 
	 * @param username
	 * @return
	 */
	public static ResetLoginPasswordEntity resetPassword(String username) {
		ResetLoginPasswordEntity resetLoginPasswordEntity = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/resetPassword";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("username", username.trim());
			// The key is lower-case "clientid" here, whereas registration and code checks use
			// "clientId".
			arguments.put("clientid", getClientId());
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				resetLoginPasswordEntity = gson.fromJson(data,
						ResetLoginPasswordEntity.class);
			} else {
				Log.i(TAG,
						"resetPassword result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return resetLoginPasswordEntity;
	}

	/**
	 * 向服务器端请求修改登录密码接口；isVerify为true时提交验证码，否则提交新密码
	 * 
	 * @param username
	 * @param password
	 * @param code
	 * @param isVerify
	 * @return
	 */
	public static ResetLoginPasswordEntity resetPasswordChecked(
			String username, String password, String code, boolean isVerify) {
		ResetLoginPasswordEntity resetLoginPasswordEntity = null;

		try {
			String url = getServiceUrl() + "/mobileAuthorize/resetPasswordChecked";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("username", username.trim());
			// The two modes send different fields: with isVerify the code and clientid go out and
			// password is never read; otherwise only the new password is sent and code may be
			// null.
			if (isVerify) {
				arguments.put("code", code.trim());
				arguments.put("clientid", getClientId());
			} else {
				arguments.put("password", password.trim());
			}
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				resetLoginPasswordEntity = gson.fromJson(data,
						ResetLoginPasswordEntity.class);
			} else {
				Log.i(TAG,
						"resetPasswordChecked result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return resetLoginPasswordEntity;
	}

	/**
	 * 检测更新返回结果
	 * @param packageType
	 *            安装包类型
	 * @return
	 */
	public static AppUpdateEntity getUpdate(String packageType) {
		AppUpdateEntity result = null;
		try {
			String url = getServiceUrl() + "/mobileAuthorize/getUpdate";
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			// A null packageType throws on trim and yields a null result.
			arguments.put("packagetype", packageType.trim());
			arguments.put("compile", getconfigCompile());
			HttpURLConnection connection = rest.getRequest(url, arguments, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				result = gson.fromJson(data, AppUpdateEntity.class);
			} else {
				Log.i(TAG,
						"getUpdate result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 获取配对码
	 * @return
	 */
	public static GetGatewayCodeEntity getGatewayCode() {
		GetGatewayCodeEntity result = null;
		try {
			String url = getServiceUrl() + "/mobileAuthorize/getGatewayCode";
			// The gwid is looked up through ServiceUtil twice, once for this log line and once for
			// the request; a failure in either lookup ends in the catch with a null result.
			Log.e("getGatewayCode", "gwid:" + ServiceUtil.getService()
					.getZytCore().getAppInfo().getGwid());
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("compile", getconfigCompile());
			arguments.put(
					"gwid",
					ServiceUtil.getService().getZytCore().getAppInfo()
							.getGwid());
			Log.e("getGatewayCode url", url);
			HttpURLConnection connection = rest.getRequest(url, arguments, true);
			// Logs the status before branching; HttpURLConnection caches it, so the repeated
			// getResponseCode calls do not send the request again.
			Log.e(TAG,
					"getGatewayCode responseCode:"
							+ connection.getResponseCode());
			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				Log.e("getGatewayCode result", data);
				result = gson.fromJson(data, GetGatewayCodeEntity.class);
			} else {
				Log.e(TAG,
						"getGatewayCode result failed http status: "
								+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 获得拉取广告消息信息，用于轮播
	 * @param terminalType
	 *            ：终端类型
	 * @param size
	 *            ：屏幕尺寸
	 * @return
	 */
	public static ADInfoEntity getADInfo(String terminalType, String size) {
		ADInfoEntity result = null;
		try {
			// Uses getServiceBaseUrl, built from the GlobalEntity host and port, not the
			// configured cloud server of getServiceUrl; terminalType and size go into the query
			// string as given.
			String urlPath = getServiceBaseUrl() + "/icos/ad/getInfo.html?terminalType="
					+ terminalType + "&size=" + size; 
			HttpURLConnection connection = rest.getRequest(urlPath, null, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				String data = inputStream2String(stream);
				Log.i("getADInfo result", data);
				result = gson.fromJson(data, ADInfoEntity.class);
			} else {
				Log.i("getADInfo result failed", "http status: "
						+ connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 下载广告文件
	 * @param url
	 *            资源的url
	 * @param filesDir
	 *            文件存放的文件夹
	 * @param filename
	 *            文件名
	 * @param md5
	 *            md5值
	 * @return
	 */
	public static boolean getAdFile(String url, String filesDir,
			String filename, String md5) {
		boolean result = false;
		try {
			// The body is first written to filename plus ".tmp" in filesDir, so a partial download
			// never takes the final name.
			File tempFile = new File(filesDir, filename + ".tmp");

			HttpURLConnection connection = rest.getRequest(url, null, true);

			if (connection.getResponseCode() == 200) {
				InputStream stream = connection.getInputStream();
				if (stream != null) {
					FileOutputStream fos = new FileOutputStream(tempFile);
					ZipUtil.writeFile(fos, stream);
					Log.i("path", tempFile.getAbsolutePath());
					String md5Name = ContextDependentUtils
							.getFileMD5(tempFile);
					// TextUtils.equals treats two nulls as equal. On a match the temp file is
					// renamed to filename and true is returned; otherwise the temp file is deleted
					// and the result stays false.
					if (TextUtils.equals(md5, md5Name)) {
						File f = new File(filesDir, filename);
						tempFile.renameTo(f);
						result = true;
					} else {
						tempFile.delete();
					}
				}
				Log.i("getAdFile result", filename + " download ok");
			} else {
				Log.i("getAdFile result failed",
						"http status: " + connection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取配置文件参数
	 * 
	 * @return String
	 */
	private static String getconfigCompile() {
		// Every service call except the instruction check, the two downloads and the ad request
		// sends this value as "compile".
		return String.valueOf(GlobalEntity.getCOMPILE());
	}

	/**
	 * Returns ContextDependentUtils.getIMEIID for the application context, or "" if that call
	 * throws.
	 */
	private static String getClientId() {
		String clientid = "";
		try {
			clientid = ContextDependentUtils.getIMEIID(AssistanceApplication
					.getApplication());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clientid;
	}

	private static String getServiceBaseUrl() {

		String cloudSer = "";
		try {
			cloudSer = "http://"
					+ GlobalEntity.getREMOTE_HOSTNAME()
					+ ":"
					+ GlobalEntity.getREMOTE_CLOUD_PORT()
					+ "/";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cloudSer;
	}

	/**
	 * 获取服务器根URL路径
	 * 
	 * @return
	 */
	public static String getServerRootUrl() {
		String cloudSer = "";
		try {
			SCSystem scSystem = ServiceUtil.getService().getZytCore()
					.getConfigManager().getSysConfig().getSystem();
			cloudSer = "http://" + scSystem.getCenter().getCloudSer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("smarthome.client.requestmanager-getServerRootUrl()", cloudSer);
		return cloudSer;
	}

	/**
	 * 获取服务器端地址
	 * 
	 * @return
	 */
	private static String getServiceUrl() {
		String cloudSer = "";
		try {
			SCSystem scSystem = ServiceUtil.getService().getZytCore()
					.getConfigManager().getSysConfig().getSystem();
			cloudSer = "http://" + scSystem.getCenter().getCloudSer()
					+ "/AssistanceWeb/service";

		} catch (Exception e) {
			// On failure the empty prefix is kept, so the caller's URL is only the path.
			e.printStackTrace();
		}
		Log.e("smarthome.client.requestmanager-getserviceurl()", cloudSer);
		return cloudSer;
	}

	/**
	 * 网络服务返回 Stream-->String 对象转换
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		// Reads one byte at a time until -1, buffers everything in memory, then decodes with the
		// platform default charset; closing the stream is left to the caller.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}

		return baos.toString();
	}

}
