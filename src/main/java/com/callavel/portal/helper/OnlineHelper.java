/*
 * Keeps a shared table of logged-in user names with their last activity time; refresh purges idle
 * entries and stamps the current user, and getOnlineCount reports the table size as of the last
 * refresh.
 */
package com.callavel.portal.helper;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper - 在线用户 Helper<br>
 * 依据 Session 中的登录用户登记在线用户<br>
 * 
 */
public final class OnlineHelper {
    
    private static Hashtable<String, Date> userList = new Hashtable<String, Date>();
    
    /**
     * 屏蔽默认构造函数
     */
    private OnlineHelper() {
    }
    
    /**
     * 在线检查
     * 
     * @param request
     *            - 请求对象 HttpServletRequest
     */
    public synchronized static void refresh(HttpServletRequest request) {
        Date currentDate = new Date();
        // 清除已超时的登记
        Iterator<String> it = userList.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Date lastActive = userList.get(key);
            // Whole minutes are compared after integer division, so an entry idle for 5 min 59 s
            // stays and one idle for 6 min is removed.
            long diff = currentDate.getTime() - lastActive.getTime();
            // 有效时间：5分钟
            if ((diff / 1000 / 60) > 5) {
                it.remove();
            }
        }
        // Anonymous requests only trigger the purge; a logged-in name has its time set to now.
        String uname = SessionHelper.getUsername(request);
        if (uname == null || uname.equals(""))
            return;
        userList.put(uname, currentDate);
    }
    
    /**
     * 获取当前在线人数
     */
    public static int getOnlineCount() {
        return userList.size();
    }
    
}
