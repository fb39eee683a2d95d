/*
 * Wraps the gateway's "equipmentclock" HTTP endpoints for timed equipment settings. Each public
 * method builds a URL from url(...) with the gateway local IP plus a path suffix, then sends one
 * request through the inherited mHttpRest. It then either binds the XML reply into domain objects
 * through BindingUtils or reports success from the status code alone. Each method opens its own
 * connection and disconnects it in a finally block. Failures are swallowed: lookups give null or
 * an empty list and writes give "" or false, so callers cannot tell a network error from an empty
 * result.
 */
package com.dalravex.smarthome.client;

import com.solrono.assistance.DCClockEquipment;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCScene;
import com.solrono.assistance.SCSecurity;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.dalravex.assistance.manager.Logger;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EquipmentClockAction extends SettingAction {
    /**
     * Shared instance for all callers; the private constructor below keeps other code from
     * creating more.
     */
    public static EquipmentClockAction Instance = new EquipmentClockAction();

    private EquipmentClockAction() {
    }

    /**
     * Looks up one clock by its identifier, which is sent as the "name" field. With a non-empty
     * map, HttpRest's two-argument getRequest chooses POST. The result is null on a non-200 reply,
     * on a parse error, or when the connection could not be made, because getResponseCode on a
     * null connection throws inside the try.
     */
    public DCClockEquipment getEquipmentClock(String clockUUID) {// 获取定时设备
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/get";

        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("name", clockUUID);
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, arguments);
            // Returning here still runs the finally block, so the connection is disconnected even
            // though the body is never read.
            if (urlConnection.getResponseCode() != 200) {
                return null;
            }

            XmlNodeWrap rootNode = null;
            InputStream in = urlConnection.getInputStream();
            XmlDocumentWrap doc = new XmlDocumentWrap();
            // transform reads the whole stream into one UTF-8 string before parsing, so the XML
            // must arrive complete before binding starts.
            doc.load_buffer(mHttpRest.transform(in));
            rootNode = doc.root();
            // The root element itself is bound. Here the reply is expected to be a single clock,
            // unlike the list calls, which select "clockequipment" children.
            return BindingUtils.builderClockEquipment(rootNode).copy();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after an exception was caught and printed.
        return null;
    }

    /**
     * Same endpoint as the no-argument overload, narrowed by category through the "type" field. It
     * never returns null; any failure yields whatever was collected so far, usually an empty list.
     */
    public List<DCClockEquipment> getEquipmentClocks(int nCategoryID) {// 根据类型获取定时设备集合
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/list";
        // Logs the request URL at error level under the tag "path".
        Logger.e("path", requestUrl);
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        // The int is boxed and later rendered with toString by getParams, so category 3 is sent as
        // "type=3".
        arguments.put("type", nCategoryID);

        List<DCClockEquipment> list = new ArrayList<>();
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, arguments);
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                XmlDocumentWrap doc = new XmlDocumentWrap();
                doc.load_buffer(mHttpRest.transform(in));
                XmlNodeWrap rootNode = doc.root();
                XmlNodeList nodelist = rootNode
                        .select_nodes("clockequipment");
                // A missing or empty node list leaves the list empty rather than failing.
                if (nodelist != null && nodelist.size() > 0) {
                    for (int i = 0; i < nodelist.size(); i++) {
                        DCClockEquipment clockequpment = BindingUtils
                                .builderClockEquipment(nodelist.get(i))
                                .copy();
                        list.add(clockequpment);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return list;
    }

    /**
     * Unfiltered variant: it passes null instead of an argument map, so the two-argument
     * getRequest sends a GET with no body.
     */
    public List<DCClockEquipment> getEquipmentClocks() {// 获取所有定时设备
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/list";

        List<DCClockEquipment> list = new ArrayList<>();
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, null);
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                XmlDocumentWrap doc = new XmlDocumentWrap();
                doc.load_buffer(mHttpRest.transform(in));
                XmlNodeWrap rootNode = doc.root();
                XmlNodeList nodelist = rootNode
                        .select_nodes("clockequipment");
                // Only the null case is guarded; a list of size zero simply skips the loop.
                if (nodelist != null) {

                    for (int i = 0; i < nodelist.size(); i++) {
                        DCClockEquipment clockequpment = BindingUtils
                                .builderClockEquipment(nodelist.get(i))
                                .copy();
                        list.add(clockequpment);

                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return list;
    }

    /**
     * Lists equipment that may receive a clock setting. Every parsed "equipment" node is bound,
     * but it is kept only when EquipmentAction.Instance.isSettingEquipment accepts it. Rejected
     * items are dropped silently, so the result can be shorter than the reply.
     */
    public List<DCEquipment> optionEquipments() {// 获取能添加设定的设备
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/equipment";

        List<DCEquipment> list = new ArrayList<>();
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, null);
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                XmlDocumentWrap doc = new XmlDocumentWrap();
                doc.load_buffer(mHttpRest.transform(in));
                XmlNodeWrap rootNode = doc.root();
                XmlNodeList nodelist = rootNode.select_nodes("equipment");
                if (!nodelist.isEmpty()) {
                    for (int i = 0; i < nodelist.size(); i++) {
                        DCEquipment equpment = BindingUtils.builderEquipment(
                                nodelist.get(i)).copy();
                        // 判断可设定则放入集合中
                        if (EquipmentAction.Instance.isSettingEquipment(equpment
                                .copy())) {
                            list.add(equpment);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return list;
    }

    /**
     * Fetches the scenes a clock can target from the "scene" children of the reply root. Each
     * scene is bound and added without filtering.
     */
    public List<DCScene> optionScenes() {// 获取所有情景
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/scene";

        List<DCScene> list = new ArrayList<>();
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, null);
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                XmlDocumentWrap doc = new XmlDocumentWrap();
                doc.load_buffer(mHttpRest.transform(in));
                XmlNodeWrap rootNode = doc.root();
                XmlNodeList nodelist = rootNode.select_nodes("scene");
                if (!nodelist.isEmpty()) {
                    for (int i = 0; i < nodelist.size(); i++) {
                        DCScene scene = BindingUtils.builderScene(
                                nodelist.get(i)).copy();
                        list.add(scene);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return list;
    }

    /**
     * Fetches arm and disarm modes from the "security" children of the reply root. Like
     * optionScenes, every bound entry is kept.
     */
    public List<SCSecurity> optionSecurity() {// 获取所有布撤防模式
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/security";

        List<SCSecurity> list = new ArrayList<>();
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, null);
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                XmlDocumentWrap doc = new XmlDocumentWrap();
                doc.load_buffer(mHttpRest.transform(in));
                XmlNodeWrap rootNode = doc.root();
                XmlNodeList nodelist = rootNode.select_nodes("security");
                if (!nodelist.isEmpty()) {
                    for (int i = 0; i < nodelist.size(); i++) {
                        SCSecurity security = BindingUtils.builderSecurity(
                                nodelist.get(i)).copy();
                        list.add(security);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return list;
    }

    /**
     * Sends the caller's XML unchanged as the "xml_data" form field and returns the child value of
     * the reply's root element. The result is "" on a non-200 reply or on any exception, so ""
     * cannot be told apart from an empty child value.
     */
    public String addClockEquipment(String xml_data) {
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/add";

        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("xml_data", xml_data);
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, arguments);
            if (urlConnection.getResponseCode() != 200) {
                return "";
            }

            XmlNodeWrap rootNode = null;
            InputStream in = urlConnection.getInputStream();
            XmlDocumentWrap doc = new XmlDocumentWrap();
            doc.load_buffer(mHttpRest.transform(in));
            rootNode = doc.root();
            return rootNode.child_value();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return "";
    }

    /**
     * Turns a clock on or off by name. IsEnable is sent as "true" or "false" through toString. A
     * null IsEnable throws before the try block, so that exception reaches the caller instead of
     * becoming false.
     */
    public Boolean enableClockEquipment(String clockEquipmentName,
                                        Boolean IsEnable) {// 使能定时设备
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/enable";

        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("name", clockEquipmentName);
        arguments.put("enable", IsEnable.toString());
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, arguments);
            if (urlConnection.getResponseCode() == 200) {
                return true;
            }
        } catch (Exception ex) {
            // Unlike the other methods, this handler returns false without printing the stack
            // trace; the finally block still disconnects.
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Sends the clock's name together with its full XML form from builderClockEquipmentToXML.
     * Success means an HTTP 200 only; the reply body is never read. A null clockEquipment throws
     * here, before the try block.
     */
    public Boolean EditClockEquipment(DCClockEquipment clockEquipment) {// 修改自定义定时设备设置
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/edit";
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("name", clockEquipment.getName());
        arguments.put("xml_data",
                BindingUtils.builderClockEquipmentToXML(clockEquipment));
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, arguments);
            if (urlConnection.getResponseCode() == 200) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Removes a clock setting by name. It returns true only on HTTP 200 and false on any other
     * status or exception; the reply body is ignored.
     */
    public Boolean deleteClockEquipment(String clockEquipmentName) {// 删除自定义设备定时设置
        HttpURLConnection urlConnection = null;
        String requestUrl = url(ServiceUtil.getService().getZytCore()
                .getAppInfo().getGwLocalhostIP())
                + "equipmentclock/remove";
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("name", clockEquipmentName);
        try {
            urlConnection = mHttpRest.getRequest(requestUrl, arguments);
            if (urlConnection.getResponseCode() == 200) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }
}
