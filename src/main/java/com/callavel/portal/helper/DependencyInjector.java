/*
 * Wires request objects and beans into controllers through reflection. injectContext hands the
 * request, response and servlet context to BaseController subclasses, and to classes marked with
 * @Dependency, through public setters. injectBean finds each public one-argument method marked
 * @Bean, reuses or creates the bean in request or session scope, and resets it. It fills the bean
 * from request parameters when the request names its type, stores it back, passes it to the method
 * and lets it validate itself. validate builds, from a @Validate annotation, the error list used
 * for that validation.
 */
package com.callavel.portal.helper;

import com.callavel.portal.SystemKeys;
import com.callavel.portal.annotation.Bean;
import com.callavel.portal.annotation.BeanScope;
import com.callavel.portal.annotation.Dependency;
import com.callavel.portal.annotation.DependencyType;
import com.callavel.portal.annotation.Validate;
import com.callavel.portal.controller.BaseController;
import com.callavel.portal.validator.ValidationError;
import com.callavel.portal.validator.ValidatorStore;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Helper - 依赖注入
 * <p>
 * 基于注解标识
 *
 */
public final class DependencyInjector {
    
    /**
     * 私有构造函数
     */
    private DependencyInjector() {
    }
    
    /**
     * 参数名中是否含有 class 属性路径（如 class.xxx、xxx.class.yyy）
     */
    private static boolean isClassProperty(String paramName) {
        // Splits on dots, brackets and parentheses and checks each segment, so user.class.name and
        // list[0].Class match while classes or myclass do not.
        for (String part : paramName.split("[.\\[\\]()]")) {
            if (part.trim().equalsIgnoreCase("class")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 注入上下文
     * <p>
     * 将上下文对象注入到目标对象中
     * 
     * @param target
     *            - 目标对象
     * @param request
     *            - 请求对象 HttpServletRequest
     * @param response
     *            - 响应对象 HttpServletResponse
     * @param context
     *            - 上下文对象 ServletContext
     * @throws Exception
     * @see Dependency 注解
     * @see DependencyType 类型
     * @see BaseController 注入
     */
    public static void injectContext(Object target, HttpServletRequest request, HttpServletResponse response,
            ServletContext context) throws Exception {
        Class<?> targetClazz = target.getClass();
        Method method = null;
        // BaseController subclasses get all three objects through one public setDependency call;
        // getMethod throws NoSuchMethodException if that method is missing.
        if (target instanceof BaseController) {
            // BaseController 控制类注入内置模式处理
            method =
                    targetClazz.getMethod("setDependency", HttpServletRequest.class, HttpServletResponse.class,
                            ServletContext.class);
            method.invoke(target, request, response, context);
        }
        
        Dependency targetAnno = targetClazz.getAnnotation(Dependency.class);
        // Annotation setters are called in the order the DependencyType values are listed, and
        // they run after setDependency when the class has both.
        if (targetAnno != null) {
            DependencyType[] dependencyType = targetAnno.value();
            for (DependencyType dt : dependencyType) {
                if (dt == DependencyType.REQUEST) {
                    // 注入请求对象 HttpServletRequest
                    method = targetClazz.getMethod("setRequest", HttpServletRequest.class);
                    method.invoke(target, request);
                }
                else if (dt == DependencyType.RESPONSE) {
                    // 注入响应对象 HttpServletResponse
                    method = targetClazz.getMethod("setResponse", HttpServletResponse.class);
                    method.invoke(target, response);
                }
                else if (dt == DependencyType.CONTEXT) {
                    // 注入上下文对象 ServletContext
                    method = targetClazz.getMethod("setContext", ServletContext.class);
                    method.invoke(target, context);
                }
            }
        }
    }
    
    /**
     * 注入业务类并验证
     * <p>
     * 将业务类注入到目标对象中
     * <p>
     * 
     * @param target
     *            - 目标对象
     * @param userRequest
     *            - 用户请求信息
     * @param request
     *            - 请求对象 HttpServletRequest
     * @param response
     *            - 响应对象 HttpServletResponse
     * @param context
     *            - 上下文对象 ServletContext
     * @param error
     *            - 验证错误集合
     * @throws Exception
     * @see Bean 注解
     * @see BeanScope 范围
     */
    public static void injectBean(Object target, UserRequest userRequest, HttpServletRequest request,
            HttpServletResponse response, ServletContext context, List<ValidationError> error) throws Exception {
        // getMethods returns public methods only, inherited ones included, so a non-public @Bean
        // method is never injected.
        Method[] methods = target.getClass().getMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(Bean.class)) {
                // 检查参数集，仅允许一个参数
                Class<?>[] params = method.getParameterTypes();
                // A @Bean method with zero or several parameters aborts the whole injection, so
                // later @Bean methods are not processed either.
                if (params.length != 1) {
                    throw new Exception("ERROR:: DependencyInjector.injectBean -- 有Bean注释的方法，其参数必须且只能由一个");
                }
                // Bean 名称：参数类型名，有 id 时追加 ":<id>"
                Bean beanAnno = method.getAnnotation(Bean.class);
                // The scope attribute name is the parameter's class name, with ':' and the id
                // appended for a non-blank id, e.g. com.x.UserBean:edit; methods with the same
                // type and id share one bean.
                String beanName = params[0].getName();
                if (!beanAnno.id().trim().equals("")) {
                    beanName += (":" + beanAnno.id());
                }
                Object bean = null;
                if (BeanScope.SESSION.equals(beanAnno.value())) {
                    bean = request.getSession(true).getAttribute(beanName);
                }
                else {
                    bean = request.getAttribute(beanName);
                }
                // A new bean is created through the parameter type's no-argument constructor.
                if (bean == null) { // 如果在作用域中已存在，以旧的对象为准
                    bean = params[0].newInstance();
                }
                // Bean 对象复位
                try {
                    // Any failure to find or run reset is swallowed, including exceptions thrown
                    // inside reset itself.
                    Method resetMeth = bean.getClass().getMethod("reset");
                    resetMeth.invoke(bean);
                }
                catch (Exception e) {
                    // 不存在 reset 方法不处理
                }
                // 请求中的 bean 参数与当前参数类型一致时才填充请求参数
                if ((Configuration.getBeanPackage() + "."
                        + userRequest.getBeanPackage(request.getParameter(SystemKeys.KEY_REQ_BEAN)))
                        .equals(params[0].getName())) {
                    // 获取 HTTP 请求中的参数，去除空数据
                    Map<String, Object> property = new HashMap<String, Object>();
                    
                    // This runs only when the bean package + "." + the package UserRequest derives
                    // from the bean request parameter equals the parameter type's full name, so
                    // beans of other types are stored and injected unfilled.
                    Enumeration<String> parameterNames = request.getParameterNames();
                    while (parameterNames.hasMoreElements()) {
                        String paramName = parameterNames.nextElement();
                        // options[...] 参数由 BaseController.getOptions 读取，不填充业务类
                        if (isClassProperty(paramName) || paramName.startsWith("options[")) {
                            // Names with any class segment are skipped, which keeps population
                            // from walking through getClass; options[...] entries are skipped as
                            // well.
                            continue;
                        }
                        String[] parameterValues = request.getParameterValues(paramName);
                        
                        // A single blank value is dropped, leaving that property as reset left it;
                        // several values are always kept; values go in as arrays for BeanUtils to
                        // convert, with Date handled by the converter Configuration registers.
                        if (parameterValues != null && parameterValues.length == 1
                                && !parameterValues[0].trim().equals("")) {
                            property.put(paramName, parameterValues);
                        }
                        else if (parameterValues != null && parameterValues.length > 1) {
                            property.put(paramName, parameterValues);
                        }
                    }
                    // 填充业务类对象
                    BeanUtils.populate(bean, property);
                }
                
                // 将 bean 对象放入作用域
                // @see BeanScope
                if (BeanScope.SESSION.equals(beanAnno.value())) {
                    // The bean is stored back even when it was reused, so a newly created instance
                    // is found by later lookups under the same name.
                    request.getSession(true).setAttribute(beanName, bean);
                }
                else {
                    request.setAttribute(beanName, bean);
                }
                // 注入业务类
                method.invoke(target, bean);
                // 以验证集合验证业务类的合法性
                if (error != null) {
                    // Validation runs only when the caller passed an error list; a bean without
                    // validate(HttpServletRequest, List) is skipped, while other reflection errors
                    // propagate.
                    try {
                        Method validMeth = bean.getClass().getMethod("validate", HttpServletRequest.class, List.class);
                        validMeth.invoke(bean, request, error);
                    }
                    catch (NoSuchMethodException e) {
                        // 不处理<无验证方法>
                    }
                }
            }
        }
    }
    
    /**
     * 验证串验证
     * <p>
     * 依据验证注解构建验证集合，进行有效性验证
     * 
     * @param vi
     *            - 验证对象 Validate
     * @param validatorStoreName
     *            - 验证串名称
     * @param request
     *            - 请求对象 HttpServletRequest
     * @return 验证错误集合
     * @throws Exception
     * @see Validate 注解
     */
    public static List<ValidationError> validate(Validate vi, String validatorStoreName, HttpServletRequest request)
            throws Exception {
        List<ValidationError> ve = null;
        // A null or inactive annotation gives a null result, distinct from an empty list, which
        // means validation ran and found no errors.
        if (vi != null && vi.active()) {
            ve = new LinkedList<ValidationError>();
        }
        // The rules are stored under the given name first because RequestProcessor.validate looks
        // them up by that name.
        if (ve != null) {
            // 存储验证串
            ValidatorStore.store(validatorStoreName, vi.value());
            // 验证
            RequestProcessor.validate(validatorStoreName, request, ve);
        }
        return ve;
    }
    
}
