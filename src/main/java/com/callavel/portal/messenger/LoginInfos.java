/*
 * Holds one-time login entries in a static list keyed by id. get hands out an entry's map at most
 * once and removes it. While scanning, it also purges every entry older than validTime, which is
 * 60,000 ms.
 */
package com.callavel.portal.messenger;

import java.util.Map;
import java.util.Vector;

public class LoginInfos {
	private static class LoginInfo {
		private Map<String, Object> map;
		private String id;
		private long createTime;
		
		public LoginInfo(String id, Map<String, Object> map){
			this.map = map;
			this.id = id;
			this.createTime = System.currentTimeMillis();
		}
		
		public String getId() {
			return id;
		}
		public Map<String, Object> getMap() {
			return map;
		}
		public long getCreateTime(){
			return this.createTime;
		}
	}
	
	private static Vector<LoginInfo> infos =new Vector<LoginInfo>(32);
	private static long validTime = 1000 * 60;
	
	public static void put(String id, Map<String, Object> map) {
		LoginInfo info = new LoginInfo(id,map);
		infos.add(info);
	}
	
	public static synchronized Map<String, Object> get(String id){
		//判断登录码生成时间，过期则删除
		long time = System.currentTimeMillis();
		for(int i=0;i<infos.size();i++){
			LoginInfo info = infos.get(i);
			if(time-info.getCreateTime()>validTime){
				// Stepping i back makes the loop revisit the index that the next entry has shifted
				// into.
				infos.remove(i);
				i-=1;
				continue;
			}
			// An expired entry is removed before this check, so get returns null for a matching id
			// that has expired.
			if(info.getId().equals(id)){
				infos.remove(i);
				return info.getMap();
			}
		}
		return null;
	}
}
