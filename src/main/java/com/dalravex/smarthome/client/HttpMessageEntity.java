/*
 * Turns a gateway XML reply into a success flag plus text. A root "code" attribute of "0" marks
 * failure and keeps the "message" attribute. A code of "1" marks success and keeps the whole root
 * printed back to a string. Any other code, an empty root, or an exception during attribute reads
 * leaves mSuccess false and both strings "". The two-argument constructor skips parsing and leaves
 * mRootNode null.
 */
package com.dalravex.smarthome.client;

import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeWrap;

import java.io.InputStream;

public class HttpMessageEntity extends SettingAction {//返回结果的封装类，如果解析失败则返回""

    public boolean mSuccess = false;
    public String mMessageContent = "";
    private XmlNodeWrap mRootNode;
    public String mSuccessContent = "";
    private XmlDocumentWrap mDocumentWrap = new XmlDocumentWrap();

    public HttpMessageEntity(boolean success, String content) {
        mMessageContent = content;
        mSuccess = success;
    }

    public HttpMessageEntity(String data) {
        init(data);
    }

    public HttpMessageEntity(InputStream ins) {
        init(ins);
    }

    /**
     * Parses the text form; the stream constructor runs the same steps after transform.
     */
    private void init(String data) {
        mDocumentWrap.load_buffer(data);
        mRootNode = mDocumentWrap.root();
        if (!mRootNode.empty()) {
            try {
                String strCode = mRootNode.attribute("code");
                // The code is compared as text, ignoring case; a value such as "2" matches neither
                // branch and leaves the defaults.
                if (strCode.equalsIgnoreCase("0")) {
                    mSuccess = false;
                    mMessageContent = mRootNode.attribute("message");
                } else if (strCode.equalsIgnoreCase("1")) {
                    mSuccess = true;
                    mSuccessContent = mRootNode.print2String();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init(InputStream ins) {
        // Reads the whole stream through the inherited mHttpRest before parsing.
        String xml = mHttpRest.transform(ins);
        mDocumentWrap.load_buffer(xml);
        mRootNode = mDocumentWrap.root();
        if (!mRootNode.empty()) {
            try {
                String strCode = mRootNode.attribute("code");
                if (strCode.equalsIgnoreCase("0")) {
                    mSuccess = false;
                    mMessageContent = mRootNode.attribute("message");
                } else if (strCode.equalsIgnoreCase("1")) {
                    mSuccess = true;
                    mSuccessContent = mRootNode.print2String();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the first node matching strNodeName and returns its child value. This throws if
     * mRootNode is null, as with the two-argument constructor.
     */
    public String getChildrenNodeValue(String strNodeName) {
        return mRootNode.select_single(strNodeName).child_value();
    }

    public String childValue() {
        return mRootNode.child_value();
    }

    /**
     * Any exception while reading the attribute, including a null root, yields "".
     */
    public String getAttrValue(String attrName) {
        String rt = "";
        try {
            rt = mRootNode.attribute(attrName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }
}
