package com.fensaro.jointforce.common.service;

import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 用户服务接口
 * 
 */
public interface UserService {

	/**
	 * 获取用户信息
	 * 
	 * @param jfId
	 * @return UserInfo
	 */
	public UserInfo findUser(Long jfId);
	
	/**
	 * 获取用户信息
	 * 
	 * @param jfIds
	 * @return List
	 */
	public List<UserInfo> findUsers(List jfIds);
	
	/**
	 * 获取用户信息
	 * 
	 * @param jfIds
	 * @return
	 */
	public List<UserInfo> findUsers(Long[] jfIds);
	
	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public UserInfo findUserByUserId(String userId);

	
	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public List findUserByUserId(List userId);
	
	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public List findUserByUserId(String[] userId);
	
	/**
	 * 获取用户userId
	 * 
	 * @param jfIds
	 * @return Map<Long, String> userId
	 */
	public Map<Long, String> findUserIdByJfId(List jfIds);
	
	
	/**
	 * 获取userId用户jfId
	 * 
	 * @param userIds
	 * @return  jfId
	 */
	public Map<String, Long> findJfidByUserId(List userIds);
	
	/**
	 * 获取用户信息完善度
	 * 
	 * @param jfId
	 * @return 信息完善度
	 */
	public int getCompletement(Long jfId);
	
	/**
	 * 获取用户信息完善度
	 * 
	 * @param jfIds
	 * @return 信息完善度
	 */
	public Map getCompletement(List jfIds);
	
	/**
	 * 判断用户是否完善信息
	 * 
	 * @return
	 */
	public boolean isCompleted(Long jfId);
	
	/**
	 * 验证该用户是否为该BU的用户
	 * 
	 * @param jfId
	 * @param buId
	 * @return
	 */
	public boolean isBum(Long jfId, Long buId);
	
	/**
	 * 获取用户信息
	 * 
	 * @param jfIds
	 * @return
	 */
	public List<UserInfo> findUserByjfIds(Long[] jfIds);
	
	/**
	 * 获取用户信息
	 * 
	 * @param loginId
	 * @return
	 */
	public UserInfo findUserByLoginId(String loginId);
	
	/**
	 * 获取当前BU信息
	 * 
	 * @param jfId 
	 * @param buId
	 * @return
	 */
	public Bu findBu(Long jfId, Long buId);
	
	/**
	 * 根据ID查询BU
	 * 
	 * @param buId
	 * @return Bu
	 */
	public Bu findBuById(Long buId);
	
	/**
	 * 根据手机号码获取员工信息
	 * 
	 * @param mobile
	 * @return
	 */
	public List findUserByMobile(String[] mobile);
	
	/**
	 * Takes an array of email values and returns a raw List. The element type is not fixed by this
	 * signature, so callers must cast each element, as with the other array lookups here.
	 */
	public List findUserByEmail(String[] email);
	
	/**
	 * A lookup separate from findUserByEmail, keyed by mailBox values. It has the same raw List
	 * contract.
	 */
	public List findUserByMailBox(String[] mailBox);
	/**
	 *
	 * @param jfId
	 * @return 是否来自共享员工
	 */
	public boolean findShareByJfid(Long jfId);
	
}
