/*
 * Wraps a servlet request so that the fields of a multipart/form-data body, parsed with Commons
 * FileUpload, can be read through the usual parameter methods, and the uploaded file parts can be
 * fetched by field name. The constructor does all the work up front. It first copies the
 * parameters the container already knows, then parses the body, appending each form-field value to
 * those entries and putting each file part into a separate map. After construction the getters
 * only read the two maps.
 */
package com.callavel.portal.multipart;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.servlet.ServletRequestContext;

/**
 * HttpServletRequest的multipart处理方法
 */
public class  MultipartHttpServletRequestWrapper extends HttpServletRequestWrapper {
	
	private int maxSize; //内存中缓存的最大字节数
	private File tempFolder; //临时文件的path
	protected Map<String, String[]> parameters; //普通字段的请求参数
	protected Map<String, FileItem> files; //进行multipart请求的文件
	
	/**
	 * 构造函数，处理multipart请求
	 * @param request         需要进行multipart处理的HTTPServletRequest对象
	 * @throws Exception      不是multipart请求等原因引起的异常
	 */
	public MultipartHttpServletRequestWrapper(HttpServletRequest request) throws Exception {  
        super(request);  
        this.processRequest(request);  
    }


	/**
	 * 处理multipart方法
	 * @param request           需要multipart处理的HTTPServletRequest对象
	 * @throws Exception        不是multipart请求等原因引起的异常
	 */
	private void processRequest(HttpServletRequest request) throws Exception {  
		// 2 * 1024 * 1024 = 2,097,152 bytes. Parts up to this size stay in memory, and larger
		// parts are written to tempFolder.
		this.maxSize = 2 * 1024 * 1024;
		this.tempFolder = new File("/tmp");
		this.parameters = new HashMap<String, String[]>();
		this.files = new HashMap<String, FileItem>();
		// Fails before any parsing, so a non-multipart request never produces a usable wrapper.
		if (!ServletFileUpload.isMultipartContent(new ServletRequestContext(request))) {
			throw new Exception("ERROR:: MultipartHttpServletRequestWrapper.processRequest -- 不是multipart请求");
		}

		/* DiskFileItemFactory 应用FileItem类属性大小设置，缓存设置 */
		DiskFileItemFactory fac = new DiskFileItemFactory();
		fac.setSizeThreshold(this.maxSize);// 超过2MB的内容写入临时文件
		fac.setRepository(this.tempFolder);// 设置缓存临时文件目录
		if (request.getCharacterEncoding() != null) {
			fac.setDefaultCharset(request.getCharacterEncoding());// 未指明字符集的字段以请求字符集解码
		}

		/*
		 * 由于parseRequest()方法只处理enctype为multipart/form-data的表单数据 ，所以非字段的数据需要手动接收
		 */
		Enumeration<String> parameterNames = request.getParameterNames();
		// Container parameters, such as those from the query string, are copied first so that body
		// fields with the same name are appended after them. For example, a query value a=1 and a
		// body field a=2 give getParameterValues("a") = {"1","2"}.
		while (parameterNames.hasMoreElements()) {
			String element = parameterNames.nextElement();
			String[] value = request.getParameterValues(element);
			this.parameters.put(element, value);
		}

		ServletFileUpload fileUpload = new ServletFileUpload(fac);

		// A FileUploadException is printed and rethrown, so no wrapper is built from a body that
		// could not be read.
		try {
			/* 接收数据 */
			List<FileItem> items = fileUpload.parseRequest(request);
			/* 处理数据 */
			for (FileItem item : items) {
				// Form fields are merged into parameters, and every other part is kept as a file.
				if (item.isFormField()) {
					this.addField(item);
				} else {
					this.addFile(item);
				}
			}
		} catch (FileUploadException e) {
			e.printStackTrace();
			throw e;
		}

    }
	
	/**
	 * 存储multipart请求中的FileItem对象
	 * @param item              FileItem对象
	 * @throws Exception        item不是文件域时抛出的异常
	 */
	private void addFile(FileItem item) throws Exception {
		String fname = item.getFieldName();
		if (item.isFormField()) {
			throw new Exception("ERROR:: MultipartHttpServletRequestWrapper.addFile -- " + fname + "不是文件域");
		}
		// A later file part with the same field name replaces the earlier one, so only the last
		// file for each name is kept.
		this.files.put(fname, item);
	}

	/**
	 * 以String型数组方式存储普通字段的值
	 * @param item            FileItem对象
	 * @throws Exception      处理字段时引起的异常
	 */
	private void addField(FileItem item) throws Exception {
		// The field text is split on commas, so a body value "x,y" becomes two values, "x" and
		// "y".
		String name = item.getFieldName();
		// 以逗号分隔的字段值拆分为数组元素
		String[] value = item.getString().split(",");
		if (value == null) {
			value = new String[0];
		}
		// 将同名参数以数组的形式存在
		String[] s = this.parameters.get(name);
		if (s != null && s.length > 0) {
			// Merges with the values already stored. For example, s = {"1"} and value = {"2","3"}
			// give t = {"1","2","3"}.
			String[] t = new String[s.length + value.length];
			System.arraycopy(s, 0, t, 0, s.length);
			System.arraycopy(value, 0, t, s.length, value.length);
			this.parameters.put(name, t);
		} else {
			this.parameters.put(name, value);
		}
	}
	
	/**
	 * 重构HttpServletRequest对象的getParameter方法
	 */
    public String getParameter(String name) {  
    	// Returns only the first value. It gives null when the name is absent or its array is
    	// empty.
    	String[] s = this.parameters.get(name);  
        if (s != null && s.length > 0) {  
            return s[0];  
        }  
        return null;  
    }
    
    /**
	 * 重构HttpServletRequest对象的getParameterMap方法
	 */
	public Map<String, String[]> getParameterMap() {  
        // Returns the internal map itself, so callers see the merged values and any change they
        // make is seen by the other getters.
        return this.parameters;  
    }  
  
	/**
	 * 重构HttpServletRequest对象的getParameterNames方法
	 */
	public Enumeration<String> getParameterNames() {  
        // Names follow the HashMap's iteration order, not the order in the request.
        return Collections.enumeration(this.parameters.keySet());  
    }   
           
	/**
	 * 重构HttpServletRequest对象的getParameterValues方法
	 */
    public String[] getParameterValues(String name) {  
    	return this.parameters.get(name);  
    } 
	
	/**
	 * 返回某个FileItem对象
	 * @param name            请求中的字段名
	 * @return                FileItem对象
	 */
    public FileItem getFile(String name) {
    	// Null when no file part had this field name.
    	return this.files.get(name);
    }
    
}
