/*
 * Builds the widget palette for the front end. index picks an executor, asks WidgetList for a
 * dom4j document of widget categories, and renders either readElement's output or an error message
 * when no document comes back. readElement walks from the root to the category elements and then
 * to the widget elements. It rewrites each widget's attributes according to its type attribute and
 * writes a JavaScript object literal by hand into a StringBuffer. The rewriting changes the passed
 * document in place, so the original attributes cannot be read from it afterwards.
 */
package com.callavel.portal.controller.system;

import com.callavel.portal.MsgStatus;
import com.callavel.portal.annotation.Validate;
import com.callavel.portal.validator.system.UserValidator;
import com.callavel.ui.system.service.permission.WidgetList;
import com.callavel.ui.util.NetUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class WidgetListController extends BaseHttpController {
    
    @Validate(value = UserValidator.class)
    public void index() throws HttpException, IOException, DocumentException {
        
        // The executor comes from a("executor") when that has text, else from p("executor"); when
        // both are null or empty it stays null and is passed on as null.
        String executor = null;
        if (a("executor") != null && a("executor").toString().length() > 0) {
            executor = a("executor").toString();
        }
        else if (p("executor") != null && p("executor").length() > 0) {
            executor = p("executor");
        }
        
        // WidgetList.execute receives the executor, the execution context built from this request,
        // the business ID and the request locale; a null result means no widget layout was
        // obtained.
        Document rootWidget = new WidgetList().execute(executor, NetUtils.getExecuteContext(request), getContext()
                .getBusinessID(), getContext().getLocale(request));
        
        if (rootWidget != null) {
            renderData(readElement(rootWidget.getRootElement()));
            
        }
        else {
            // The message status and keys are those of the function-tree controller; the client
            // then receives false instead of an object string.
            prepareMsg(MsgStatus.ERROR, "system.FuncTreeController.index.1",
                    "portal.res.system.FuncTreeController.index.0", "portal.res.system.FuncTreeController.index.1");
            renderData(false);
        }
        
    }
    
    /**
     * 解析部件布局，生成前台使用的对象字符串
     * 
     * @param rootNode
     *            - 部件分类的根节点
     * @return 对象字符串
     */
    private String readElement(Element rootNode) {
        
        // j runs in step with i and numbers categories from 1, so the third category element is
        // written as widgetType3.
        int j = 0;
        
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        
        List<Element> typeList = rootNode.elements();
        
        for (int i = 0; i < typeList.size(); i++) {
            
            if (i > 0)
                sb.append(",");
            
            Element elementWidgetType = typeList.get(i);
            
            j++;
            // Keys are unquoted and values single-quoted, so the result is a JavaScript object
            // literal rather than strict JSON, e.g. {widgetType1:{category:'Tools',
            // widgets:[{...},{...}]}}.
            sb.append("widgetType" + j + ":{");
            sb.append("category:'" + elementWidgetType.attributeValue("label") + "'");
            
            sb.append(", widgets:[");
            
            List<Element> widgetList = elementWidgetType.elements();
            
            for (int k = 0; k < widgetList.size(); k++) {
                
                if (k > 0)
                    sb.append(",");
                
                Element elementWidget = widgetList.get(k);
                
                sb.append("{");
                
                // Every widget element needs a type attribute, since its value is read without a
                // null check; it selects one of the three handlings below, and any other value
                // leaves the attributes untouched.
                Attribute attrType = elementWidget.attribute("type");
                String widgetType = attrType.getValue();
                
                /*
                 * 按3种功能类型处理，不需要的属性删除
                 */
                if (widgetType.equals("func")) {
                    
                    // For func widgets, url, process, activity and params are folded into one
                    // nested literal, each defaulting to '' when absent, e.g. url="a.do" alone
                    // gives {url:'a.do',process:'',activity:'',params:''}.
                    StringBuffer sbu = new StringBuffer();
                    sbu.append("{");
                    
                    // 防止传入的是空值，导致前段报错
                    if (elementWidget.attribute("url") != null) {
                        sbu.append("url:'" + elementWidget.attribute("url").getValue() + "'");
                        // Each folded attribute is removed so the generic attribute loop further
                        // down does not write it again as a top-level property.
                        elementWidget.remove(elementWidget.attribute("url"));
                    }
                    else {
                        sbu.append("url:''");
                    }
                    
                    if (elementWidget.attribute("process") != null) {
                        sbu.append(",process:'" + elementWidget.attribute("process").getValue() + "'");
                        elementWidget.remove(elementWidget.attribute("process"));
                    }
                    else {
                        sbu.append(",process:''");
                    }
                    
                    if (elementWidget.attribute("activity") != null) {
                        sbu.append(",activity:'" + elementWidget.attribute("activity").getValue() + "'");
                        elementWidget.remove(elementWidget.attribute("activity"));
                    }
                    else {
                        sbu.append(",activity:''");
                    }
                    
                    if (elementWidget.attribute("params") != null) {
                        sbu.append(",params:'" + elementWidget.attribute("params").getValue() + "'");
                        elementWidget.remove(elementWidget.attribute("params"));
                    }
                    else {
                        sbu.append(",params:''");
                    }
                    
                    sbu.append("}");
                    // Stored as an attribute so the generic loop emits it; that loop leaves
                    // arguments unquoted because its value is already an object literal.
                    elementWidget.addAttribute("arguments", sbu.toString());
                    
                }
                else if (widgetType.equals("link")) {
                    // url 改名为 innerUrl，不作为JSON对象的 url 属性
                    if (elementWidget.attribute("url") != null) {
                        // For link widgets the address survives only as innerUrl, and process,
                        // activity and params are dropped.
                        elementWidget.addAttribute("innerUrl", elementWidget.attribute("url").getValue());
                        elementWidget.remove(elementWidget.attribute("url"));
                    }
                    if (elementWidget.attribute("process") != null) {
                        elementWidget.remove(elementWidget.attribute("process"));
                    }
                    if (elementWidget.attribute("activity") != null) {
                        elementWidget.remove(elementWidget.attribute("activity"));
                    }
                    if (elementWidget.attribute("params") != null) {
                        elementWidget.remove(elementWidget.attribute("params"));
                    }
                }
                else if (widgetType.equals("part")) {
                    // 不是独立页面，不需要 process、activity、params 属性，因此直接删除
                    if (elementWidget.attribute("process") != null) {
                        elementWidget.remove(elementWidget.attribute("process"));
                    }
                    if (elementWidget.attribute("activity") != null) {
                        elementWidget.remove(elementWidget.attribute("activity"));
                    }
                    if (elementWidget.attribute("params") != null) {
                        elementWidget.remove(elementWidget.attribute("params"));
                    }
                }
                // type is removed only after it has chosen the branch, so it never appears in the
                // output.
                elementWidget.remove(attrType);
                
                // Every attribute still on the element becomes a name:value pair; for example
                // name="Mail" icon="m.png" yields name:'Mail',icon:'m.png'.
                List<Attribute> widgetAtts = elementWidget.attributes();
                for (int m = 0; m < widgetAtts.size(); m++) {
                    if (m > 0)
                        sb.append(",");
                    
                    Attribute attr = widgetAtts.get(m);
                    sb.append(attr.getName() + ":");
                    
                    if (!attr.getName().equals("arguments")) {
                        sb.append("'");
                    }
                    sb.append(attr.getValue());
                    
                    if (!attr.getName().equals("arguments")) {
                        sb.append("'");
                    }
                    
                }
                
                // Only the first more child is read, and all of its attributes are written
                // single-quoted inside a nested more object.
                if (elementWidget.elements("more").size() > 0) {
                    
                    Element elementWidgetMore = elementWidget.element("more");
                    sb.append(",more:{");
                    
                    List<Attribute> widgetMoreAtts = elementWidgetMore.attributes();
                    for (int m = 0; m < widgetMoreAtts.size(); m++) {
                        if (m > 0)
                            sb.append(",");
                        
                        Attribute attr = widgetMoreAtts.get(m);
                        sb.append(attr.getName() + ":'");
                        sb.append(attr.getValue());
                        sb.append("'");
                    }
                    
                    sb.append("}");
                }
                
                sb.append("}");
            }
            
            sb.append("]");
            sb.append("}");
        }
        
        sb.append("}");
        
        // The negative lookahead skips an & that already begins &amp;, so 'a&b' becomes 'a&amp;b'
        // while 'a&amp;b' stays as it is.
        return sb.toString().replaceAll("(?!&amp;)&", "&amp;"); // 将未转义的&替换为&amp;
    }
    
}
