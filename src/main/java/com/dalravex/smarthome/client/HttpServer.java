/*
 * Talks to a cloud service over HTTP to verify users and gateways, download a gateway's
 * configuration and the user's gateway list, fetch update information, ask the server to send an
 * MQTT check message, and read update status. One shared instance, built when the class loads,
 * reads the cloud server host from system config and builds the base URL. Most request methods
 * build a parameter map that includes the compile value, send it through HttpRest, and parse the
 * body only on HTTP 200. Bodies are wrapped in HttpMessageEntity, and several methods copy its
 * success flag and message into a reply object the caller passes in.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.SCSystem;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.enum_t;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络服务端的访问，下载配置，下载设备列表
 */
public class HttpServer {
  /**
   * Created eagerly, so the constructor runs as soon as the class is first used, and ServiceUtil's
   * service and its system config must already be set up by then.
   */
  public static HttpServer Instance = new HttpServer();
  protected HttpRest mHttpRest = null;
  private String mCloudSer;
  private static String url;

  private static final String Services = "AssistanceWeb/service/";// 静态常量
  private static final String Equipment = "equipment/";

  HttpServer() {
    SCSystem system = ServiceUtil.getService().getZytCore().getConfigManager().getSysConfig().getSystem();
    mCloudSer = system.getCenter().getCloudSer();
    url = "HTTP://" + mCloudSer + "/" + Services;// 云服务地址
    mHttpRest = HttpRest.getInstance();
  }

  // 上传配置文件，未实现，始终返回false
  public synchronized boolean uploadConfig(enum_t works_type) {
    return false;
  }

  // 下载选择的配置文件，返回文件流
  public InputStream downloadConfigEx2(String gatewayID, String user, String password, int currentVersion) {
    // The returned stream belongs to the caller, who must read and close it; the connection is not
    // disconnected here. Null means a non-200 response or an exception, and the exception is
    // swallowed.
    InputStream inputStream = null;
    String path = url + "equipment/download";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("user", user);
    requestParams.put("pass", password);
    requestParams.put("eqid", gatewayID);
    requestParams.put("compile", getconfigCompile());
    // Only this variant sends the caller's current config version; downloadConfigEx omits it.
    requestParams.put("configversion", currentVersion);

    try {
      HttpURLConnection con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        inputStream = con.getInputStream();
      }
    } catch (Exception e) {
    }
    return inputStream;
  }

  /**
   * Returns false for an empty eqid, a non-200 response, a failed write or rename, or any
   * exception. On success the new config file is in place, the gateway is selected in system
   * config, and its device config is reloaded.
   */
  public boolean downloadConfigEx(String eqid, String user, String pass, ZytCore mZytCore, String configFile) {
    Boolean isdownloadConfig;
    if (TextUtils.isEmpty(eqid)) {
      return false;
    }
    File destFile = new File(configFile);
    isdownloadConfig = true;
    HttpURLConnection con = null;
    String path = url + "equipment/download";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("user", user);
    requestParams.put("pass", pass);
    requestParams.put("eqid", eqid);
    requestParams.put("compile", getconfigCompile());

    if (!isdownloadConfig) {
      mZytCore.getConfigManager().resetDefDevice(eqid);
      mZytCore.getConfigManager().getDeviceConfig(eqid);// 加载配置文件
      return true;
    }
    try {
      con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        InputStream inputStream = con.getInputStream();
        if (inputStream == null)
          return false;
        // The response is written to a sibling ".tmp" file first, so a broken download never
        // overwrites the existing configFile.
        File tmp = new File(configFile + ".tmp");
        FileOutputStream fos = new FileOutputStream(tmp);
        // Decompresses the response stream into the temp file and reports whether that worked; the
        // stream is closed before any rename is tried.
        boolean written = ZipUtil.writeDecompressionFile(fos, inputStream);
        fos.close();
        // The config is applied only when both the decompression and the rename succeed; otherwise
        // the temp file is deleted and the old configFile stays as it was.
        if (written && tmp.renameTo(destFile)) {
          // The gateway is selected first, its default device reset next, and its config loaded
          // last, so the load reads the file that was just renamed into place.
          mZytCore.getConfigManager().getSysConfig().changeSelectDevices(eqid);
          mZytCore.getConfigManager().resetDefDevice(eqid);
          mZytCore.getConfigManager().getDeviceConfig(eqid);
          return true;
        } else {
          tmp.delete();
          return false;
        }
      }
      return false;
    } catch (Exception ee) {
      return false;
    } finally {
      if (con != null) {
        con.disconnect();
      }
    }
  }

  /**
   * The compile value from GlobalEntity as a string; most requests in this class send it as the
   * "compile" parameter.
   */
  private String getconfigCompile() {
    return String.valueOf(GlobalEntity.getCOMPILE());
  }

  // 下载用户所属的网关列表信息
  public List<Map<String, String>> downloadDevices(String user, String pass, HttpMessageEntity hme) {
    // Each map holds "name", "label" and an empty "image". The list stays empty on a non-200
    // response or an I/O error, and becomes null when the server reports failure. hme gets the
    // success flag and message only when the response was 200.
    List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
    HttpURLConnection con = null;
    InputStream inputs = null;
    String path = url + "equipment/downloaddevices";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("user", user);
    requestParams.put("pass", pass);
    requestParams.put("compile", getconfigCompile());
    try {
      con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        inputs = con.getInputStream();
        HttpMessageEntity message = new HttpMessageEntity(inputs);
        hme.mSuccess = message.mSuccess;
        hme.mMessageContent = message.mMessageContent;
        if (message.mSuccess) {
          XmlDocumentWrap xml = new XmlDocumentWrap();
          xml.load_buffer(message.mSuccessContent);
          XmlNodeList result = xml.root().select_nodes("relationdevices/device");
          String devicelist = "<relationdevices>";
          for (int i = 0; i < result.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", result.get(i).attribute("name"));
            map.put("label", result.get(i).attribute("label"));
            map.put("image", "");
            nodes.add(map);
            // Attribute values are HTML-encoded so quotes or ampersands in a name cannot break the
            // XML, e.g. A&B becomes A&amp;B; String.valueOf turns a missing attribute into the
            // text "null".
            devicelist += "<device name='" + TextUtils.htmlEncode(String.valueOf(result.get(i).attribute("name"))) + "'" + " label='" + TextUtils.htmlEncode(String.valueOf(result.get(i).attribute("label"))) + "'"
                + " icon='" + "" + "'" + " ></device>";
          }
          devicelist += "</relationdevices>";
          // The rebuilt relationdevices XML is stored in system config, so the gateway list is
          // saved locally as well as returned.
          ServiceUtil.getService().getZytCore().getConfigManager().getSysConfig().writeRelationDevices(devicelist);
        } else {
          nodes = null;
        }
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputs != null) {
        try {
          inputs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }
    return nodes;
  }

  // 验证用户密码信息
  public HttpMessageEntity verifyUser(String user, String pass, String id) {
    // Never returns null: a non-200 response and any exception each give a failure entity. The
    // stream is closed in finally right after the entity is built from it.
    HttpURLConnection con = null;
    InputStream inputs = null;
    String path = url + "verifyUser";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("user", user);
    requestParams.put("pass", pass);
    requestParams.put("gwid", id);
    requestParams.put("compile", getconfigCompile());
    try {
      con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        inputs = con.getInputStream();
        return new HttpMessageEntity(inputs);
      } else {
        return new HttpMessageEntity(false, "验证用户名密码时,连接不通");
      }
    } catch (Exception e) {
      return new HttpMessageEntity(false, "验证用户名密码时,网络连接执行超时.");
    } finally {
      if (inputs != null) {
        try {
          inputs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }
  }

  // 验证网关是否注册
  public HttpMessageEntity isRegisterGW(String id) {
    HttpURLConnection con = null;
    InputStream inputs = null;
    String path = url + "isOnline";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    // trim runs before the try block, so a null id throws to the caller instead of producing a
    // failure entity.
    requestParams.put("gwid", id.trim());
    requestParams.put("compile", getconfigCompile());

    try {
      con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        inputs = con.getInputStream();
        return new HttpMessageEntity(inputs);
      } else {
        return new HttpMessageEntity(false, "请求验证网关是否注册时,连接出现错误！");
      }
    } catch (Exception e) {
      return new HttpMessageEntity(false, "请求验证网关是否注册时,网络连接执行超时！");
    } finally {
      if (inputs != null) {
        try {
          inputs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (con != null) {
        con.disconnect();
      }
    }
  }

  // 获取操作系统、网关版本、APK版本更新信息
  public HashMap<String, Object> getAppUpdate(String user, String pass, String gwids, String currentVersionXML, HttpMessageEntity reply) {
    // Every key is first set to "", so callers always find all thirteen keys even when the
    // response leaves elements out. The map keeps these defaults on a non-200 response or an
    // exception, and becomes null when the server reports failure.
    HashMap<String, Object> nodes = new HashMap<String, Object>();
    nodes.put("updateflag", "");
    nodes.put("equid", "");
    nodes.put("name", "");
    nodes.put("packagetype", "");
    nodes.put("version", "");
    nodes.put("currentversion", "");
    nodes.put("operationsystem", "");
    nodes.put("operationsystemversion", "");
    nodes.put("gwid", "");
    nodes.put("currentgatewayversion", "");
    nodes.put("gatewayversion", "");
    nodes.put("md5", "");
    nodes.put("url", "");
    HttpURLConnection con = null;
    InputStream inputs = null;
    String path = url + "getAppUpdate";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    // These trim calls also run before the try block, so a null user, pass or gwids throws to the
    // caller.
    requestParams.put("user", user.trim());
    requestParams.put("pass", pass.trim());
    requestParams.put("gwid", gwids.trim());
    requestParams.put("compile", getconfigCompile());

    try {
      // Uses getRequest2, which also gets the caller's current-version XML as an extra argument
      // alongside the usual parameters.
      con = mHttpRest.getRequest2(path, requestParams, currentVersionXML, true);
      if (con.getResponseCode() == 200) {
        inputs = con.getInputStream();
        HttpMessageEntity message = new HttpMessageEntity(inputs);
        reply.mSuccess = message.mSuccess;
        reply.mMessageContent = message.mMessageContent;
        if (message.mSuccess) {
          XmlDocumentWrap xmldoc = new XmlDocumentWrap();
          xmldoc.load_buffer(message.mSuccessContent);
          XmlNodeWrap root = xmldoc.root();
          XmlNodeWrap packageNode = root.select_single("package");
          // Each child of the package element overwrites its default only when the node is
          // present; otherwise the key keeps "".
          XmlNodeWrap updateflag = packageNode.select_single("updateflag");
          if (!updateflag.empty()) {
            nodes.put("updateflag", updateflag.child_value());
          }
          XmlNodeWrap equid = packageNode.select_single("equid");
          if (!equid.empty()) {
            nodes.put("equid", equid.child_value());
          }
          XmlNodeWrap name = packageNode.select_single("name");
          if (!name.empty()) {
            nodes.put("name", name.child_value());
          }
          XmlNodeWrap packagetype = packageNode.select_single("packagetype");
          if (!packagetype.empty()) {
            nodes.put("packagetype", packagetype.child_value());
          }
          XmlNodeWrap version = packageNode.select_single("version");
          if (!version.empty()) {
            nodes.put("version", version.child_value());
          }
          XmlNodeWrap currentversion = packageNode.select_single("currentversion");
          if (!currentversion.empty()) {
            nodes.put("currentversion", currentversion.child_value());
          }
          XmlNodeWrap operationsystem = packageNode.select_single("operationsystem");
          if (!operationsystem.empty()) {
            nodes.put("operationsystem", operationsystem.child_value());
          }
          XmlNodeWrap operationsystemversion = packageNode.select_single("operationsystemversion");
          if (!operationsystemversion.empty()) {
            nodes.put("operationsystemversion", operationsystemversion.child_value());
          }
          XmlNodeWrap gwid = packageNode.select_single("gwid");
          if (!gwid.empty()) {
            nodes.put("gwid", gwid.child_value());
          }
          XmlNodeWrap currentgatewayversion = packageNode.select_single("currentgatewayversion");
          if (!currentgatewayversion.empty()) {
            nodes.put("currentgatewayversion", currentgatewayversion.child_value());
          }
          XmlNodeWrap gatewayversion = packageNode.select_single("gatewayversion");
          if (!gatewayversion.empty()) {
            nodes.put("gatewayversion", gatewayversion.child_value());
          }
          XmlNodeWrap md5 = packageNode.select_single("md5");
          if (!md5.empty()) {
            nodes.put("md5", md5.child_value());
          }
          // This local url hides the static base URL only inside this block; the request path was
          // already built from the field.
          XmlNodeWrap url = packageNode.select_single("url");
          if (!url.empty()) {
            nodes.put("url", url.child_value());
          }
        } else {
          nodes = null;
        }
      }
    } catch (Exception e) {
      // Any parsing or network error ends up here, and the map is returned with whatever values
      // were filled in before the failure.
      Log.e("DalraVex", "验证版本异常");
    } finally {
      if (inputs != null) {
        try {
          inputs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }
    return nodes;
  }

  // 请求服务器向网关发送mqtt检查消息
  public HttpMessageEntity sendMqttMessage(String gatewayID) {
    // Returns null on a non-200 response, because message is only set after a 200. An exception
    // returns a failure entity instead.
    HttpURLConnection con = null;
    InputStream inputs = null;
    HttpMessageEntity message = null;
    String path = url + "sendmqttmessage";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("gwid", gatewayID.trim());
    requestParams.put("compile", getconfigCompile());
    try {
      con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        inputs = con.getInputStream();
        message = new HttpMessageEntity(inputs);
      }
    } catch (Exception e) {
      return new HttpMessageEntity(false, "发送消息请求更新消息时,网络连接执行超时！");
    } finally {
      if (inputs != null) {
        try {
          inputs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }
    return message;
  }

  // 查询升级状态
  public String getUpdateStatus(String equid, HttpMessageEntity reply) {
    // Returns the text of the gwUpdateStatus element. It returns null on a non-200 response, on a
    // failure reported by the server, or on an I/O error. reply is updated only when the response
    // was 200.
    HttpURLConnection con = null;
    InputStream inputs = null;
    String path = url + "getUpdateStatus";
    HashMap<String, Object> requestParams = new HashMap<String, Object>();
    // A null equid throws here, before the try block, rather than returning null.
    requestParams.put("equid", equid.trim());
    requestParams.put("compile", getconfigCompile());

    String result = null;
    try {
      con = mHttpRest.getRequest(path, requestParams, true);
      if (con.getResponseCode() == 200) {
        inputs = con.getInputStream();
        HttpMessageEntity message = new HttpMessageEntity(inputs);
        reply.mSuccess = message.mSuccess;
        reply.mMessageContent = message.mMessageContent;
        if (message.mSuccess) {
          XmlDocumentWrap xmldoc = new XmlDocumentWrap();
          xmldoc.load_buffer(message.mSuccessContent);
          XmlNodeWrap root = xmldoc.root();
          XmlNodeWrap datas = root.select_single("gwUpdateStatus");
          if (datas == null)
            return null;
          result = datas.child_value();
        }
      } else {

        return null;
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
      result = null;
    } catch (IOException e) {
      e.printStackTrace();
      result = null;
    } finally {
      if (inputs != null) {
        try {
          inputs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (con != null) {
        con.disconnect();
      }
    }
    return result;
  }

  // 连接测试
  public boolean testConnection(boolean isInternet) {
    HttpURLConnection con = null;
    // Requests the bare server root with no parameters; only the status code matters, and any
    // exception is logged and counted as failure.
    String path = "HTTP://" + mCloudSer;
    try {

      // isInternet is passed in the position where every other method passes true.
      con = mHttpRest.getRequest(path, null, isInternet);
      if (con.getResponseCode() == 200) {
        return true;
      } else {
        return false;
      }

    } catch (Exception e) {
      Log.i("HTTPServer", "测试网络失败：" + e.getMessage());
      return false;
    } finally {
      if (con != null) {
        con.disconnect();
      }
    }
  }

  // 返回固定的登录结果
  public HashMap<String, Object> userLogin(String user, String pass) {
    // Ignores user and pass and makes no network call; the caller always gets the same flag,
    // gateway ID and gateway name.
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("flag", "true");
    map.put("gwID", "0CC65501724D");
    map.put("gwName", "智能网关30");
    return map;
  }

}
